/*
 * Static entry points for face authentication. initFaceAuthAppSource stores the app source through
 * DidipayFaceUtil. startFaceAuth checks the context, then hands the parameters and callback to
 * DidipayFaceUtil. Results arrive through IFaceCallback, or through IFaceCallback2 when extra
 * success data is returned.
 */
package com.didi.didipay;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.util.DidipayFaceUtil;

import java.util.Map;

/**
 * 人脸认证入口
 */
@Keep
public class DidipayFaceSDK {

    /**
     * 初始化人脸认证的应用来源信息
     *
     * @param context 不可为空
     */
    public static void initFaceAuthAppSource(@NonNull Context context) {
        // @NonNull is not enforced at runtime, so null is checked here; unlike startFaceAuth, this
        // method throws instead of reporting through a callback.
        if(context == null) {
            throw new IllegalArgumentException("DidipayFaceSDK.initFaceAuthAppSource()-> =context不可为空");
        }

        DidipayFaceUtil.saveAppSource(context);
    }

    /**
     * 发起人脸认证，context 为空时直接回调失败
     *
     * @param context
     * @param faceParams
     * @param callback
     */
    public static void startFaceAuth(@NonNull Context context, @Nullable DDPSDKFaceParams faceParams, @NonNull final IFaceCallback callback) {
        if(context == null) {
            if(callback != null) {
                // A null context fails at once with the DDPSDKCodeFail code and never reaches the
                // face SDK; if the callback is also null, the call just returns.
                callback.onFail(DDPSDKCode.DDPSDKCodeFail.getCode(), "context不可为null");
            }
            return;
        }

        // faceParams may be null and is passed on unchecked.
        DidipayFaceUtil.startFaceSdk(context, faceParams, callback);
    }

    /**
     * 实名认证callback
     */
    @Keep
    public interface IFaceCallback {

        /**
         * 认证成功
         */
        void onSuccess();

        /**
         * 认证失败
         */
        void onFail(int errCode, String errMsg);
    }

    /**
     * 认证成功时额外返回结果数据的回调
     */
    @Keep
    public interface IFaceCallback2 extends IFaceCallback {
        /**
         * 成功回调，返回参数
         */
        void onSuccessWithResult(Map<String, String> data);
    }
}
