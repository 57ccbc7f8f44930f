/*
 * Derives a device identifier as an uppercase hex SHA-1 digest. getDeviceId joins getAndroidId's
 * result and buildDeviceInfo's output with "|", hashes the joined text with sha1, and formats the
 * digest with toHexUpper. buildDeviceInfo appends three strings from WsgSecInfo to a fixed prefix,
 * putting in a fixed fallback word for any that is null, and Base64-encodes the whole.
 */
package com.didi.ifx.license;

import android.content.Context;
import android.util.Base64;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.security.MessageDigest;
import java.util.Locale;

class DeviceIdUtil {

    public DeviceIdUtil() {
    }

    public static String getAndroidId(Context context) {
        return "androidId";
    }

    public static String toHexUpper(byte[] bytes) {
        StringBuilder ring = new StringBuilder();
        String s;
        for(int i = 0; i < bytes.length; i++) {
            // Each byte is masked to 0..255 and padded to two digits, so 0x0F becomes "0F".
            s = Integer.toHexString(bytes[i] & 0xFF);
            if (s.length() == 1)
                ring.append("0");
            ring.append(s);
        }
        return ring.toString().toUpperCase(Locale.CHINA);
    }

    public static byte[] sha1(String text) {
        MessageDigest mdSha1;
        try {
            mdSha1 = MessageDigest.getInstance("SHA1");
            mdSha1.reset();
            mdSha1.update(text.getBytes("UTF-8"));
            return mdSha1.digest();
        } catch (Exception e) {
            // On any failure an empty array is returned, which toHexUpper turns into "", and
            // getDeviceId then returns null.
            return "".getBytes();
        }
    }

    public static String buildDeviceInfo(Context context) {
        String deviceInfo = "3883756";
        String propertyString;
        propertyString = WsgSecInfo.u(context);
        deviceInfo += propertyString != null ? propertyString : "brand";
        propertyString = WsgSecInfo.d0(context);
        deviceInfo += propertyString != null ? propertyString : "model";
        propertyString = WsgSecInfo.y(context);
        deviceInfo += propertyString != null ? propertyString : "cpu";

        // Base64.DEFAULT adds line breaks, including a trailing newline, and these become part of
        // the hashed input.
        return Base64.encodeToString(deviceInfo.getBytes(), Base64.DEFAULT);
    }

    public static String getDeviceId(Context context) {
        StringBuilder deviceIdBuilder = new StringBuilder();
        String androidId = getAndroidId(context);
        String deviceInfo = buildDeviceInfo(context);
        // The "|" separator is added only when androidId is non-empty.
        if (androidId != null && androidId.length() > 0)
            deviceIdBuilder.append(androidId).append("|");

        if (deviceInfo != null && deviceInfo.length() > 0)
            deviceIdBuilder.append(deviceInfo);

        // null is returned when both parts are empty or when hashing produced an empty result.
        if (deviceIdBuilder.length() > 0) {
            String deviceId = toHexUpper(sha1(deviceIdBuilder.toString()));
            if (deviceId != null && deviceId.length() > 0) {
                return deviceId;
            }
        }
        return null;
    }

}
