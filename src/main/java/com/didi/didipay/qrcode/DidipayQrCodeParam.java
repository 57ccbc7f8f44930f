package com.didi.didipay.qrcode;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * What the host hands to {@link DidipayQrSDK#openQrCodePay}: the user's token (sent as the
 * Authorization header of every QR pay request) and phone number (sent with the request for a
 * pay code for risk control).
 */
@Keep
public class DidipayQrCodeParam implements Serializable {
    public String token;

    public String phone;
}
