/*
 * Holds device and app information in static fields, taking most identifiers from WsgSecInfo and
 * screen and package data from a stored application Context. init must run first: it stores the
 * Context once and fills the account id cache on a background thread. The screen and package
 * getters throw a NullPointerException if init has not run. Three identifiers are cached lazily
 * and fetched again whenever the cached value is empty, and an uppercase MD5 hex helper is
 * provided.
 */
package com.didichuxing.upgrade.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@Deprecated
public class SystemUtil {
    /**
     * Lazy caches filled by the getters below; an empty value counts as not yet fetched.
     */
    public static String secureAccountId = null;
    public static String secureId = null;
    public static Context context = null;
    public static String secureDeviceKey = null;

    public static String getSecureToken() {
        return WsgSecInfo.t();
    }

    public static String getSecureId() {
        if (TextUtils.isEmpty(secureId)) {
            secureId = WsgSecInfo.x();
        }
        return secureId;
    }

    public static String getSecureAccountId() {
        if (TextUtils.isEmpty(secureAccountId)) {
            secureAccountId = WsgSecInfo.z();
        }
        return secureAccountId;
    }

    /**
     * Returns "" for an empty host or for one PingUtils cannot resolve; otherwise it pings the
     * resolved address and returns PingUtils' parsed result, and no hashing is done here.
     */
    public static String getHashedPingAddress(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String pingResult = PingUtils.resolveHost(str);
        if (TextUtils.isEmpty(pingResult)) {
            return "";
        }
        return PingUtils.parseResult(PingUtils.ping(5, 10, pingResult));
    }

    /**
     * Maps 0–9 to '0'–'9' (48 is '0') and 10–15 to 'A'–'F' (55 + 10 is 65, 'A').
     */
    public static char toHexChar(int i) {
        return (char) (i < 10 ? i + 48 : i + 55);
    }

    /**
     * Returns 32 uppercase hex characters for the 16-byte digest of the string's default-charset
     * bytes, or null if MD5 is unavailable. Example: byte 0x0A becomes "0A" through the under-16
     * branch, and byte -1 masks to 255 and becomes "FF".
     */
    public static char[] md5Hex(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(str.getBytes());
            byte[] digest = instance.digest();
            int length = digest.length << 1;
            char[] hexChars = new char[length];
            int index = 0;
            for (int pos = 0; pos < length; pos += 2) {
                byte b = digest[index];
                int value = b & 255;
                index = (byte) (index + 1);
                if (value < 16) {
                    hexChars[pos] = '0';
                    hexChars[pos + 1] = toHexChar(value);
                } else {
                    hexChars[pos] = toHexChar(value >> 4);
                    hexChars[pos + 1] = toHexChar(b & 15);
                }
            }
            return hexChars;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getBuildPropDigest() {
        // File.lastModified returns 0 for a missing or unreadable file, so the digest is then
        // taken of the string "0".
        char[] md5Hex = md5Hex(Long.valueOf(new File("/system/build.prop").lastModified()).toString());
        if (md5Hex == null) {
            return null;
        }
        return new String(md5Hex);
    }

    public static String getSecureSerial() {
        return WsgSecInfo.c0();
    }

    public static String getSecureBootId() {
        return WsgSecInfo.k0();
    }

    public static String getSecureDeviceKey() {
        if (TextUtils.isEmpty(secureDeviceKey)) {
            secureDeviceKey = WsgSecInfo.m0();
        }
        return secureDeviceKey;
    }

    public static int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getScreenSize() {
        return getScreenWidth() + "x" + getScreenHeight();
    }

    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getSdkVersion() {
        String str = Build.VERSION.SDK;
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public static int getSecureFlag() {
        return WsgSecInfo.l();
    }

    public static String getSecureName() {
        return WsgSecInfo.p();
    }

    /**
     * Only the first non-null Context is kept, and it is converted to the application context so
     * that no Activity is held.
     */
    public static void init(Context context) {
        if (SystemUtil.context != null || context == null) {
            return;
        }
        SystemUtil.context = context.getApplicationContext();
        new Thread("UpgradeSDK-Utils") {
            @Override
            public void run() {
                SystemUtil.getSecureAccountId();
            }
        }.start();
    }
}
