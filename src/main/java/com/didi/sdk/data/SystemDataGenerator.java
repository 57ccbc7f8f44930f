package com.didi.sdk.data;

/**
 * 系统信息接口
 */
public interface SystemDataGenerator {

    /**
     * 获取网络类型
     */
    public String getNetWorkType();

}
