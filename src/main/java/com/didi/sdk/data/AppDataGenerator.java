package com.didi.sdk.data;

/**
 * app 数据接口
 */
public interface AppDataGenerator {

    /**
     * 获取渠道ID
     */
    public String getChannelID();

    /**
     * 获取当前语言
     */
    public String getLang();

    /**
     * 获取当前版本号
     */
    public String getVersion();

    /**
     * 获取versionCode
     */
    public int getVersionCode();
}
