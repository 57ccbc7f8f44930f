/*
 * Short JSON keys used for record fields, and a few shared string values.
 */
package com.didichuxing.afanty.common.utils;

public class Constants {
    public static final String SDK_NAME = "omegasdk";

    public static final String KEY_PHONE_COUNTRY_CODE = "pcc";
    public static final String KEY_CANONICAL_COUNTRY_CODE = "ccc";
    public static final String KEY_LANG = "lang";
    public static final String KEY_CITY_ID = "cityId";
    public static final String KEY_BUSINESS_ID = "businessId";
    public static final String KEY_CUSTOM_INFO = "custom_info";
    public static final String KEY_IS_DEBUG = "isDebug";

    /**
     * Logcat and screenshots are the two keys that ChanceRecord.toJson leaves out of the JSON.
     */
    public static final String KEY_LOGCAT = "logcat";
    public static final String KEY_SCREENSHOTS = "screenshots";
    /**
     * Holds the creation time in milliseconds since the epoch.
     */
    public static final String KEY_TIMESTAMP = "pt";
    public static final String KEY_MEMORY_INFO = "mi";
    public static final String KEY_SYSTEM_MEMORY_INFO = "smi";
    public static final String KEY_NETWORK_TYPE = "nt";
    public static final String KEY_APP_NAME = "an";
    public static final String KEY_APP_VERSION = "av";
    public static final String KEY_APP_VERSION_NAME = "avn";
    public static final String KEY_OS_TYPE = "ot";
    public static final String KEY_OS_VERSION = "ov";
    public static final String KEY_OS_VERSION_NAME = "ovn";
    public static final String KEY_MODEL = "m";
    public static final String KEY_BRAND = "b";
    public static final String KEY_SCREEN_SIZE = "ss";
    public static final String KEY_SCREEN_INFO = "si";

    /**
     * createFullRecord stores the huidu id under nav, while createBaseRecord uses huiduid.
     */
    public static final String KEY_NAV_HUIDU_ID = "nav";

    public static final String KEY_RID = "rid";
    public static final String KEY_SEQ = "seq";
    /**
     * Not a record key itself: RecordFactory passes it to UserInfoCollector.getSeq and stores the
     * result under seq.
     */
    public static final String KEY_F_SEQ = "f_seq";
    public static final String KEY_OID = "oid";
    /**
     * Same value as KEY_OID, so both constants address one map entry.
     */
    public static final String KEY_OID_ALIAS = "oid";
    public static final String KEY_UID = "uid";
    public static final String KEY_IMSI = "imsi";
    /**
     * Filled with the first five characters of a 15-character IMSI.
     */
    public static final String KEY_CARRIER = "carrier";
    public static final String KEY_HUIDU_UID = "huiduid";
    public static final String KEY_MSG_ID = "msgid";

    public static final String FILE_PROVIDER_AUTHORITY_SUFFIX = ".mas.feedback.fileProvider";

    public static final String CHARSET_UTF8 = "UTF-8";
}
