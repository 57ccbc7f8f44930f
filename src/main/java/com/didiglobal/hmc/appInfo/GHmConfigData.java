/*
 * Gson model of a config saved in Hummer storage, read by both interceptors. Each module entry
 * overwrites the md5, key and version of the server module that has the same moduleName.
 */
package com.didiglobal.hmc.appInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GHmConfigData {
    @SerializedName("appId")
    public int appId;
    @SerializedName("appVersion")
    public String appVersion;
    @SerializedName("moduleList")
    public List<ResData> moduleList;

    /**
     * Entries are matched to server modules by moduleName alone.
     */
    public static class ResData {
        /**
         * 模块名称
         */
        @SerializedName("moduleName")
        public String moduleName;
        /**
         * 模块版本号
         */
        @SerializedName("moduleVersion")
        public String moduleVersion;
        /**
         * 模块唯一标识key
         */
        @SerializedName("moduleKey")
        public String moduleKey;
        /**
         * 模块id
         */
        @SerializedName("moduleId")
        public int moduleId;
        /**
         * 模块md5
         */
        @SerializedName("moduleMd5")
        public String moduleMd5;
    }
}
