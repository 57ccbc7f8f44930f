/*
 * Static helpers shared across the location SDK: permission and strategy checks, device and
 * network state queries, location validity tests, parsing and number conversions, plus
 * process-wide flags such as locateMode, the mock-check flag and two timestamps. Permission
 * switches come from PermissionSwitchUtils, and checkSystemPermission stores its last result per
 * permission in AnrCacheValueManager, which the unforced checkPermission path reads back. Several
 * checks build on others: shouldPauseLocating and isWifiTraceAllowed use
 * isLocationPermissionDenied, and isBackgroundLocationAllowed starts from hasLocatePermission.
 * State sits in public static fields without locking, so every caller in the process sees and
 * changes the same values.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.NRCellLocation;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean logEnabled = false;


    public static void setLogEnabled(boolean flag) { logEnabled = flag; }

    public static boolean isModeZero(){
        return Utils.locateMode == 0;
    }

    public static boolean isGpsLocation(DIDILocation loc) {
        if (null == loc) {
            return false;
        }
        return LocationManager.GPS_PROVIDER.equals(loc.getProvider());
    }

    public static boolean isHonor(Context context) {
        // Matches when the string from WsgSecInfo.u equals HONOR ignoring case; any other value,
        // null included, gives false.
        if ("HONOR".equalsIgnoreCase(WsgSecInfo.u(context))) {
            return true;
        }

        return false;
    }

    public static boolean isHuawei(Context context) {
        if ("Huawei".equalsIgnoreCase(WsgSecInfo.u(context))) {
            return true;
        }

        return false;
    }

    public static int state;

    /**
     * Starts at 1, so isModeZero stays false until setLocateMode(0) is called.
     */
    public static int locateMode = 1;

    public static boolean mockCheckFlag = false;

    public static boolean flag;

    public static ApolloProxy.RestrictLatLngArea restrictArea = null;
    public static boolean areaEventReported = false;

    /**
     * True for the app-only and the all-permissions strategy; isSystemPermissionStrategy covers
     * system-only and all, so the all strategy answers true to both.
     */
    public static boolean isAppPermissionStrategy() {
        return Config.locatePermissionStrategy == Config.LocatePermissonStrategy.LOCATE_IF_APP_PERMISSON_ALLOWED
                || Config.locatePermissionStrategy == Config.LocatePermissonStrategy.LOCATE_IF_ALL_PERMISSION_ALLOWED;
    }

    public static boolean isSystemPermissionStrategy() {
        return Config.locatePermissionStrategy == Config.LocatePermissonStrategy.LOCATE_IF_SYSTEM_PERMISSON_ALLOWED
                || Config.locatePermissionStrategy == Config.LocatePermissonStrategy.LOCATE_IF_ALL_PERMISSION_ALLOWED;
    }

    public static boolean hasLocatePermission(Context context) {
        // With the app switch off this returns true before the system switch is consulted; only
        // with it on does the system switch decide the answer.
        if (!isAppPermissionEnabled(context)) {
            return true; // 不开启应用权限检查，为何要返回真。。
        }

        if (!isSystemPermissionEnabled(context)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Neither fine nor coarse location is granted, unless the permission strategy ignores the
     * permission.
     */
    public static boolean isLocationPermissionDenied(Context context) {
        if (Config.locatePermissionStrategy == Config.LocatePermissonStrategy.LOCATE_INGORE_PERMISSION) {
            return false;
        }
        // Passes force as true, so both checks bypass the cache and refresh it; the permission
        // counts as denied only when fine and coarse are both not granted, so coarse alone is
        // enough to return false.
        return checkSystemPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION, true) != PackageManager.PERMISSION_GRANTED
                && checkSystemPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION, true) != PackageManager.PERMISSION_GRANTED;
    }

    /** The system's location switch is on. */
    public static boolean isLocationEnabled(Context context) {
        return SensorMonitor.getInstance(context).isLocationSwitchOn();
    }

    /** Locating pauses while the permission is missing or the location switch is off. */
    public static boolean shouldPauseLocating(Context context) {
        return isLocationPermissionDenied(context) || !isLocationEnabled(context);
    }

    public static boolean isWifiEnabled(Context context) {
        return SensorMonitor.getInstance(context).isWifiOpen();
    }

    /** The Wi-Fi trace may run: Wi-Fi is on and locating is permitted. */
    public static boolean isWifiTraceAllowed(Context context) {
        return isWifiEnabled(context) && !isLocationPermissionDenied(context);
    }

    public static boolean isAppPermissionGranted(Context context) {
        return PermissionSwitchUtils.getInstance().isAppPermissionGranted(context);
    }

    public static boolean isAppPermissionEnabled(final Context context) {
        return PermissionSwitchUtils.getInstance().isAppPermissionEnabled(context);
    }

    public static boolean isSystemPermissionEnabled(final Context context) {
        return PermissionSwitchUtils.getInstance().isSystemPermissionEnabled(context);
    }

    public static void refreshPermissions() {
        PermissionSwitchUtils.getInstance().refreshPermissions();
    }

    public static void setPermissionSwitchEnabled(boolean enabled) {
        PermissionSwitchUtils.getInstance().setSwitchEnabled(enabled);
    }

    public static boolean isMockLocation(Location location) {
        return location.isFromMockProvider();
    }

    public static boolean isMockLocationEnabled(Context context) {
        return MockLocationChecker.isMockLocationEnabled(context);
    }
    public static boolean isWifiOrCellLocation(DIDILocation loc) {
        if (null == loc) {
            return false;
        }
        return "didi_wifi".equals(loc.getProvider()) || "didi_cell".equals(loc.getProvider());
    }

    public static boolean isDrivingRecorderPackage(String pkg) {
        return "com.didi.drivingrecorder".equals(pkg);
    }
    public static boolean isDrivingRecorder(Context context) {
        return "com.didi.drivingrecorder".equals(WsgSecInfo.n0(context));
    }

    /**
     * save the app version
     */
    public static void saveAppVersion(Context context,String appversion){
        // Shares one preferences file and key with getAppVersion; apply() writes to disk
        // asynchronously, while a later read in the same process already sees the new value.
        SharedPreferences sharedPreferences = context.getSharedPreferences("prefs_name_appversion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("prefs_name_appversion",appversion);
        editor.apply();
    }

    public static String  getAppVersion(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("prefs_name_appversion", Context.MODE_PRIVATE);
        String appversion = "";
        try{
            // Returns "" both when nothing was saved and when reading throws.
            appversion = sharedPreferences.getString("prefs_name_appversion","");
        }catch (Exception e){
            e.printStackTrace();
        }
        return appversion;
    }

    public static boolean isMockCheckEnabled() {
        return mockCheckFlag;
    }

    public static void setMockCheckEnabled(boolean flag) {
        mockCheckFlag = flag;
    }

    /**
     * Returns false whenever hasLocatePermission is false; the checks below run only when it is
     * true.
     */
    public static boolean isBackgroundLocationAllowed(final Context context) {
        if (!hasLocatePermission(context)) {
            return false;
        }

        // Android 10 适配
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !"Q".equals(Build.VERSION.CODENAME)) {
            return true;
        }
        // check permission ACCESS_BACKGROUND_LOCATION
        return (PackageManager.PERMISSION_DENIED != checkPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION"))
                || !WsgSecInfo.K(context);
    }

    public static boolean isLocateAllowed(Context context) {
        // LOCATE_INGORE_PERMISSION allows without any check; a strategy not listed here falls to
        // default and is refused.
        switch (Config.locatePermissionStrategy) {
            case LOCATE_INGORE_PERMISSION:
                return true;
            case LOCATE_IF_APP_PERMISSON_ALLOWED:
                return isAppPermissionEnabled(context);
            case LOCATE_IF_SYSTEM_PERMISSON_ALLOWED:
                // Allowed only when the system switch reports enabled, the same sense as the
                // app case.
                return isSystemPermissionEnabled(context);
            case LOCATE_IF_ALL_PERMISSION_ALLOWED:
                // Unlike hasLocatePermission, requires the app switch on and the system switch
                // on.
                if (isAppPermissionEnabled(context) && isSystemPermissionEnabled(context)) { // diff from hasLocatePermission
                    return true;
                } else {
                    return false;
                }
            default:
                return false;
        }
    }

    @SuppressLint("NewApi")
    public static boolean isVpnActive(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Returns false when there is no connectivity service or when no capabilities come
            // back for the active network, for example because none is active.
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities != null) {
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            }
        }
        return false;
    }

    public static void setLocateMode(int mode){
        Utils.locateMode = mode;
    }

    public static int getLocateMode() {
        return Utils.locateMode;
    }

    public static int getNetworkType(Context context) {
        int networkType;
        // The string from WsgSecInfo.h0 maps UNKNOWN to 0 and WIFI to 1, both ignoring case; any
        // other value, null included, becomes 2.
        String netType = WsgSecInfo.h0(context);
        if ("UNKNOWN".equalsIgnoreCase(netType)) {
            networkType = 0;
        } else if ("WIFI".equalsIgnoreCase(netType)) {
            networkType = 1;
        } else {
            networkType = 2;
        }
        return networkType;
    }

    public static int getActiveNetworkType(NetworkInfo networkInfo) {
        // Gives -1 unless the info is present, available and connected; otherwise the
        // ConnectivityManager type constant.
        return null != networkInfo && networkInfo.isAvailable() && networkInfo.isConnected() ? networkInfo.getType() : -1;
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    // converts a signal strength in ASU to dBm
    public static int asuToDbm(int asu) {
        // Linear mapping: ASU 0 gives -113 dBm, ASU 31 gives 31*2-113 = -51 dBm.
        return asu * 2 - 113;
    }

    public static int checkPermission(Context context, String permission) {
        return checkSystemPermission(context, permission, false);
    }

    public static int checkSystemPermission(Context context, String permission, boolean force) {
        // One cache entry per permission name, so fine and coarse location are cached separately.
        String key = "Utils_checkSystemPermission_" + permission;
        if (!force) {
            // Unforced calls return a cached result while the cache reports it valid, without
            // asking the system; forced calls always re-query.
            if (AnrCacheValueManager.getInstance().hasValid(key)) {
                return AnrCacheValueManager.getInstance().get(key, PackageManager.PERMISSION_DENIED);
            }

        }
        int result = PackageManager.PERMISSION_DENIED;

        // If the check throws, PERMISSION_DENIED is returned and also cached, so unforced callers
        // keep seeing it until the cache reports the entry invalid.
        try {

            result = ContextCompat.checkSelfPermission(context, permission);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AnrCacheValueManager.getInstance().put(key, result);

        return result;
    }

    public static boolean isValidSystemLocation(Location location) {
        if (null == location) {
            LogHelper.log("sys loc null!");
            return false;
        }

        double lng = location.getLongitude();
        double lat = location.getLatitude();

        // Both coordinates at zero are still accepted when an accuracy is present; only zero with
        // no accuracy is rejected here.
        if ((lng == 0.0f && lat == 0.f) && !location.hasAccuracy()) {
            LogHelper.log("invalid loc: lon&lat 0, no acc.");
            return false;
        }

        if (lng > 180.0f || lat > 90.0f) {
            LogHelper.log("invalid loc lon:lat : " + lng + ":" + lat);
            return false;
        }

        if (lng < -180.0f || lat < -90.0f) {
            LogHelper.log("invalid loc lon:lat : " + lng + ":" + lat);
            return false;
        }

        // NaN fails every comparison above, so it passes the range tests and is caught only here.
        if (Double.isNaN(lng) || Double.isNaN(lat)) {
            LogHelper.log("invalid loc lon:lat : " + lng + ":" + lat);
            return false;
        }

        return true;
    }

    public static boolean isAirplaneModeOn(Context context) {
        if (context == null) {
            return false;
        }
        ContentResolver cr = context.getContentResolver();
        try {
            // Settings.Global.getInt without a default throws when the setting is missing; that
            // and any other failure count as airplane mode off.
            return Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON) == 1;
        } catch (Exception e) {
            LogHelper.logIfEnabled("AIRPLANE_MODE: exceptioin 1: " + e.toString());
        }
        return false;
    }

    public static int getCellLocationType(CellLocation cl, Context context) {
        int ct = 0;
        // 0 means unknown: returned in airplane mode, for a null cell, or when no branch below
        // assigns a type.
        if (isAirplaneModeOn(context) || null == cl) {
            return ct;
        }
        if (cl instanceof GsmCellLocation) {
            ct = 1;
        } else if (cl instanceof LteCellLocation) {
            ct = 4;
        } else if (cl instanceof NRCellLocation) {
            ct = 6;
        } else {
            // Any cell that is not GSM, LTE or NR gets 2, provided the CdmaCellLocation class can
            // be loaded; if loading throws, the type stays 0.
            try {
                Class.forName("android.telephony.cdma.CdmaCellLocation");
                ct = 2;
            } catch (Exception e) {
                LogHelper.logIfEnabled(e.toString());
            }
        }
        return ct;
    }

    public static int parseIntOrDefault(String str, int defaultValue) {
        int out = defaultValue;
        try {
            // Null, empty or non-numeric text and values outside the int range all yield
            // defaultValue.
            out = Integer.parseInt(str);
        } catch (Exception e) {

        }
        return out;
    }

    public static Float parseFloatOrDefault(String str, float defaultValue) {
        float out = defaultValue;
        try {
            // Float.parseFloat also accepts forms such as "1e3" and "NaN"; null or malformed text
            // yields defaultValue, returned boxed.
            out = Float.parseFloat(str);
        } catch (Exception e) {

        }
        return out;
    }

    /**
     * Optional sink; while null, logWithLogger does nothing and logWithLoggerAndDebug writes only
     * to LogHelper.
     */
    public static LcyLoggerInterface logger;

    public interface LcyLoggerInterface {
        void log(String str);
    }

    public static void setLogger(LcyLoggerInterface l){
        Utils.logger = l;
    }

    public static void logWithLogger(String str){
        if (null != Utils.logger) {
            Utils.logger.log(str);
        }
    }

    public static void logWithLoggerAndDebug(String str) {
        if (null != Utils.logger) {
            Utils.logger.log(str);
        }
        LogHelper.log(str);
    }

    public static float doubleToFloat(double src) {
        // Goes through the shortest decimal string of the double, so the float is rounded from the
        // printed value, e.g. 0.1 becomes 0.1f.
        return new BigDecimal(String.valueOf(src)).floatValue();
    }

    public static double floatToDouble(float src) {
        // The decimal string keeps the printed value: 0.1f becomes 0.1, where a plain widening
        // cast would give 0.10000000149011612.
        return new BigDecimal(String.valueOf(src)).doubleValue();
    }

    /**
     * -1 means not yet set; these values are only stored and returned here.
     */
    public static long firstTimestamp = -1L;
    public static long secondTimestamp = -1L;

    public static void setFirstTimestamp(long ts) {
        Utils.firstTimestamp = ts;
    }

    public static void setSecondTimestamp(long ts) {
        Utils.secondTimestamp = ts;
    }

    public static long getFirstTimestamp() {
        return Utils.firstTimestamp;
    }

    public static long getSecondTimestamp() {
        return Utils.secondTimestamp;
    }

    /**
     * mcc,mnc(sid)
     */
    public static String[] lastValidMccMnc = null;
    public static String[] getMccMnc(Context context) {
        String netOpe = WsgSecInfo.f0(context);
        // Both parts default to "0", which the fallback below treats as unknown.
        String[] mccMnc = new String[]{"0","0"};
        // Needs at least five digits; because isDigitsOnly already passed, the loop below never
        // stops early, so the MNC is everything after the first three digits, e.g. "12345" gives
        // {"123","45"}.
        if (!TextUtils.isEmpty(netOpe) && TextUtils.isDigitsOnly(netOpe) && netOpe.length() > 4) {
            mccMnc[0] = netOpe.substring(0, 3);
            char[] array = netOpe.substring(3).toCharArray();
            int pos = 0;
            for (; pos < array.length; pos ++) {
                if (!Character.isDigit(array[pos])) {
                    break;
                }
            }

            mccMnc[1] = netOpe.substring(3, 3 + pos);

        }

        // Normalizes an all-zero MCC such as "000" to "0" so the comparisons below recognize it.
        if (0 == Utils.parseIntOrDefault(mccMnc[0], 0)) {
            mccMnc[0] = "0";
        }

        //try to fix netOpe
        if ((!mccMnc[0].equals("0")) && (!mccMnc[1].equals("0"))) {
            Utils.lastValidMccMnc = mccMnc;
        } else if (mccMnc[0].equals("0") && mccMnc[1].equals("0")) {
                if (null != Utils.lastValidMccMnc) {
                    mccMnc = Utils.lastValidMccMnc;
                    LogHelper.logIfEnabled("try to fix mnc_sid mcc");
                }
            }

        return mccMnc;
    }

    // LOCATE_INGORE_PERMISSION,  LOCATE_IF_SYSTEM_PERMISSON_ALLOWED, LOCATE_IF_APP_PERMISSON_ALLOWED, LOCATE_IF_ALL_PERMISSION_ALLOWED

    public static int getAppPermissionStatus(Context context) {
        return PermissionSwitchUtils.getInstance().getAppPermissionStatus(context);
    }

    public static int getSystemPermissionStatus(Context context) {
        return PermissionSwitchUtils.getSystemPermissionStatus(context);
    }

    public static LocData getMaxConfidenceLoc(List<LocData> datas) {
        // The list must hold at least one element, since get(0) throws on an empty list; ties keep
        // the earlier entry because the comparison is strict.
        LocData locData = datas.get(0);
        for (LocData data : datas) {
            LogHelper.logNotice("-getMaxConfiLoc- confi=" + data.confidence);
            if (locData.confidence < data.confidence) {
                locData = data;
            }
        }
        return locData;
    }

    public static LocData getMaxConfidenceTransprobLoc(List<LocData> datas){
        LocData locData = datas.get(0);
        for (LocData data : datas) {
            LogHelper.logNotice("-getMaxConfiTransprobLoc- confi*transprob=" + (data.confidence * data.transprob));
            // Scores by confidence times transprob, e.g. 0.9*0.5 = 0.45 loses to 0.6*0.8 = 0.48;
            // the empty-list and tie rules match getMaxConfidenceLoc.
            if ((locData.confidence * locData.transprob) < (data.confidence * data.transprob)) {
                locData = data;
            }
        }
        return locData;
    }

    public static Object getSystemService2(Context context, String key) {
        Object result = null;
        if (null == context) {
            return result;
        }
        try {
            // Looks the service up through the application context; a null context or any
            // Throwable gives null.
            result = context.getApplicationContext().getSystemService(key);
        } catch (Throwable e) {
        }
        return result;
    }

    public static boolean hasGpsProvider(LocationManager manager) {
        if (null == manager) {
            return false;
        }

        try {
            // Any exception from the provider query gives false here.
            List<String> providers = manager.getAllProviders();
            if (null == providers) {
                return false;
            }

            return providers.contains("gps");
        } catch (Exception e) {
            LogHelper.log("hasGpsProvider Exception" + e.getMessage());
            return false;
        }
    }

    public static boolean hasPassiveProvider(LocationManager manager) {
        if (null == manager) {
            return false;
        }
        List<String> providers = manager.getAllProviders();
        if (null == providers) {
            return false;
        }

        return providers.contains("passive");
    }

    public static void setUseNtpTimestamp(Location location, boolean flag) {
        if (null == location) {
            return;
        }
        try {

            Bundle bundle;
            // Reuses the existing extras when present so their other keys are kept, then sets the
            // bundle back on the location.
            if (null != location.getExtras()) {
                bundle = location.getExtras();
            } else {
                bundle = new Bundle();
            }
            bundle.putBoolean("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_USE_NTP_TIMESTAMP", flag);
            location.setExtras(bundle);

        } catch (Exception e) {
        }
    }

    public static boolean isUseNtpTimestamp(Location location) {
        if (null == location || null == location.getExtras()) {
            return false;
        }
        try {
            // False for a null location, no extras, a missing key or a failed read.
            return location.getExtras().getBoolean("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_USE_NTP_TIMESTAMP", false);
        } catch (Exception e) {
        }
        return false;
    }

    public static long getLocationTimeMs(Location location) {
        if (null != location) {
            // Converts nanoseconds to milliseconds, e.g. 5 000 000 000 ns gives 5000 ms; with no
            // location the current elapsedRealtime is returned, on the same clock.
            return location.getElapsedRealtimeNanos() / (1000 * 1000);
        }
        return SystemClock.elapsedRealtime();
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static boolean isLocationInRange(DIDILocation location) {
        if (location == null) {
            return false;
        }

        // Rejects a nonzero error, then a point within 1e-7 degrees of (0,0), then coordinates out
        // of range, before the area test runs.
        if (location.getError() != 0) {
            return false;
        }

        if (Math.abs(location.getLongitude()) < 0.0000001
                && Math.abs(location.getLatitude()) < 0.0000001) {
            return false;
        }

        if (Math.abs(location.getLongitude()) > 180
                || Math.abs(location.getLatitude()) > 90) {
            return false;
        }

        // The area is fetched from ApolloProxy on first use and kept in the static field for the
        // life of the process.
        if (restrictArea == null) {
            restrictArea = ApolloProxy.getRestrictLatLngArea();
        }

        if (restrictArea.enabled &&
                (location.getLongitude() < restrictArea.minLng
                        || location.getLongitude() > restrictArea.maxLng
                        || location.getLatitude() < restrictArea.minLat
                        || location.getLatitude() > restrictArea.maxLat)) {

            // At most one out-of-area event is sent per process; areaEventReported is set only
            // when shouldTrack lets the event through, so a skipped sample leaves later calls free
            // to report.
            if (!areaEventReported) {
                if (OmegaUtils.shouldTrack(restrictArea.trackRate)) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("bad_lng", location.getLongitude());
                    param.put("bad_lat", location.getLatitude());
                    param.put("acy", location.getAccuracy());
                    param.put("spd", location.getSpeed());
                    param.put("src", location.getSource());
                    param.put("provider", location.getProvider());
                    param.put("ddfp", SystemUtil.getIMEI());

                    Omega.trackEvent("map_locsdk_restrict_latlng_area_bt", param);
                    areaEventReported = true;
                }
            }

            return false;
        }
        return true;
    }
}
