package com.didi.unifylogin.listener;

import com.didi.unifylogin.base.log.LogListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the host app's listeners: the sign-in and sign-out listeners that every flow notifies, the
 * listener of the flow that is open now, and those given at init.
 */
public class ListenerManager {
    private static final List<LoginListeners.LoginListener> loginListeners = new CopyOnWriteArrayList<>();
    private static final List<LoginListeners.LoginOutListener> loginOutListeners = new CopyOnWriteArrayList<>();
    private static final List<LoginListeners.IntactLoginOutListener> intactLoginOutListeners = new CopyOnWriteArrayList<>();
    private static LoginListeners.SetCellListener setCellListener;
    private static LoginListeners.ModifyPasswordListener modifyPasswordListener;
    private static LoginListeners.CancelAccFinishListener cancelAccFinishListener;
    private static LoginListeners.MultiFactorListener multiFactorListener;
    private static LoginListeners.LoginListener onceLoginListener;
    private static LoginListeners.VerifyCodeListener verifyCodeListener;
    private static LoginListeners.WebViewListener webViewListener;
    private static LoginListeners.ResourceTrackListener resourceTrackListener;
    private static LoginListeners.LocationListener locationListener;
    private static LogListener logListener;
    private static LoginListeners.SkipConfirmListener skipConfirmListener;
    private static LoginListeners.FaceListener faceListener;
    private static LoginListeners.BeforeRegisterInterceptor beforeRegisterInterceptor;
    /** The host's touch listeners of the pages' main buttons, by page ("home", "password" ...). */
    private static final Map<String, Object> nextBtnTouchListeners = new ConcurrentHashMap<>();

    public static Map<String, Object> getNextBtnTouchListeners() {
        return nextBtnTouchListeners;
    }

    public static List<LoginListeners.LoginListener> getLoginListeners() {
        return loginListeners;
    }

    public static List<LoginListeners.LoginOutListener> getLoginOutListeners() {
        return loginOutListeners;
    }

    public static List<LoginListeners.IntactLoginOutListener> getIntactLoginOutListeners() {
        return intactLoginOutListeners;
    }

    public static LoginListeners.SetCellListener getSetCellListener() {
        return setCellListener;
    }

    public static void setSetCellListener(LoginListeners.SetCellListener listener) {
        setCellListener = listener;
    }

    public static LoginListeners.ModifyPasswordListener getModifyPasswordListener() {
        return modifyPasswordListener;
    }

    public static void setModifyPasswordListener(LoginListeners.ModifyPasswordListener listener) {
        modifyPasswordListener = listener;
    }

    public static LoginListeners.CancelAccFinishListener getCancelAccFinishListener() {
        return cancelAccFinishListener;
    }

    public static void setCancelAccFinishListener(LoginListeners.CancelAccFinishListener listener) {
        cancelAccFinishListener = listener;
    }

    public static LoginListeners.MultiFactorListener getMultiFactorListener() {
        return multiFactorListener;
    }

    public static void setMultiFactorListener(LoginListeners.MultiFactorListener listener) {
        multiFactorListener = listener;
    }

    /** The listener of one sign-in opened with openOneLogin; it hears only that sign-in. */
    public static LoginListeners.LoginListener getOnceLoginListener() {
        return onceLoginListener;
    }

    public static void setOnceLoginListener(LoginListeners.LoginListener listener) {
        onceLoginListener = listener;
    }

    public static LoginListeners.VerifyCodeListener getVerifyCodeListener() {
        return verifyCodeListener;
    }

    public static void setVerifyCodeListener(LoginListeners.VerifyCodeListener listener) {
        verifyCodeListener = listener;
    }

    /** The host's resource on the sign-in home page, told when the page shows it; null when none. */
    public static LoginListeners.ResourceTrackListener getResourceTrackListener() {
        return resourceTrackListener;
    }

    public static void setResourceTrackListener(LoginListeners.ResourceTrackListener listener) {
        resourceTrackListener = listener;
    }

    public static LoginListeners.WebViewListener getWebViewListener() {
        return webViewListener;
    }

    public static void setWebViewListener(LoginListeners.WebViewListener listener) {
        webViewListener = listener;
    }

    public static LoginListeners.LocationListener getLocationListener() {
        return locationListener;
    }

    public static void setLocationListener(LoginListeners.LocationListener listener) {
        locationListener = listener;
    }

    public static LogListener getLogListener() {
        return logListener;
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    /** Told when a channel signs in with no confirming page of its own (alipay, wechat). */
    public static LoginListeners.BeforeRegisterInterceptor getBeforeRegisterInterceptor() {
        return beforeRegisterInterceptor;
    }

    public static void setBeforeRegisterInterceptor(LoginListeners.BeforeRegisterInterceptor interceptor) {
        beforeRegisterInterceptor = interceptor;
    }

    public static LoginListeners.SkipConfirmListener getSkipConfirmListener() {
        return skipConfirmListener;
    }

    public static void setSkipConfirmListener(LoginListeners.SkipConfirmListener listener) {
        skipConfirmListener = listener;
    }

    public static LoginListeners.FaceListener getFaceListener() {
        return faceListener;
    }

    public static void setFaceListener(LoginListeners.FaceListener listener) {
        faceListener = listener;
    }
}
