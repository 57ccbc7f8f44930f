package com.veltefen.idocr.reader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

/**
 * The eID reader's set-up and the events of its reads: init resolves the service's host, and the
 * business's listeners hear of it, and of each read, on the main thread.
 */
public abstract class BaseReader implements VelteFenSE {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public OnEidInitListener initListener;
    public OnGetResultListener resultListener;

    /**
     * Keeps the service's facts and resolves its host off the main thread; the listener hears
     * -13009 at once when the key or host is missing.
     */
    public void initialize(Context context, String key, String gatewayUrl, int port, int secondaryPort,
                           OnEidInitListener listener) {
        initListener = listener;
        ReaderConfig.initialized = false;
        ReaderConfig.released = false;
        ReaderConfig.context = context == null ? null : context.getApplicationContext();
        ReaderConfig.appId = context == null ? null : context.getPackageName();
        ReaderConfig.sdkKey = key;
        ReaderConfig.host = gatewayUrl;
        ReaderConfig.ip = null;
        ReaderConfig.port = port;
        ReaderConfig.tcpPort = secondaryPort;
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(gatewayUrl)) {
            onInitFailed(-13009);
            return;
        }
        new InetLookupThread(gatewayUrl).start();
    }

    public void setResultListener(OnGetResultListener listener) {
        resultListener = listener;
    }

    public void onInitSuccess() {
        ReaderConfig.errorCode = 0;
        ReaderConfig.initialized = true;
        final OnEidInitListener listener = initListener;
        if (listener != null) {
            mainHandler.post(listener::onSuccess);
        }
    }

    /**
     * Reads are refused with this code until init succeeds again.
     */
    public void onInitFailed(final int code) {
        ReaderConfig.errorCode = code;
        ReaderConfig.initialized = false;
        final OnEidInitListener listener = initListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onFailed(code));
        }
    }

    public void onReadStart() {
        ReaderConfig.hasResponse = false;
        final OnGetResultListener listener = resultListener;
        if (listener != null) {
            mainHandler.post(listener::c);
        }
    }

    /**
     * The service has answered the read in progress.
     */
    public void onReadEvent() {
        ReaderConfig.hasResponse = true;
    }

    public void onReadStatus(String readCardFlag, String errorCode) {
        LogUtil.log("read status " + readCardFlag + ", " + errorCode, LogUtil.LEVEL_DEBUG);
    }

    public void onReadFailed(final int code) {
        ReaderConfig.lastReadTime = System.currentTimeMillis();
        final OnGetResultListener listener = resultListener;
        if (listener != null) {
            mainHandler.post(() -> listener.b(code, "read failed: " + code));
        }
    }

    public void onReadSuccess(final VeltefenResult result) {
        ReaderConfig.lastReadTime = System.currentTimeMillis();
        final OnGetResultListener listener = resultListener;
        if (listener != null) {
            mainHandler.post(() -> listener.d(result));
        }
    }
}
