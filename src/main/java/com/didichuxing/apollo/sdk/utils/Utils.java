/*
 * Gathers device and security identifiers for the SDK, mostly by fetching them lazily from
 * WsgSecInfo into public static fields that later calls reuse. getUKey hashes the device id
 * together with Build properties. getDeviceId prefers the OAID on Android 10 and above, and
 * otherwise falls back to buildDeviceId, which itself reads the sec id and sec token. Because the
 * caches are public static fields, any code that assigns them changes what the getters return
 * next.
 */
package com.didichuxing.apollo.sdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.log.LogUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    public static String uKey;
    public static String secId;
    public static String oaid;
    public static String secToken;
    public static String deviceId;
    public static String secDeviceId;

    /**
     * 获取用户唯一标识
     */
    public static synchronized String getUKey() {
        // The key is computed once, and later calls return the cached MD5 until the field is
        // emptied. Null Build strings become empty strings, so they add nothing to the hashed
        // text.
        if (TextUtils.isEmpty(uKey)) {
            String deviceId = getDeviceId();
            String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
            String display = Build.DISPLAY == null ? "" : Build.DISPLAY;
            String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE;
            String board = Build.BOARD == null ? "" : Build.BOARD;

            String temp = deviceId + fingerprint + display + hardware + board;
            uKey = md5(temp);
        }
        LogUtils.log("uKey: " + uKey);
        return uKey;
    }

    /**
     * 设备唯一标识
     */
    public static String getOaid() {
        // An empty or null result from WsgSecInfo is not kept, so the next call asks again. The
        // same holds for secId, secToken and secDeviceId below.
        if (TextUtils.isEmpty(oaid)) {
            oaid = WsgSecInfo.getOaid();
        }

        return oaid;
    }

    public static String getSecId() {
        if (TextUtils.isEmpty(secId)) {
            secId = WsgSecInfo.getSecId();
        }
        return secId;
    }

    /**
     * 获取设备标识或者构造一个唯一码
     */
    public static String getDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        // Build.VERSION_CODES.Q is API level 29 (Android 10). Older devices skip the OAID and go
        // straight to the built id.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Utils.getOaid();
        }
        // A literal "null" string, in any letter case, is treated like a missing OAID.
        if (TextUtils.isEmpty(deviceId) || "null".equalsIgnoreCase(deviceId)) {
            deviceId = buildDeviceId();
        }

        return deviceId;
    }

    /**
     * 根据设备特征拼凑一个唯一码
     */
    public static String buildDeviceId() {
        // Each appended digit is a length modulo 10. For example, a BOARD of "msm8998" (7
        // characters) adds 7, and a 12-character value adds 2. A returned id is therefore 15
        // characters long: this prefix plus 13 digits.
        StringBuilder sb = new StringBuilder("35");
        //BOARD 主板
        sb.append(Build.BOARD.length() % 10);
        sb.append(Utils.getSecId().length() % 10);
        //CPU_ABI CPU指令集
        sb.append(Build.CPU_ABI.length() % 10);
        //DEVICE 设备名
        sb.append(Build.DEVICE.length() % 10);
        //DISPLAY 版本显示号
        sb.append(Build.DISPLAY.length() % 10);
        //HOST 编译主机
        sb.append(Build.HOST.length() % 10);
        //ID 修订版本列表
        sb.append(Build.ID.length() % 10);
        //MANUFACTURER 硬件制造商
        sb.append(Build.MANUFACTURER.length() % 10);
        sb.append(Utils.getSecToken().length() % 10);
        sb.append(Build.PRODUCT.length() % 10);
        //TAGS 描述build的标签
        sb.append(Build.TAGS.length() % 10);
        //TYPE builder类型
        sb.append(Build.TYPE.length() % 10);
        //USER
        sb.append(Build.USER.length() % 10); //13 位
        return sb.toString();
    }

    public static String getSecToken() {
        if (TextUtils.isEmpty(secToken)) {
            secToken = WsgSecInfo.getSecToken();
        }
        return secToken;
    }

    /**
     * 获得手机系统（android/ios）
     */
    public static String getPlatform() {
        return "android";
    }

    /**
     * 获取密钥
     */
    public static String getSecKey() {
        // Unlike the cached getters above, this asks WsgSecInfo again on every call, as does
        // getSecAppId.
        return WsgSecInfo.getSecKey();
    }

    public static String getSecDeviceId() {
        if (TextUtils.isEmpty(secDeviceId)) {
            secDeviceId = WsgSecInfo.getSecDeviceId();
        }
        return secDeviceId;
    }

    public static int getSecVersion() {
        // Integer.parseInt throws NumberFormatException if the reported version is null or not a
        // decimal integer.
        return Integer.parseInt(WsgSecInfo.getSecVersion());
    }

    public static String getSecAppId() {
        return WsgSecInfo.getSecAppId();
    }

    /**
     * MD5摘要
     */
    public static String md5(String input) {
        // Stays empty if MD5 is unavailable. The input is encoded with the platform default
        // charset before hashing.
        String string = "";
        try {
            // get MessageDigest instance
            MessageDigest digest = MessageDigest.getInstance("MD5");

            // generate digest
            digest.update(input.getBytes());

            // get md5 bytes
            byte[] digestByte = digest.digest();

            // build md5 hex string (no zero padding)
            StringBuffer buffer = new StringBuffer();

            for (int offset = 0; offset < digestByte.length; offset++) {
                // Masking with 0xff maps signed bytes to 0–255, so byte -1 becomes 255 and prints
                // "ff". A byte of 0x05 prints just "5", so the hex string can be shorter than 32
                // characters.
                buffer.append(Integer.toHexString(digestByte[offset] & 0xff));
            }

            string = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return string;
    }
}
