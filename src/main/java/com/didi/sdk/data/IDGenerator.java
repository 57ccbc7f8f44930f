package com.didi.sdk.data;

/**
 * ID 接口
 */
public interface IDGenerator {
    /**
     * 获取手机渠道号，这里包含了版本号
     */
    public String getOriginID();


    /**
     * 获取手机渠道号统一终端id
     */
    public String getTerminalId();
}
