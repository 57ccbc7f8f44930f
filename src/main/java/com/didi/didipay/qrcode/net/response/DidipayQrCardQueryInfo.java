package com.didi.didipay.qrcode.net.response;

/**
 * The QR pay services' typed answer for the answer to the card query; DidipayQrHttpManager reads its status.
 */
public class DidipayQrCardQueryInfo extends DidipayQrBaseResponse {
}
