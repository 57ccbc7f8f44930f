/*
 * Decides where event reports go and keeps two switches persisted under "car_face_prefs" through
 * SPHelper. The constructor registers the public key for the digital URL and creates a
 * LogReporter2 aimed at the normal or the digital URL, according to the stored switch. It also
 * gives the reporter both URLs. send stamps the host package name and forwards the params; in
 * normal mode event "100" is dropped. setDigitalEnabled works only for hosts that pass
 * isReportTarget. It persists the new value, retargets the reporter at once and updates the
 * digital flag that send reads.
 */
package com.didichuxing.carface.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didichuxing.carface.http.HttpUtils;
import com.didichuxing.dfbasesdk.logupload2.LogReporter2;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CfReportHelper {

    private Context context;

    /**
     * Mirrors which URL the reporter currently targets. It is set in createReporter and changed in
     * setDigitalEnabled, and send branches on it.
     */
    private boolean digital;
    private SPHelper spHelper;
    private LogReporter2 reporter;
    private String packageName;

    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Base64 key text with embedded newlines, registered with LogReporter2 for the digital report
     * URL.
     */
    private final static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDiZdxEXDa2Fg9xwu16TL8jlr1l"
           +"\nREeLokkHMrRw0e3rysHYO4rXMpfDHI+dEhzvipXaBfU+XrMPM3oOlYO61svYuInc"
           +"\nplatu04on1JgciH4TQ0IHHayQEyptZnhisDg2prCBKCUT5+3nthgmQVzdq3pyxHP"
           +"\nd7de9QT4vAm/xrDHZQIDAQAB";

    /**
     * API keys, not URLs; resolveKey turns each one into a full URL through HttpUtils.buildApiUrl.
     */
    private final static String reportDataKey = "dd_carface_report_sdk_data";
    private final static String digitalReportDataKey = "dd_carface_report_sdk_data_digital";

    /**
     * Preference keys for the two persisted switches.
     */
    private final static String digitalReportKey = "cf_report_digital";

    private final static String collectWsgKey = "cf_collect_wsg";

    private static String lastValue = null;
    private static long lastStamp = 0;
    private static long startNanos = 0;

    public CfReportHelper(Context context) {
        Objects.requireNonNull(context, "context is null");
        this.context = context;
        spHelper = new SPHelper(context, "car_face_prefs");
        // The key is registered before the reporter exists, so the first report to the digital URL
        // can already use it.
        LogReporter2.setPublicKey(resolveKey(digitalReportDataKey), publicKey);
        reporter = createReporter();
        // Both URLs are supplied whichever one createReporter chose as the initial target.
        reporter.setUrls(resolveKey(reportDataKey), resolveKey(digitalReportDataKey));
    }

    private LogReporter2 createReporter() {
        // Digital mode needs both the stored switch, which defaults to false, and a host that
        // passes isReportTarget.
        if (isDigitalEnabled()) {
            digital = true;
            return new LogReporter2(resolveKey(digitalReportDataKey));
        } else {
            digital = false;
            return new LogReporter2(resolveKey(reportDataKey));
        }
    }

    private static String resolveKey(String apiKey) {
        return HttpUtils.buildApiUrl(apiKey);
    }

    /**
     * Resolves the name through PackageManager; any exception, such as a name that is not found,
     * yields null.
     */
    private String getPackageName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(WsgSecInfo.getPackageName(context), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            return null;
        }
    }

    private boolean isReportTarget(Context context) {
        // Caches the name. A null result is looked up again on the next call, because
        // isEmpty(null) is true.
        if (TextUtils.isEmpty(packageName)) {
            packageName = getPackageName(context);
        }

        // equalsIgnoreCase(null) returns false, so a null name falls through to the final false.
        if ("com.sdu.didi.gsui".equalsIgnoreCase(packageName)) {
            return true;
        }

        if (packageName != null) {
            // 包名中含有'com.didichuxing.carface'或'com.didichuxing.greatwall'
            return packageName.contains("com.didichuxing.carface")
                || packageName.contains("com.didichuxing.greatwall");
        }
        return false;
    }

    public static void markStartTime() {
        startNanos = System.nanoTime();
    }

    public boolean isCollectWsgEnabled() {
        // Defaults to true, so collection is on unless it was explicitly turned off. Even when on,
        // it is enabled only for report targets.
        boolean b = (boolean) spHelper.get(collectWsgKey, true);
        if (!b) {
            return false;
        }
        return isReportTarget(context);
    }

    public boolean isDigitalEnabled() {
        boolean b = (boolean) spHelper.get(digitalSwitchKey(), false);
        if (!b) {
            return false;
        }
        return isReportTarget(context);
    }

    public void send(@NonNull LogReportParams params) {
        // The same package name goes into both appPac and pkgName.
        String appPackage = context != null ? WsgSecInfo.getPackageName(context) : null;
        params.appPac = appPackage;
        params.pkgName = appPackage;

        if (!digital) {
            // 正常数据
            if (reporter != null && !"100".equals(params.eventId)) {
                reporter.report(params);
            }
        } else {
            // 数字化上报版
            reporter.report(params);
        }
    }

    public void setCollectWsgEnabled(boolean enabled) {
        // Writes only when the value changes, which avoids a redundant preference apply.
        if (enabled != (boolean) spHelper.get(collectWsgKey, true)) {
            spHelper.put(collectWsgKey, enabled).apply();
        }
    }

    public void setDigitalEnabled(boolean enabled) {
        // On a host that fails isReportTarget, the call is ignored and the stored switch stays
        // unchanged.
        if (!isReportTarget(context)) {
            return;
        }

        if (enabled != (boolean) spHelper.get(digitalSwitchKey(), false)) {
            spHelper.put(digitalSwitchKey(), enabled).apply();

            // The existing reporter is retargeted with setUrl rather than rebuilt, and digital is
            // kept in step so send applies the matching filter.
            if (reporter != null) {
                if (enabled) {
                    digital = true;
                    reporter.setUrl(resolveKey(digitalReportDataKey));
                } else {
                    digital = false;
                    reporter.setUrl(resolveKey(reportDataKey));
                }
            }
        }
    }

    private String digitalSwitchKey() {
        return digitalReportKey;
    }

}
