package com.didi.didipay.qrcode.net.response;

/**
 * The QR pay services' typed answer for the answer to whether a QR pay must be created; DidipayQrHttpManager reads its status.
 */
public class DidipayQrPayCheckInfo extends DidipayQrBaseResponse {
}
