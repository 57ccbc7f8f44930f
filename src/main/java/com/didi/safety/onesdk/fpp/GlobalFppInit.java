package com.didi.safety.onesdk.fpp;

/**
 * GlobalFpp初始化回调
 */
public interface GlobalFppInit {

    /**
     * 反确权初始化结果
     *
     * @param code fail/succ
     * @param msg  描述
     */
    void onFppResult(int code, String msg);
}
