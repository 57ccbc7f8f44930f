/*
 * Snake_case parameter names for request fields, from usage scene and client details to session,
 * biometric, device and encryption data.
 */
package com.didi.didipay.pay.constant;

public class DidipayRequestKey {

    public static final String USAGE_SCENE = "usage_scene";
    public static final String CLIENT_SOURCE= "client_source";
    public static final String APP_SOURCE = "app_source";
    public static final String OS_TYPE = "os_type";
    public static final String APP_VERSION = "app_version";
    /**
     * Here the value is session_id, while DidipayIntentExtraParams.SESSION_ID holds sessionId.
     */
    public static final String SESSION_ID = "session_id";
    public static final String SDK_VERSION = "sdk_version";
    public static final String AUTH_TYPE = "auth_type";
    public static final String BIOMETRIC_PAY_SCENE = "biometric_pay_scene";
    public static final String DEVICE_NO = "device_no";
    public static final String EXTRA_INFO = "extra_info";

    //加密信息
    public static final String ENC_KEY = "enc_key";
    /**
     * Together with ENC_KEY, these name the encryption fields marked by the comment above.
     */
    public static final String ENC_KEY_ID = "enc_key_id";
    public static final String ENC_ALG_TYPE = "enc_alg_type";

}
