/*
 * Keeps one shared card-reader instance and its init state in static fields. Call configure first,
 * because init reads appCode, host and both ports only when it builds a reader. Init then either
 * reuses a ready reader or releases the old one and builds a new one. The new reader's listener
 * records success or failure and forwards it to the stored caller listener. Release drops the
 * reader, the flag and the listener.
 */
package com.didichuxing.security.eid.core;

import android.content.Context;

import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.VelteFenSEFactory;
import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;

public class ReadCardManager {
    public static String appCode = "YOUR_APP_ID";
    public static String host = "eidcloudread.veltefen.com";
    public static int port = 9989;
    public static int secondaryPort = 52302;
    public static VelteFenSE reader;
    public static OnEidInitListener initListener;
    public static boolean initialized;

    public static OnEidInitListener getInitListener() {
        return initListener;
    }

    public static boolean setInitialized(boolean initialized) {
        ReadCardManager.initialized = initialized;
        return initialized;
    }

    /**
     * Note the argument order: secondaryPort comes before port. A configure call made while
     * initialized has no effect until release, because init skips rebuilding.
     */
    public static void configure(String appCode, String host, int secondaryPort, int port) {
        ReadCardManager.appCode = appCode;
        ReadCardManager.host = host;
        ReadCardManager.port = port;
        ReadCardManager.secondaryPort = secondaryPort;
    }

    public static void init(Context context, OnEidInitListener onEidInitListener) {
        // Fast path: the caller is notified synchronously, and the stored listener is left
        // unchanged.
        if (initialized && reader != null) {
            if (onEidInitListener != null)
                onEidInitListener.onSuccess();
        } else {
            if (reader != null) {
                reader.release();
            }
            // Stored before the reader is built, so the wrapper, which reads it at callback time,
            // reaches this listener. A later init replaces it and release clears it.
            ReadCardManager.initListener = onEidInitListener;
            reader = VelteFenSEFactory.a(
                    new VeltefenInitParams(context, appCode, host, port, secondaryPort),
                    new OnEidInitListener() {
                        @Override
                        public void onFailed(int i) {
                            setInitialized(false);
                            if (getInitListener() != null) {
                                getInitListener().onFailed(i);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            setInitialized(true);
                            if (getInitListener() != null) {
                                getInitListener().onSuccess();
                            }
                        }
                    });
        }
    }

    public static void release() {
        initialized = false;
        initListener = null;
        if (reader != null) {
            reader.release();
            reader = null;
        }
    }
}
