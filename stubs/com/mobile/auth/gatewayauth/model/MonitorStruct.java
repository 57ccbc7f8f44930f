package com.mobile.auth.gatewayauth.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the carrier phone-number auth SDK (see PhoneNumberAuthHelper): what the
 * SDK records of one carrier request (its action, ids, network, parameters and outcome).
 */
public class MonitorStruct {
    private final Map<String, String> apiParams = new LinkedHashMap<>();
    private String sessionId;
    private String requestId;
    private long startTime;
    private long endTime;
    private String action;
    private String vendorKey;
    private String vendorSubKey;
    private String networkType;
    private boolean success;
    private String carrierFailedResultData;
    private String accessCode;
    private String phoneNumber;
    private String failCode;
    private String failMessage;

    public void putApiParam(String key, String value) {
        apiParams.put(key, value);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setVendorKey(String vendorKey) {
        this.vendorKey = vendorKey;
    }

    public void setVendorSubKey(String vendorSubKey) {
        this.vendorSubKey = vendorSubKey;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCarrierFailedResultData(String carrierFailedResultData) {
        this.carrierFailedResultData = carrierFailedResultData;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setFailure(String code, String message) {
        this.failCode = code;
        this.failMessage = message;
    }

    @Override
    public String toString() {
        return "MonitorStruct{action=" + action + ", requestId=" + requestId + ", sessionId=" + sessionId
                + ", vendor=" + vendorKey + "/" + vendorSubKey + ", network=" + networkType
                + ", params=" + apiParams + ", success=" + success + ", code=" + failCode
                + ", message=" + failMessage + ", ms=" + (endTime - startTime) + "}";
    }
}
