package com.didi.didipay.qrcode.net.response;

/**
 * The QR pay services' typed answer for the answer to fetching the pay code to show; DidipayQrHttpManager reads its status.
 */
public class DidipayQrCodeInfo extends DidipayQrBaseResponse {
}
