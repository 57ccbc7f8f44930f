package com.didi.didipay.qrcode;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.didipay.pay.model.pay.DDPSDKCode;

import java.util.Map;

@Keep
public class DidipayQrSDK {

    public static void openQrCodePay(Context context, DidipayQrCodeParam qrCodeParam, DidipayQrCallBack callBack) {
    }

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
