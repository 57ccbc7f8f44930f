package com.didi.sdk.data;

/**
 * 机器信息接口
 */
public interface BuildDataGenerator {

    public String getBrand();

    public String getModel();

    public String getOS();
}
