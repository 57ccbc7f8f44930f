/*
 * Keeps the QR-code pay parameters and completion callback in static fields, shared by every
 * reader in the process. Each openQrCodePay call replaces both at once. Both getters return null
 * until the first call.
 */
package com.didi.didipay.qrcode;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.didipay.pay.model.pay.DDPSDKCode;

import java.util.Map;

@Keep
public class DidipayQrSDK {

    /**
     * Keeps the host's parameters and callback, which the QR pay requests and pages read back.
     */
    public static void openQrCodePay(Context context, DidipayQrCodeParam qrCodeParam, DidipayQrCallBack callBack) {
        mQrCodeParam = qrCodeParam;
        mQrCallBack = callBack;
    }

    /**
     * Hook the host supplies; onComplete receives a result code, a message and an untyped map of
     * extra data.
     */
    public interface DidipayQrCallBack{

        void onComplete(DDPSDKCode code, String message, Map extInfo);
    }

    public static DidipayQrCallBack getQrCallBack() {
        return mQrCallBack;
    }

    private static DidipayQrCallBack mQrCallBack;

    public static DidipayQrCodeParam getQrCodeParam() {
        return mQrCodeParam;
    }

    private static DidipayQrCodeParam mQrCodeParam;
}
