/*
 * Declares the JS component HMXQRCodeScan. startScan takes success and failure callbacks and
 * stopScan takes none, and the invoker gives both the Android context. @Keep retains the class
 * through code shrinking.
 */
package com.didi.hummerx.qrcode_sacn;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

@Component(value = "HMXQRCodeScan")
@Keep
public class HMXQRCodeScan {

    public static final String TAG = "HMXQRCodeScan";

    /** 扫描二维码 */
    @JsMethod("startScan")
    public void startScan(Context context, JSCallback sucCallBack, JSCallback failCallBack) {
    }

    /** 停止扫描 */
    @JsMethod("stopScan")
    public void stopScan(Context context) {

    }
}
