package com.brirara.android;

/**
 * This enum represents possible values for "messageType" field in 3DS2 messages.
 */
enum MessageType implements ValueHolder {
    /**
     * Each value is the four-character wire string, matching the length rule on messageType; note
     * the error type is "Erro".
     */
    A_REQ("AReq"),
    A_RES("ARes"),
    C_REQ("CReq"),
    C_RES("CRes"),
    P_REQ("PReq"),
    P_RES("PRes"),
    R_REQ("RReq"),
    R_RES("RRes"),
    ERROR("Erro");

    private final String value;

    MessageType(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
