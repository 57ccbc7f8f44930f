package com.didi.didipay.qrcode.net.response;

/**
 * The QR pay services' typed answer for the answer to changing the default card; DidipayQrHttpManager reads its status.
 */
public class DidipayQrBaseResponse1 extends DidipayQrBaseResponse {
}
