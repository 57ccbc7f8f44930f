/*
 * Builds a DiFaceParam from the caller's ids plus the device model and the current network type,
 * then starts DiFace face recognition with the caller's callback. The device is probed again on
 * each start. An empty session id stops everything before any probe or DiFace call, so the
 * callback is not invoked at all.
 */
package com.didi.alvilix.driver.base.module.face;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.log.DJLog;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceParam;

/**
 * 人脸识别类
 */
@Deprecated
public class FaceRecognitionManager {

    private static final String TAG = "FaceRecognizeManager";

    /**
     * 启动人脸验证
     * @param finalFaceId 分配的 SessionId, 为空时不启动
     */
    public static void startFaceValidate(Context context,
                                         long driverId,
                                         long bigOrderId,
                                         String finalFaceId,
                                         int trigger,
                                         long contextId,
                                         DiFace.IDiFaceCallback iDiFaceCallback) {

        // A null or empty id does not start verification.
        if (TextUtils.isEmpty(finalFaceId)) {
            DJLog.d(TAG, "sessionId must not be null.");
            return;
        }

        DiFaceParam param = new DiFaceParam();
        param.setSessionId(finalFaceId); // 设置分配的 SessionId
        param.setBizCode(trigger); // 设置谁来触发人脸验证
        // The long ids are converted with String.valueOf; for example, contextId 42 becomes token
        // "42".
        param.setToken(String.valueOf(contextId)); // 设置上下文Id
        param.setOrderId(String.valueOf(bigOrderId)); // 本次人脸验证关联的orderId
        param.setDriverId(String.valueOf(driverId)); // 设置司机Id
        param.setPhoneModel(getModel()); // 设置手机型号
        param.setNetType(getCurrentApnType(context)); // 网络类型
        DiFace.startFaceRecognition(param, iDiFaceCallback); // 启动人脸验证
    }

    /**
     * 获取手机型号, 为空时返回空串
     */
    private static String getModel() {
        String model = Build.MODEL; // 获取手机型号
        // A null or empty Build.MODEL is replaced by an empty string, so this method never returns
        // null.
        return TextUtils.isEmpty(model) ? "" : model;
    }

    /**
     * 获取当前网络状态，2g,3g,4g or wifi
     */
    private static String getCurrentApnType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        // Wi-Fi is checked first, so a connected Wi-Fi reports wifi even when a cellular network
        // is also up.
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null && info.isConnected()) {
            return "wifi";
        }
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        // Only the eight listed telephony types are mapped; any other type falls through to
        // UNKNOWN, for example NETWORK_TYPE_HSPA.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3G";
        }
        return "UNKNOWN";
    }
}
