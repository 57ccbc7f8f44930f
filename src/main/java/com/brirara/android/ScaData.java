/*
 * Holds the strong-customer-auth data carried in a message extension and cached per card.
 * ScaSessionManager converts an extension's data into this class with Gson and also stores it as
 * JSON in shared preferences. Field names therefore double as the JSON keys, and renaming one
 * breaks reading previously saved data.
 */
package com.brirara.android;

import java.util.List;
import java.util.Map;

class ScaData {
    public static final String DEVICE_COOKIE_TYPE = "DEVICE_COOKIE";
    public static final String BEHAVIORAL_METRICS_TYPE = "BEHAVIORAL_METRICS";
    public static final String PROMPT_TEXT_TYPE = "USDK_PROMPT_TEXT";
    public static final String PROMPT_LOCAL_BIO_AUTH_TYPE = "USDK_PROMPT_LOCAL_BIO_AUTH";
    public static final String WEBAUTHN_TYPE = "WEBAUTHN";

    public String acsReferenceNumber;
    /**
     * Typed Object, so Gson fills it with whatever JSON shape arrives, such as a map for a JSON
     * object.
     */
    public Object acsEphemPubKey;
    public String issuerId;
    public List<String> authMethods;
    public UsdkPrompt prompt;
    /**
     * Keeps the webauthn JSON object untyped, as a map.
     */
    public Map<String, Object> webauthn;
    public String deviceCookie;

    public ScaData() {}

    public Object getAcsEphemPubKey() {
        return acsEphemPubKey;
    }

    public String getAcsReferenceNumber() {
        return acsReferenceNumber;
    }

    public String getDeviceCookie() {
        return deviceCookie;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public List<String> getAuthMethods() {
        return authMethods;
    }

    public UsdkPrompt getPrompt() {
        return prompt;
    }

    public Map<String, Object> getWebauthn() {
        return webauthn;
    }

    public void setAcsEphemPubKey(Object acsEphemPubKey) {
        this.acsEphemPubKey = acsEphemPubKey;
    }

    public void setAcsReferenceNumber(String acsReferenceNumber) {
        this.acsReferenceNumber = acsReferenceNumber;
    }

    public void setDeviceCookie(String deviceCookie) {
        this.deviceCookie = deviceCookie;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setAuthMethods(List<String> authMethods) {
        this.authMethods = authMethods;
    }

    public void setPrompt(UsdkPrompt prompt) {
        this.prompt = prompt;
    }

    public void setWebauthn(Map<String, Object> webauthn) {
        this.webauthn = webauthn;
    }
}
