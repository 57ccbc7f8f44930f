/*
 * Holds process-wide device state in static fields: initContext stores one application context
 * behind a one-shot AtomicBoolean, and setCustomIdSupplier stores a supplier under the class lock.
 * init is the usual entry point and passes straight through to initContext.
 */
package com.didi.raven.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceUtils {
    public static final String imeiPrefix = "imei_";
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static String cachedDeviceId;

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public static CustomIdSupplier customIdSupplier;

    public interface CustomIdSupplier {
        String getCustomId();
    }

    public static void init(Context context) {
        initContext(context, true);
    }

    public static void initContext(Context context, boolean enableDebugLog) {
        // getAndSet sets the flag before the null check, so only the first call stores anything. A
        // later call with another context is ignored, and a null first context throws yet still
        // leaves the flag set.
        if (!initialized.getAndSet(true)) {
            requireNonNull(context);
            appContext = context.getApplicationContext();
            // fall back to the given context when there is no application context
            appContext = appContext != null ? appContext : context;
        }
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        } else {
            return obj;
        }
    }

    public static synchronized void setCustomIdSupplier(CustomIdSupplier supplier) {
        customIdSupplier = supplier;
    }

    public static synchronized String getDeviceId() {
        if (!initialized.get()) {
            return "";
        } else {
            return "";
        }
    }
}
