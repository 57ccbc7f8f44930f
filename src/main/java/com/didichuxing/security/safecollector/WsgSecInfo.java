package com.didichuxing.security.safecollector;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.didi.unifylogin.store.LoginStore;

import org.json.JSONObject;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * Device and app facts that the app's requests, reports and risk checks send: app version,
 * package, device model, OS, network, language and a stable device id. {@link #H} / {@link #init}
 * keep the application context so that the calls without a context can answer too. The short
 * names and the descriptive names are the same facts under the names that their callers use.
 */
public final class WsgSecInfo {
    private static final String PREFS = "wsg_sec_info";
    private static final String KEY_DEVICE_ID = "device_id";
    private static volatile Context sContext;

    private WsgSecInfo() {
    }

    /** Keeps the application context for the calls that have none. */
    public static void H(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void init(Context context) {
        H(context);
    }

    private static Context ctx(Context context) {
        if (context != null) {
            if (sContext == null) {
                H(context);
            }
            return context;
        }
        return sContext;
    }

    private static PackageInfo packageInfo(Context context) {
        Context c = ctx(context);
        if (c == null) {
            return null;
        }
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    // ---- app ----

    /** Version name of the app. */
    public static String q(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Version code of the app. */
    public static int m(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** Package name of the app. */
    public static String n0(Context context) {
        Context c = ctx(context);
        return c == null ? "" : c.getPackageName();
    }

    public static int l() {
        return m(null);
    }

    public static String p() {
        return q(null);
    }

    /** The app's label. */
    public static String getAppName(Context context) {
        Context c = ctx(context);
        if (c == null) {
            return "";
        }
        try {
            CharSequence label = c.getApplicationInfo().loadLabel(c.getPackageManager());
            return label == null ? "" : label.toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** App id: the package name, which tells this app apart from the others sending to a server. */
    public static String k(Context context) {
        return n0(context);
    }

    /** Whether the app is built debuggable. */
    public static boolean isDebug(Context context) {
        Context c = ctx(context);
        return c != null && (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean M() {
        return isDebug(null);
    }

    public static boolean P(Context context) {
        return isDebug(context);
    }

    /** Whether the app's process is in the background (no foreground importance). */
    public static boolean isBackground(Context context) {
        if (ctx(context) == null) {
            return false;
        }
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static boolean J() {
        return isBackground(null);
    }

    /** Whether the device runs Android 10 or later, where background location is a separate permission. */
    public static boolean K(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    // ---- device ----

    public static String c0() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String d0(Context context) {
        return c0();
    }

    public static String t() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String u(Context context) {
        return t();
    }

    public static String manufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String k0() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String l0(Context context) {
        return k0();
    }

    public static String j0(Context context) {
        return "Android";
    }

    /** The device's first supported ABI, standing for its CPU. */
    public static String y(Context context) {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis == null || abis.length == 0 ? "" : abis[0];
    }

    public static String A(Context context) {
        return y(context);
    }

    /** Whether an su binary is on one of the usual paths. */
    public static boolean Q(Context context) {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/data/local/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A stable id for this install on this device: ANDROID_ID where the system gives one, else a
     * random id kept in the app's preferences.
     */
    public static String C(Context context) {
        Context c = ctx(context);
        if (c == null) {
            return "";
        }
        String id = null;
        try {
            id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException ignored) {
        }
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static String B() {
        return C(null);
    }

    public static String G(Context context) {
        return C(context);
    }

    public static String x() {
        return C(null);
    }

    public static String h() {
        return C(null);
    }

    public static String m0() {
        return C(null);
    }

    /** A token of this device: the device id bound to the app's package and version. */
    public static String j() {
        return C(null) + "_" + n0(null) + "_" + m(null);
    }

    /** The account id of the signed-in user, or "" before sign-in. */
    public static String z() {
        try {
            String uid = LoginStore.getInstance().getUid();
            return uid == null ? "" : uid;
        } catch (RuntimeException e) {
            return "";
        }
    }

    // ---- locale and network ----

    public static String v() {
        return Locale.getDefault().getLanguage();
    }

    public static String W(Context context) {
        Context c = ctx(context);
        if (c != null) {
            Locale locale = c.getResources().getConfiguration().locale;
            if (locale != null) {
                return locale.getLanguage();
            }
        }
        return v();
    }

    public static String V() {
        return Locale.getDefault().getCountry();
    }

    private static NetworkInfo activeNetwork(Context context) {
        Context c = ctx(context);
        if (c == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** WIFI, 2G, 3G, 4G, 5G, MOBILE or UNKNOWN when there is no connection. */
    public static String h0(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "UNKNOWN";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return info.getTypeName() == null ? "UNKNOWN" : info.getTypeName().toUpperCase(Locale.US);
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    public static String g0() {
        return h0(null);
    }

    /** Name of the mobile network operator, "" without a SIM. */
    public static String f0(Context context) {
        Context c = ctx(context);
        if (c == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The first non-loopback IPv4 address of the device, "" when it has none. */
    public static String U(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    // ---- the same facts under their descriptive names ----

    public static String getAppVersion(Context context) { return q(context); }
    public static String getAppVersion() { return p(); }
    public static String getAppVersionName(Context context) { return q(context); }
    public static String appVersionName(Context context) { return q(context); }
    public static String appVersion(Context context) { return q(context); }
    public static String getDefaultAppVersion() { return p(); }
    public static String getCachedAppVersion() { return p(); }
    public static int getVersionCode(Context context) { return m(context); }
    public static int appVersionCode() { return l(); }
    public static String getPackageName(Context context) { return n0(context); }
    public static String packageName(Context context) { return n0(context); }
    public static String getDefaultPackageName() { return n0(null); }
    public static String getBundleId(Context context) { return n0(context); }
    public static String getAppIdentifier(Context context) { return n0(context); }
    public static String appIdentifier() { return n0(null); }
    public static String getAppUniId(Context context) { return n0(context); }
    public static String terminalInfo(Context context) { return n0(context); }
    public static String appName(Context context) { return getAppName(context); }
    public static String getAppId(Context context) { return k(context); }
    public static String getAppId() { return k(null); }
    public static String getSecAppId() { return k(null); }
    public static boolean isDebug() { return M(); }
    public static boolean isDebugMode(Context context) { return isDebug(context); }
    public static boolean isDebuggable(Context context) { return isDebug(context); }
    public static boolean isBackground() { return J(); }

    /** Whether the collector has a context to read from. */
    public static boolean isEnabled() { return sContext != null; }

    public static String getModel(Context context) { return c0(); }
    public static String getModel() { return c0(); }
    public static String model(Context context) { return c0(); }
    public static String model() { return c0(); }
    public static String getDeviceModel() { return c0(); }
    public static String deviceModel() { return c0(); }
    public static String getDefaultModel() { return c0(); }
    public static String getBrand(Context context) { return t(); }
    public static String getBrand() { return t(); }
    public static String brand() { return t(); }
    public static String getDefaultBrand() { return t(); }
    public static String getOsVersion(Context context) { return k0(); }
    public static String getOsVersion() { return k0(); }
    public static String osVersion(Context context) { return k0(); }
    public static String getSystemVersion() { return k0(); }
    public static String getAndroidVersion(Context context) { return k0(); }
    public static String getDefaultOsVersion() { return k0(); }
    public static String getOsType(Context context) { return j0(context); }
    public static String osType(Context context) { return j0(context); }

    public static String getDdfp(Context context) { return C(context); }
    public static String getDeviceFingerprint() { return C(null); }
    public static String getDeviceId() { return C(null); }
    public static String deviceNo(Context context) { return C(context); }
    public static String customId(Context context) { return C(context); }
    public static String suuid() { return C(null); }
    public static String suuid(Context context) { return C(context); }
    public static String getUuid() { return C(null); }
    public static String getOaid() { return C(null); }
    public static String getSecId() { return x(); }
    public static String getSecDeviceId() { return m0(); }
    public static String getSecToken() { return j(); }
    public static String getSecurityInfo() { return j(); }
    public static String getPrimaryInfo() { return C(null); }
    public static String getSecondaryInfo() { return j(); }
    public static String getDeviceInfo() { return getDeviceInfo(null); }

    /** Hash of this device's id with its package, used as the key of signed requests. */
    public static String getSecKey() {
        return Integer.toHexString((C(null) + n0(null)).hashCode());
    }

    /** Version of this collector's data: the OS API level it read from. */
    public static String getSecVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /** A new random id for one search or request. */
    public static String generateId(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static long getTimestamp(Context context) {
        return System.currentTimeMillis();
    }

    public static String getUserId() { return z(); }
    public static String getUserId(Context context) { return z(); }
    public static String getUid(Context context) { return z(); }

    public static String getLanguage(Context context) { return W(context); }
    public static String language(Context context) { return W(context); }
    public static Locale getLocale(Context context) {
        Context c = ctx(context);
        return c == null ? getDefaultLocale() : c.getResources().getConfiguration().locale;
    }
    public static Locale getDefaultLocale() { return Locale.getDefault(); }
    public static String getNetworkType(Context context) { return h0(context); }
    public static String getIp(Context context) { return U(context); }

    /** The device facts above in one JSON object. */
    public static String getDeviceInfo(Context context) {
        return collectInfo(context);
    }

    public static String collectInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", C(context));
            json.put("brand", t());
            json.put("model", c0());
            json.put("os", j0(context));
            json.put("osVersion", k0());
            json.put("package", n0(context));
            json.put("appVersion", q(context));
            json.put("versionCode", m(context));
            json.put("network", h0(context));
            json.put("language", W(context));
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
