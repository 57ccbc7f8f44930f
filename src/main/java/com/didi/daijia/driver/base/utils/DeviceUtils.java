/*
 * Static helpers that answer device questions: whether a package is installed or a permission is
 * granted, a hashed client identifier, the serial number read by reflection, whether the maker or
 * brand matches given tags, whether the SIM is usable, and the locale as a language tag. Failures
 * inside these helpers are caught, and a default (false, the caller's default, or an empty string)
 * is returned instead. The only shared state is the cached clientId, filled on the first
 * getClientId call.
 */
package com.didi.daijia.driver.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.APPConstants;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.kop.utils.CipherUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Locale;

public final class DeviceUtils {
    public static final String TAG = "DeviceUtils";

    public static final String MANUFACTURER_XIAOMI = "xiaomi";

    public static final String MANUFACTURER_HONGMI = "hongmi";

    /**
     * Device id cached by getClientId; it is fetched again on any call that finds it still empty.
     */
    public static String clientId = "";

    /**
     * A null or empty name returns false without a lookup; any exception from the lookup, such as
     * the package not being found, leaves pi null, so the result is false.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        boolean ret = false;
        if (pkgName != null && !pkgName.isEmpty()) {
            PackageInfo pi = null;
            try {
                PackageManager pm = context.getPackageManager();
                pi = pm.getPackageInfo(pkgName, 0);
            } catch (Exception e) {
            }
            if (pi != null) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns def only when the permission check throws; otherwise true when granted and false
     * when denied.
     */
    public static boolean hasPermission(Context context, String permission, boolean def) {
        try {
            boolean perm = context.checkCallingOrSelfPermission(permission)
                    == PackageManager.PERMISSION_GRANTED;
            return perm;
        } catch (Exception e) {
        }
        return def;
    }


    /**
     * Hashes the cached device id followed by the WsgSecInfo device info: for id "abc" and info
     * "xyz" it returns the MD5 of the UTF-8 bytes of "abcxyz". Only the id is cached; the device
     * info is read again on every call.
     */
    public static String getClientId(Context context) {
        if (TextUtils.isEmpty(clientId)) {
            clientId = com.didi.support.device.DeviceUtils.getDeviceId(context);
        }

        String ck = WsgSecInfo.getDeviceInfo();
        String ts = clientId + ck;

        String result;
        try {
            result = CipherUtils.md5(ts.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            PLog.error(TAG, "getClientId md5 error");
            // UTF-8 support is required on every Java platform, but the checked exception must
            // still be handled; an empty string is returned in that case.
            result = "";
        }

        return result;
    }

    /**
     * SystemProperties is not public API, so its static get(String) is reached by reflection; any
     * failure leaves the empty string.
     */
    public static String getSerialNumber() {
        String serialNumber = "";
        Class<?> c;
        try {
            c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serialNumber = (String) (get.invoke(c, "ro.serialno"));
        } catch (Exception e) {
        }
        return serialNumber;
    }

    /**
     * Substring test against the lower-cased manufacturer, then the brand; s itself is not
     * lower-cased, so manufacturer "Xiaomi" matches "xiaomi" but not "Xiaomi".
     */
    public static boolean isManufacturerMatch(String s) {
        boolean result = false;
        if (APPConstants.manufacturer != null && APPConstants.manufacturer.toLowerCase().contains(s)) {
            result = true;
        }
        if (!result && APPConstants.brand != null && APPConstants.brand.toLowerCase().contains(s)) {
            result = true;
        }

        return result;
    }

    public static boolean isXiaomiOrHongmi() {
        return DeviceUtils.matchesAnyManufacturer(MANUFACTURER_XIAOMI, MANUFACTURER_HONGMI);
    }

    /**
     * Returns true at the first matching tag; an empty tag list gives false.
     */
    public static boolean matchesAnyManufacturer(String... tags) {
        for (String tag : tags) {
            if (DeviceUtils.isManufacturerMatch(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only SIM_STATE_READY and SIM_STATE_NETWORK_LOCKED count as ready; any other state, or an
     * exception such as a missing telephony service, gives false.
     */
    public static boolean isSimReady(Context context){

        boolean isReady = false;

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            PLog.debug(TAG, "[isSimReady]" + tm.getSimState());
            if (TelephonyManager.SIM_STATE_READY == tm.getSimState() ||
                    TelephonyManager.SIM_STATE_NETWORK_LOCKED == tm.getSimState()) {
                isReady = true;
            } else {
                isReady = false;
            }
        } catch (Exception e) {
            PLog.error(TAG, "[isSimReady]" + e);
        }

        return isReady;
    }

    /** The device's language as the safety pages take it: language and country, e.g. "zh-CN". */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage()
                : locale.getLanguage() + "-" + locale.getCountry();
    }
}
