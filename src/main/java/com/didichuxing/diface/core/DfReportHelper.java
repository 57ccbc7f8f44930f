/*
 * Sends LogParam events through a LogReporter2 whose target URL depends on a persisted switch kept
 * per appKey. The constructor opens the "diface_prefs" store, registers the public key with
 * LogReporter2 and creates the reporter on either the digital or the data URL. Both preference
 * flags count only when the running app's package matches one of two fixed names.
 * setDigitalEnabled saves the switch and moves the existing reporter to the matching URL. report
 * fills in the session and package fields before sending.
 */
package com.didichuxing.diface.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didichuxing.dfbasesdk.logupload2.LogReporter2;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.diface.logger.LogParam;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DfReportHelper {

    private Context appContext;
    private LogReporter2 reporter;

    /**
     * Tracks which URL the reporter targets; createReporter and setDigitalEnabled set it, and
     * report reads it to decide whether events with id "100" are dropped.
     */
    private boolean useDigital;

    public DfReportHelper(@NonNull Context context, @Nullable Map<String, Object> commonParam, String appKey) {
        Objects.requireNonNull(context, "context is null");
        this.appContext = context.getApplicationContext();
        // Order matters: sessionSuffix and prefs must be assigned before createReporter runs,
        // because it reads the digital switch through both.
        this.sessionSuffix = appKey;

        prefs = new SPHelper(appContext, "diface_prefs");

        LogReporter2.initPublicKey(HttpUtils.getReportUrl(digitalKeyName),
                reportKey);

        reporter = createReporter(commonParam);
        reporter.setReportUrls(HttpUtils.getReportUrl(dataKeyName),
                HttpUtils.getReportUrl(digitalKeyName));
    }

    private LogReporter2 createReporter(Map<String, Object> commParam) {
        LogReporter2 result;
        // The switch is read once at construction; later changes reach the reporter only through
        // setDigitalEnabled.
        if (this.isDigitalSwitchOn()) {
            this.useDigital = true;
            result = new LogReporter2(HttpUtils.getReportUrl(digitalKeyName), commParam);
        } else {
            this.useDigital = false;
            result = new LogReporter2(HttpUtils.getReportUrl(dataKeyName), commParam);
        }

        return result;
    }

    private static final String collectSwitchKey = "df_collect_wsg";

    public boolean isWsgCollectEnabled() {
        // Collection defaults to on when nothing is stored, yet still returns false in any package
        // other than the two allowed ones.
        return (Boolean) prefs.get(collectSwitchKey, true)
                && isAllowedApp(appContext);
    }

    private static final String digitalSwitchPrefix = "df_report_digital";

    private String sessionSuffix;
    private SPHelper prefs;

    private String digitalSwitchKey() {
        // Plain concatenation, so appKey "abc" gives "df_report_digitalabc" and a null appKey
        // gives "df_report_digitalnull".
        return digitalSwitchPrefix + sessionSuffix;
    }

    public boolean isDigitalSwitchOn() {
        return (Boolean) prefs.get(digitalSwitchKey(), false)
                && isAllowedApp(appContext);
    }

    private boolean isAllowedApp(Context context) {
        return "com.sdu.didi.gsui".equalsIgnoreCase(WsgSecInfo.getPackageName(context))
                || "com.didichuxing.difacedemo".equalsIgnoreCase(WsgSecInfo.getPackageName(context));
    }

    public boolean isDigitalActive() {
        return isDigitalSwitchOn();
    }

    public boolean isDigitalCollecting() {
        return isDigitalSwitchOn();
    }

    public void setDigitalEnabled(boolean on) {
        // Outside the allowed packages this returns early, so the stored switch and the reporter
        // URL stay unchanged.
        if (!isAllowedApp(appContext)) return;
        // Only a real change writes the preference and switches the URL; passing the current value
        // does nothing.
        if (on != (Boolean) prefs.get(digitalSwitchKey(), false)) {
            prefs.put(digitalSwitchKey(), on).apply();
            if (reporter != null) {
                if (on) {
                    this.useDigital = true;
                    reporter.switchReportUrl(HttpUtils.getReportUrl(digitalKeyName));
                } else {
                    this.useDigital = false;
                    reporter.switchReportUrl(HttpUtils.getReportUrl(dataKeyName));
                }

            }
        }
    }

    private static ExecutorService reportExecutor = Executors.newSingleThreadExecutor();

    private static String pendingTag = null;
    private static long elapsedStartTime = 0;
    private static long lastNanoTime = 0;
    private static final String dataKeyName = "dd_face_report_sdk_data";
    private static final String digitalKeyName = "dd_face_report_sdk_digital";
    private static final String reportKey =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDiZdxEXDa2Fg9xwu16TL8jlr1l\n" +
                    "REeLokkHMrRw0e3rysHYO4rXMpfDHI+dEhzvipXaBfU+XrMPM3oOlYO61svYuInc\n" +
                    "platu04on1JgciH4TQ0IHHayQEyptZnhisDg2prCBKCUT5+3nthgmQVzdq3pyxHP\n" +
                    "d7de9QT4vAm/xrDHZQIDAQAB";

    public static void markNanoTime() {
        lastNanoTime = System.nanoTime();
    }

    public void setWsgCollectEnabled(boolean on) {
        // Unlike setDigitalEnabled, this flag is written without any package check.
        if (on != (Boolean) prefs.get(collectSwitchKey, true)) {
            prefs.put(collectSwitchKey, on).apply();
        }
    }

    public void report(@NonNull LogParam param) {
        if (param == null) return;

        if (TextUtils.isEmpty(param.sessionId)) {
            param.sessionId = DiFaceFacade.getInstance().getSessionId();
        }

        // Both package fields get the same value, which is null when appContext is null.
        param.appPac = appContext != null ? WsgSecInfo.getPackageName(appContext) : null;
        param.pkgName = param.appPac;

        // On the data URL, events with eventId "100" are skipped; on the digital URL every event
        // is sent.
        if (!useDigital) {
            if (reporter != null) {
                if (!"100".equals(param.eventId)) {
                    reporter.report(param);
                }
            }
        } else {
            reporter.report(param);
        }

    }
}
