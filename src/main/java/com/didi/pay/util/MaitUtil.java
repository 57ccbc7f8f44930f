/*
 * Chooses JS bundle versions by host package name and installs the Mait bundle loader with logging
 * hooks. configureBundleVersions writes four shared static version fields, and installMait calls
 * it before Mait.install, so the fields are set by the time installation starts. The environment
 * passed to Mait is 1 unless the host reports a debug build and the "sp_key_mait_test" preference
 * is true, which raises it to 2. Install stages and tracker events are only logged under the
 * "HummerPay" tag, and nothing is returned to the caller.
 */
package com.didi.pay.util;

import android.content.Context;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.app.strategy.ICrashDetectStrategy;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.installer.InstallCallback;
import com.didi.mait.sdk.track.EventTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Map;

public class MaitUtil {

    /**
     * Shared mutable state written by configureBundleVersions. mainBundleVersion is set only in
     * the first branch, so for any other host it keeps its prior value, which is null if it was
     * never assigned.
     */
    public static String mainBundleVersion;
    public static String travelBundleVersion;
    public static String generalBundleVersion;
    public static String prepayBundleVersion;

    public static final String MAIT_VERSION_PRIMARY = "1.8.0";
    public static final String MAIT_VERSION_TRAVEL = "1.7.0";
    public static final String MAIT_VERSION_GENERAL = "1.7.0";
    public static final String MAIT_VERSION_PREPAY = "1.0.0";
    public static final String MAIT_VERSION_NEWCASHIER = "0.0.6";
    public static final String MAIT_VERSION_COMPAT = "0.0.6";
    public static final String MAIT_VERSION_MIN = "0.0.1";

    public static final String MAIT_APP_ID_1 = "463581";
    public static final String MAIT_APP_ID_2 = "591836";
    public static final String MAIT_APP_ID_3 = "613895";
    public static final String MAIT_APP_ID_4 = "678591";

    public static final String TRAVEL_BUNDLE_NAME = "JsBundles.cashier/travel";
    public static final String GENERAL_BUNDLE_NAME = "JsBundles.cashier/general";
    public static final String PREPAY_BUNDLE_NAME = "JsBundles.cashier/prepay";
    public static final String NEWCASHIER_BUNDLE_NAME = "JsBundles.cashier/newcashier";

    public static void configureBundleVersions(Context context) {
        // An exact package-name match picks the PRIMARY/TRAVEL/GENERAL/PREPAY values. Any other
        // name, including null, gives COMPAT for travel and general and MIN for prepay.
        if ("com.sdu.didi.psnger".equals(WsgSecInfo.packageName(context))) {
            mainBundleVersion = MAIT_VERSION_PRIMARY;
            travelBundleVersion = MAIT_VERSION_TRAVEL;
            generalBundleVersion = MAIT_VERSION_GENERAL;
            prepayBundleVersion = MAIT_VERSION_PREPAY;
        } else {
            travelBundleVersion = MAIT_VERSION_COMPAT;
            generalBundleVersion = MAIT_VERSION_COMPAT;
            prepayBundleVersion = MAIT_VERSION_MIN;
        }
    }

    /**
     * Sets the bundle versions first, then installs Mait with v as the app id (the callers pass
     * the bundle's app id first), channelName as its version and contentCode as its assets folder.
     */
    public static void installMait(Context context, String v, String channelName, String contentCode) {
        configureBundleVersions(context);
        String appId = v;
        // Environment flag for setEnv. It is 1 by default and becomes 2 only when both checks
        // below pass, so a non-debug build ignores the preference.
        int debugMode = 1;
        if (WsgSecInfo.isDebug(context)) {
            boolean isMaitTest = PaySharedPreferencesUtil.getPrefBoolean(context, "sp_key_mait_test", false);
            if (isMaitTest) {
                debugMode = 2;
            }
        }

        // Mait.install runs after the version fields are filled. Its ext config adds logging
        // callbacks and a tracker, and turns dynamic loading on.
        Mait.install(context,
                appId,
                channelName,
                contentCode,
                new Mait.ExtConfig.Builder()
                        .setInstallCallback(new InstallCallback() {
                            // Mait hands each stage to onLocalInstall/onRemoteInstall, which are
                            // overridden below, so these two are reached only through onInstallResult.
                            @Override
                            public void onSuccess(int i, BundleConfig bundleConfig) {
                                PayLogUtils.info("HummerPay", MaitUtil.class.getSimpleName(), "Mait.install, onSuccess i: " + i);
                            }

                            @Override
                            public void onFailed(int i, BundleConfig bundleConfig) {
                                PayLogUtils.info("HummerPay", MaitUtil.class.getSimpleName(), "Mait.install, onFailed i: " + i);
                            }

                            @Override
                            public void onRemoteInstall(int i, BundleConfig bundleConfig) {
                                // Both stage hooks log the code and the config, and print an empty
                                // string when the config is null.
                                PayLogUtils.info("HummerPay", MaitUtil.class.getSimpleName(), "Mait.install, onRemoteInstallResult i: " + i  + ", config: " + (bundleConfig == null ? "" : bundleConfig.toString()));
                            }

                            @Override
                            public void onLocalInstall(int i, BundleConfig bundleConfig) {
                                PayLogUtils.info("HummerPay", MaitUtil.class.getSimpleName(), "Mait.install, onLocalInstallResult i: " + i  + ", config: " + (bundleConfig == null ? "" : bundleConfig.toString()));
                            }
                        })
                        .setTracker(new EventTracker.Tracker() {
                            @Override
                            public void track(String s, Map<String, Object> map) {
                                // Each tracker event is only logged, with a null map printed as an
                                // empty string.
                                PayLogUtils.info("HummerPay", MaitUtil.class.getSimpleName(), "Mait.install, onEvent s: " + s + ", map: " + (map == null ? "" : map.toString()));
                            }
                        })
                        .setCrashDetectStrategy(new ICrashDetectStrategy() {
                            // The crash-detect strategy reports no previous crash on every call,
                            // so Mait receives false whatever happened before.
                            @Override
                            public boolean isLastCrashed() {
                                return false;
                            }
                        })
                        .setDynamicLoadSupported(true)
                        .setEnv(debugMode)
                        .build()
        );
    }
}
