package com.didi.sdk.data;

/**
 * 设备信息接口
 */
public interface DeviceDataGenerator {

    /**
     * 获取UUID
     */
    public String getUUID();

    /**
     * 获取SUUID
     */
    public String getSUUID();

    /**
     * 获取DeviceID
     */
    public String getDeviceID();

    /**
     * 获取安卓ID
     */
    public String getAndroidID();

    /**
     * 获取CPU信息
     */
    public String getCPU();

    /**
     * 获取IMEI
     */
    public String getIMEI();

    /**
     * 获取Mac信息
     */
    public String getMac();
}
