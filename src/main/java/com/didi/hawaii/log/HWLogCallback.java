package com.didi.hawaii.log;

/**
 * Hawaii 内部 Log 感知的回调接口
 */
public interface HWLogCallback {
    /**
     * Hawaii 内部 Log 打印时的回调
     *
     * @param info 当前 Log 的信息
     */
    void onLog(String info);
}
