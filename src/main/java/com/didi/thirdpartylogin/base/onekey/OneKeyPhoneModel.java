package com.didi.thirdpartylogin.base.onekey;

/**
 * The SIM's masked number as the carrier gives it, with the carrier and its sign-in agreement.
 */
public class OneKeyPhoneModel {

    private final String phone;
    /** The carrier's name, e.g. "中国移动". */
    private final String operatorName;
    private final String protocolName;
    private final String protocolUrl;
    /** The carrier's code: "CMCC", "CUCC" or "CTCC". */
    private final String vendor;

    public OneKeyPhoneModel(String phone, String operatorName, String protocolName, String protocolUrl, String vendor) {
        this.phone = phone;
        this.operatorName = operatorName;
        this.protocolName = protocolName;
        this.protocolUrl = protocolUrl;
        this.vendor = vendor;
    }

    /** The carrier's name for its code; an unknown code gives null. */
    public static String fromVendor(String vendor) {
        if ("CMCC".equalsIgnoreCase(vendor)) {
            return "中国移动";
        }
        if ("CUCC".equalsIgnoreCase(vendor)) {
            return "中国联通";
        }
        if ("CTCC".equalsIgnoreCase(vendor)) {
            return "中国电信";
        }
        return null;
    }

    public String getPhone() {
        return phone;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getVendor() {
        return vendor;
    }
}
