package com.didi.didipay.qrcode.net.response;

import com.didi.didipay.pay.net.response.DidipayBaseResponse;

/**
 * What every answer of the QR pay services carries, as DiDi Pay's gateway answers do: an error
 * code, 0 when the call succeeded, and the message to show when it did not.
 */
public class DidipayQrBaseResponse extends DidipayBaseResponse {

    public int getErrorCode() {
        return error_code;
    }

    public String getErrorMsg() {
        return error_msg;
    }
}
