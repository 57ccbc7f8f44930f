/*
 * String keys for the request parameter map built by ParamCombiner and ParameterHelper. As
 * interface fields, they are implicitly public, static and final.
 */
package com.didichuxing.upgrade.common;

public interface ServerParam {
    String KEY_CHANNEL = "channel";
    /**
     * ParameterHelper.getParams sets this key to "1" or "0" on every call after initialization.
     */
    String KEY_IMMEDIATELY = "immediately";
    String KEY_OS_TYPE = "os_type";
    String KEY_VERSION_CODE = "version_code";
    String KEY_VERSION = "version";
    String KEY_APP_NAME = "app_name";
    String KEY_OID = "oid";
    String KEY_NETWORK_TYPE = "network_type";
    String KEY_IMEI = "imei";
    String KEY_MODEL = "model";
    String KEY_OS_VERSION = "os_version";
    String KEY_PIXELS = "pixels";
    String KEY_CPU = "cpu";
    String KEY_CPU_ABI = "cpu_abi";
    String KEY_BRAND = "brand";
    String KEY_CITY_ID = "city_id";
    String KEY_UID = "uid";
    String KEY_LANG = "lang";
    String KEY_BIZ_NAME = "biz_name";
    String KEY_BIZ_ID = "biz_id";
    //sdk version
    String KEY_SDK_VERSION = "sdk_version";

    String KEY_GOOGLE = "google";
}
