package com.didichuxing.mas.sdk.quality.init;

import android.app.Application;

import com.didichuxing.omega.sdk.Omega;

import java.util.Map;

/**
 * Entry of the app-quality (MAS) SDK: launching it starts the Omega tracker its records go
 * through, and each HTTP transaction reported to it is tracked there as one
 * {@value #HTTP_TRANSACTION_EVENT} event carrying the transaction's fields, the user and device
 * data of the providers registered with {@link MAS}, and the Omega SDK version set before launch,
 * if any.
 */
public final class MASSDK {

    public static final String HTTP_TRANSACTION_EVENT = "mas_http_transaction";
    static final String OMEGA_SDK_VERSION_KEY = "omega_sdk_version";

    private static volatile String sOmegaSDKVersion;

    private MASSDK() {
    }

    /** The Omega SDK version the records are tagged with. */
    public static void setOmegaSDKVersion(String version) {
        sOmegaSDKVersion = version;
        if (version == null) {
            Omega.removeGlobalKV(OMEGA_SDK_VERSION_KEY);
        } else {
            Omega.putGlobalKV(OMEGA_SDK_VERSION_KEY, version);
        }
    }

    public static String getOmegaSDKVersion() {
        return sOmegaSDKVersion;
    }

    /** Starts tracking; transactions reported before this wait in Omega until then. */
    public static synchronized void launch(Application application) {
        Omega.init(application);
    }

    public static boolean isLaunched() {
        return Omega.isInit();
    }

    /** Tracks one HTTP transaction (url, status, timings ...); a null or empty map is ignored. */
    public static void trackHttpTransactionEvent(Map<String, Object> transaction) {
        if (transaction == null || transaction.isEmpty()) {
            return;
        }
        Map<String, Object> attrs = MAS.userAttrs();
        attrs.putAll(transaction);
        Omega.trackEvent(HTTP_TRANSACTION_EVENT, attrs);
    }
}
