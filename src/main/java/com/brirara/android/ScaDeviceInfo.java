package com.brirara.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Gathers device-side SCA inputs. recordInput and recordLogin each replace their whole map rather
 * than adding to it, so only the latest call's values remain.
 */
public class ScaDeviceInfo {

    public String deviceAngle;

    public String deviceCookie;

    public LocalBioAuth localBioAuth;

    public Map<String, String> inputData;

    public Map<String, Object> loginData;

    public String getDeviceAngle() {
        return deviceAngle;
    }

    public String getDeviceCookie() {
        return deviceCookie;
    }

    public LocalBioAuth getLocalBioAuth() {
        return localBioAuth;
    }

    public Map<String, String> getInputData() {
        return inputData;
    }

    public Map<String, Object> getLoginData() {
        return loginData;
    }

    public void setDeviceAngle(String deviceAngle) {
        this.deviceAngle = deviceAngle;
    }

    public void setDeviceCookie(String deviceCookie) {
        this.deviceCookie = deviceCookie;
    }

    public void setLocalBioAuth(LocalBioAuth localBioAuth) {
        this.localBioAuth = localBioAuth;
    }

    /**
     * Produces {"input": input, "typing": typing}, replacing any earlier input.
     */
    public void recordInput(String input, String typing) {
        inputData = new HashMap<String, String>();
        inputData.put("input", input);
        inputData.put("typing", typing);
    }

    /**
     * The credential must be JSON object text. Parsing it into a Map makes it nest as an object
     * under {"login": {"loginId": ..., "credential": {...}}} rather than as a quoted string.
     * Invalid JSON throws from Gson.
     */
    public void recordLogin (String loginId, String credential) {
        Map<String, Object> login = new HashMap<String, Object>();
        login.put("loginId", loginId);
        login.put("credential", SdkUtils.getGson().fromJson(credential, Map.class));
        loginData = new HashMap<String, Object>();
        loginData.put("login", login);
    }

}
