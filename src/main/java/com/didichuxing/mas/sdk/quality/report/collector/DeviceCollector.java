/*
 * Builds and caches device identifiers for quality reports. getDeviceId prefers the WsgSecInfo.h()
 * value on Android Q and later, and otherwise falls back to digits derived from string lengths.
 * getDeviceHash folds that id and several Build fields into an MD5 hex string. Each getter keeps
 * its result in a public static field and reuses it while the field is non-empty.
 */
package com.didichuxing.mas.sdk.quality.report.collector;

import android.os.Build;
import android.text.TextUtils;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceCollector {
    public static String wsgId;
    public static String wsgId2;
    public static String wsgToken;
    public static String wsgCode;
    public static String deviceHash;

    /**
     * Fetches lazily. An empty or null result is not cached, so the next call asks WsgSecInfo
     * again.
     */
    public static String getWsgId() {
        if (TextUtils.isEmpty(wsgId2)) {
            wsgId2 = WsgSecInfo.h();
        }
        return wsgId2;
    }

    /**
     * Synchronized so the hash is computed once under concurrent first calls. Null Build fields
     * become empty strings before they are concatenated.
     */
    public static synchronized String getDeviceHash() {
        if (TextUtils.isEmpty(deviceHash)) {
            String deviceId = getDeviceId();
            String fingerprint = Build.FINGERPRINT;
            if (fingerprint == null) {
                fingerprint = "";
            }
            String display = Build.DISPLAY;
            if (display == null) {
                display = "";
            }
            String hardware = Build.HARDWARE;
            if (hardware == null) {
                hardware = "";
            }
            String board = Build.BOARD;
            if (board == null) {
                board = "";
            }
            StringBuilder hashBuild = new StringBuilder();
            hashBuild.append(deviceId).append(fingerprint).append(display).append(hardware).append(board);
            deviceHash = md5(hashBuild.toString());
        }
        return deviceHash;
    }

    public static String getWsgToken() {
        if (TextUtils.isEmpty(wsgToken)) {
            wsgToken = WsgSecInfo.t();
        }
        return wsgToken;
    }

    public static String getDeviceId() {
        if (!TextUtils.isEmpty(wsgId)) {
            // 如果有值直接返回上次的deviceId
            return wsgId;
        }
        // Below Android Q, wsgId stays empty here, so the fallback id is always used on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wsgId = getWsgId();
        }
        // A literal "null" string, in any letter case, is treated the same as no value.
        if (TextUtils.isEmpty(wsgId) || "null".equalsIgnoreCase(wsgId)) {
            wsgId = buildFallbackDeviceId();
        }
        return wsgId;
    }

    /**
     * Produces "35" followed by 13 digits, 15 characters in all. Each digit is the length of one
     * source string modulo 10, so a BOARD of length 12 contributes the digit 2.
     */
    public static String buildFallbackDeviceId() {
        StringBuilder b = new StringBuilder();
        b.append("35");
        b.append(Build.BOARD.length() % 10);
        b.append(getWsgToken().length() % 10);
        b.append(Build.CPU_ABI.length() % 10);
        b.append(Build.DEVICE.length() % 10);
        b.append(Build.DISPLAY.length() % 10);
        b.append(Build.HOST.length() % 10);
        b.append(Build.ID.length() % 10);
        b.append(Build.MANUFACTURER.length() % 10);
        b.append(getWsgCode().length() % 10);
        b.append(Build.PRODUCT.length() % 10);
        b.append(Build.TAGS.length() % 10);
        b.append(Build.TYPE.length() % 10);
        b.append(Build.USER.length() % 10);
        return b.toString();
    }

    public static String getWsgCode() {
        if (TextUtils.isEmpty(wsgCode)) {
            wsgCode = WsgSecInfo.c0();
        }
        return wsgCode;
    }


    public static String getSecInfo() {
        return WsgSecInfo.k0();
    }


    /**
     * Each digest byte is masked to 0–255 and written as hex without zero padding, so 0x0A becomes
     * "a" and the result can be shorter than 32 characters. The input is encoded with the platform
     * default charset, and the method returns an empty string when MD5 is unavailable.
     */
    public static String md5(String str) {
        try {
            MessageDigest ensureMessageDigest = MessageDigest.getInstance("MD5");
            ensureMessageDigest.update(str.getBytes());
            byte[] digest = ensureMessageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                stringBuffer.append(Integer.toHexString(digest[i] & 255));
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
