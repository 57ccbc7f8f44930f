/*
 * Collects app and device facts for quality reports. Version code and name come from
 * MASMapConfig.config when it is set, and otherwise from WsgSecInfo. The security id, security
 * token and Play services text are computed on first use and cached in public static fields.
 * oom_adj is read straight from /proc. setContext should run before getPlayServicesInfo, or the
 * Play services text is built from its fallback branch and then cached.
 */
package com.didichuxing.mas.sdk.quality.report.collector;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.didichuxing.mas.sdk.quality.report.MASMapConfig;
import com.didichuxing.mas.sdk.quality.report.utils.CommonUtil;
import com.didichuxing.omega.sdk.common.utils.OLog;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * PackageCollector
 *
 */
public class PackageCollector {
    /**
     * Shared static context, set only by setContext and read only by buildPlayServicesInfo.
     */
    public static Context appContext = null;
    /**
     * Cache for getSecurityId. It holds null until the first call and can be overwritten directly
     * because it is public.
     */
    public static String securityId;

    //appVersionCode
    public static int getAppVersionCode() {
        // Reading the field once into a local means the null check and the call use the same
        // reference.
        MASMapConfig.IConfig config = MASMapConfig.config;
        if (config != null) {
            return config.getAppVersionCode();
        }
        return WsgSecInfo.l();
    }

    //appVersionName
    public static String getAppVersionName() {
        MASMapConfig.IConfig config = MASMapConfig.config;
        if (config != null) {
            return config.getAppVersionName();
        }
        return WsgSecInfo.p();
    }

    public static void setContext(Context appContext1) {
        appContext = appContext1;
    }

    /**
     * Refetches whenever the cache is null or empty, so an empty result is retried on every call.
     * There is no locking, so two first calls may both fetch.
     */
    public static String getSecurityId() {
        if (TextUtils.isEmpty(securityId)) {
            securityId = WsgSecInfo.m0();
        }
        return securityId;
    }

    public static String securityToken;

    /**
     * Uses the same cache-until-non-empty rule as getSecurityId, backed by securityToken.
     */
    public static String getSecurityToken() {
        if (TextUtils.isEmpty(securityToken)) {
            securityToken = WsgSecInfo.j();
        }
        return securityToken;
    }

    /**
     * Cached result of buildPlayServicesInfo, filled by getPlayServicesInfo.
     */
    public static String playServicesInfo;

    /**
     * buildPlayServicesInfo
     */
    public static String buildPlayServicesInfo() {
        StringBuilder pmi = new StringBuilder();
        try {
            // Throws NameNotFoundException when the package is absent, or NullPointerException
            // when appContext is null; both are caught below.
            PackageInfo pi = appContext.getPackageManager()
                    .getPackageInfo("com.google.android.gms", 0);
            pmi.append("versionCode: ").append(pi.versionCode).append("\n");
            pmi.append("versionName: ").append(pi.versionName).append("\n");
            pmi.append("client_version: ").append(getGooglePlayVersionCode()).append("\n");
        } catch (Throwable ignored) {
            // Fallback text: versionCode is -1 and versionName is a single space, while
            // client_version is still looked up.
            pmi.append("versionCode: ").append("-1").append("\n");
            pmi.append("versionName: ").append(" ").append("\n");
            pmi.append("client_version: ").append(getGooglePlayVersionCode()).append("\n");
        }
        return pmi.toString();
    }

    /**
     * 获取GooglePlay版本
     */
    public static Object getGooglePlayVersionCode() {
        try {
            // Fails when the class is not on the classpath, and the method then returns the String
            // "-1".
            Class clazz = Class.forName("com.google.android.gms.common.GoogleApiAvailability");
            Field field = clazz
                    .getField("GOOGLE_PLAY_SERVICES_VERSION_CODE");
            // For a static field the object argument is ignored, so the result is the boxed int
            // value, while failure gives a String.
            return field.get(clazz);
        } catch (Exception e) {
            return "-1";
        }
    }

    /**
     * getPlayServicesInfo
     */
    public static String getPlayServicesInfo() {
        // buildPlayServicesInfo never returns an empty string, so it runs once and the result is
        // reused afterwards.
        if (TextUtils.isEmpty(playServicesInfo)) {
            playServicesInfo = buildPlayServicesInfo();
        }
        return playServicesInfo;
    }

    /**
     * 获取进程oomAdj
     *
     * @param pid 进程号
     * @return 进程oomAdj
     */
    public static synchronized String readOomAdj(String pid) {

        // A pid that CommonUtil.isAvailable rejects gives an empty string without touching the
        // file system.
        if (!CommonUtil.isAvailable(pid)) {
            return "";
        }

        String oomAdj = "";
        BufferedReader bufferedReader = null;
        try {
            // For example, pid "1234" opens /proc/1234/oom_adj, and only its first line is kept.
            bufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/oom_adj"));
            String value = bufferedReader.readLine();
            oomAdj = value;
        } catch (Throwable e) {
            OLog.e("getOomAdj fail.");
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This also covers readLine returning null on an empty file, so callers get "" instead of
        // null.
        if (!CommonUtil.isAvailable(oomAdj)) {
            return "";
        }
        return oomAdj;
    }
}
