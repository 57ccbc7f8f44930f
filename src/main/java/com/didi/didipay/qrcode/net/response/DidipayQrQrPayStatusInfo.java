package com.didi.didipay.qrcode.net.response;

/**
 * The QR pay services' typed answer for the answer to polling a QR pay's status; DidipayQrHttpManager reads its status.
 */
public class DidipayQrQrPayStatusInfo extends DidipayQrBaseResponse {
}
