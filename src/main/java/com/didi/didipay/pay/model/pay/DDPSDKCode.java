package com.didi.didipay.pay.model.pay;

/**
 * Result code of a pay SDK flow. The numeric values are the ones the sign flow compares an
 * Activity result code against (DidipayWebActivity's KEY_RESULT_* values), since callers hand
 * {@link #getCode()} on as that result code.
 */
public enum DDPSDKCode {
    DDPSDKCodeUnknow(0x00020000),
    DDPSDKCodeCancel(0x00020001),
    DDPSDKCodeSuccess(0x00020002),
    DDPSDKCodeFail(0x00020003);

    private final int code;

    DDPSDKCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
