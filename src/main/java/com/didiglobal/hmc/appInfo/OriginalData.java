/*
 * Gson model of the config server's response, with snake_case JSON names mapped to Java fields.
 * The interceptors parse a response into it, patch modulesData, and serialize it back with Gson.
 * Only fields declared here survive that round trip: unknown JSON fields are dropped, and missing
 * int fields come back as 0.
 */
package com.didiglobal.hmc.appInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OriginalData {
    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public GmhData data;

    public static class GmhData {
        @SerializedName("channel")
        public String channel;
        @SerializedName("config_version")
        public String configVersion;
        @SerializedName("is_mandatory")
        public int isMandatory;
        @SerializedName("mode")
        public int mode;
        @SerializedName("native_version")
        public String nativeVersion;
        @SerializedName("platform")
        public String platform;
        /**
         * Together with nativeVersion, this value forms the storage key that the interceptors look
         * up.
         */
        @SerializedName("app_id")
        public int appId;
        @SerializedName("version")
        public String version;
        @SerializedName("modules")
        public List<ModulesData> modulesData;

        public static class ModulesData {
            /**
             * 模块名称
             */
            @SerializedName("module_name")
            public String moduleName;
            /**
             * Replaced by the saved moduleVersion when a saved module has the same name.
             */
            @SerializedName("version")
            public String version;
            /**
             * 模块唯一标识key
             */
            @SerializedName("key")
            public String key;
            @SerializedName("route")
            public String route;
            @SerializedName("flag")
            public String flag;
            @SerializedName("module_id")
            public int moduleId;
            /**
             * 模块md5
             */
            @SerializedName("md5")
            public String md5;
        }
    }
}
