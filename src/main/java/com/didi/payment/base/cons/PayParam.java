/*
 * Holds the fixed key strings for payment request parameters as String constants, so every caller
 * uses one spelling of each key. The values are the literal keys that are sent or read. Renaming a
 * constant leaves the sent key unchanged, while editing a value changes the key for every user of
 * that constant.
 */
package com.didi.payment.base.cons;

/**
 * payment请求固定参数key
 */

public class PayParam {

    public static final String A3 = "a3";//A3
    public static final String IP = "ip";
    public static final String IMSI = "imsi";
    public static final String UTC_OFFSET = "utc_offset";
    public static final String ORIGIN_ID = "origin_id";
    public static final String BIZ_TYPE = "biz_type";
    public static final String PLATFORM_TYPE = "platform_type";
    public static final String TRIP_TYPE = "trip_type";
    public static final String LOCATION_COUNTRY = "location_country";
    public static final String LOCATION_CITY_ID = "location_cityid";
    public static final String VCODE = "vcode";
    /**
     * The key is sent exactly as this value is written, and it is not the constant's name in lower
     * case, so don't rebuild it from the name.
     */
    public static final String DEVICE_ID = "dviceid";
    public static final String ANDROID_ID = "android_id";
    public static final String APP_VERSION = "appversion";
    public static final String SUUID = "suuid";
    public static final String CHANNEL = "channel";
    public static final String DATA_TYPE = "datatype";
    public static final String TERMINAL_ID = "terminal_id";
    public static final String CANCEL = "cancel";
    public static final String SIG = "sig";
    /**
     * VerifyOpenidUtil reads the token with the literal "token" rather than this constant, so the
     * two must be changed together.
     */
    public static final String TOKEN = "token";
    public static final String UUID = "uuid";
    public static final String TIME = "time";
    public static final String LANG = "lang";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String CITY_ID = "city_id";

    public static final String PRODUCT_ID = "product_id";
    public static final String COUNTRY = "country";
    public static final String TRIP_CITY_ID = "trip_city_id";
    public static final String TRIP_COUNTRY = "trip_country";
    public static final String CURRENCY = "currency";
    public static final String UID = "uid";
    public static final String PHONE = "phone";
    public static final String PHONE_COUNTRY_CODE = "phone_country_code";

    public static final String IDFA = "idfa";
}
