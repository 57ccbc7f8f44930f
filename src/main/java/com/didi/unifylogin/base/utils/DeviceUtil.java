/*
 * Reads device identifiers (IMEI, SD card CID, CPU info text, SIM serial and Android ID) and
 * caches each one in a volatile static field. Every getter except getIMEI checks the cache, then
 * checks again under the class lock before reading, so threads racing on an empty cache do not
 * read the source twice. An empty string counts as unset, so a failed read leaves the cache open
 * to another attempt on the next call. updateIMEI replaces the cached IMEI with the
 * TelephonyManager value followed by an MD5 hex of the build.prop modification time.
 */
package com.didi.unifylogin.base.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.io.Streams;

import java.io.File;
import java.io.FileReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 设备工具
 */
public class DeviceUtil {
    private static volatile String sImei;
    private static volatile String sSDCardId;
    private static volatile String sCpuNo;
    private static volatile String sSimSerialNumber;
    private static volatile String sAndroidId;

    /*
     * 获取IMEI
     */
    public static String getIMEI() {
        // Unlike the other getters, this check takes no lock. The cache is refilled from
        // SystemUtil whenever it is null or empty.
        if (TextUtils.isEmpty(sImei)) {
            sImei = SystemUtil.getIMEI();
        }
        return sImei;
    }

    /**
     * 在已获得READ_PHONE_STATE权限时重新读取并设置IMEI
     *
     * @param context
     */
    public static void updateIMEI(Context context) {
        // Without READ_PHONE_STATE nothing is read, and the cached value stays as it was.
        if (!SystemUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE))
            return;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                String imei = telephonyManager.getDeviceId();
                // Rejects null, empty, the literal text null and values that SystemUtil.isSameChar
                // flags, which leaves the earlier IMEI in place.
                if (imei != null && imei.length() > 0 && !imei.equals("null") && !SystemUtil.isSameChar(imei)) {
                    // If getLastModifiedMD5Str returns null, string concatenation appends the text
                    // null.
                    sImei = imei + getLastModifiedMD5Str();
                }
            } catch (Throwable throwable) {
                Log.e("SystemUtil", "", throwable);
            }
        }
    }

    private static final String getLastModifiedMD5Str() {
        // lastModified gives 0 when the file cannot be read, so the digest is then taken of the
        // string 0.
        char[] xx = md5(Long.valueOf(new File("/system/build.prop").lastModified()).toString());
        if (xx == null) {
            return null;
        }
        return new String(xx);
    }

    private static final char[] md5(String src) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(src.getBytes());
            byte[] data = digest.digest();
            int size = data.length;
            char[] chars = new char[size * 2];
            // convert the digested bytes to a string...
            for (int i = 0, j = 0; i < size; i++) {
                // Masking with 0xFF turns a signed byte such as -1 into 255, which becomes FF. A
                // value below 16, such as 10, gets a leading 0 and becomes 0A. Each byte therefore
                // yields two uppercase digits, so the 16 MD5 bytes give 32 chars.
                int v = data[i] & 0xFF;
                if (v < 16) {
                    chars[j++] = '0';
                    chars[j++] = getHexchar(v);
                } else {
                    chars[j++] = getHexchar(v >> 4);
                    chars[j++] = getHexchar(v & 0xF);
                }
            }
            return chars;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // null is returned only when the platform has no MD5 provider.
        return null;
    }


    private static String getIMEIFromBuild(){
        // Builds 35 followed by thirteen digits, each the length of one Build field mod 10. For
        // example, a six-letter brand contributes 6, and the whole result is fifteen characters
        // long.
        return "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10)
                + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
    }

    /**
     * 读取 sd 卡信息
     */
    public static String getSDCardId() {
        if (TextUtils.isEmpty(sSDCardId)) {
            // 防止多线程初始化重复
            synchronized (DeviceUtil.class) {
                if(TextUtils.isEmpty(sSDCardId)) {
                    // Scans mmcblk0 to mmcblk4 and keeps the first non-empty cid.
                    for (int i = 0; i < 5; i++) {
                        String type = readFromPath(String.format("/sys/block/mmcblk%s/device/type", i));
                        // The test passes for every type except sd, including a missing type file,
                        // which reads as null.
                        if ("mmc".equalsIgnoreCase(type) ||
                                !"sd".equalsIgnoreCase(type)) {
                            String cid = readFromPath(String.format("/sys/block/mmcblk%s/device/cid", i));
                            if (!TextUtils.isEmpty(cid)) {
                                sSDCardId = cid;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return sSDCardId;
    }

    public static String getCpuNo() {
        if (TextUtils.isEmpty(sCpuNo)) {
            // 防止多线程初始化重复
            synchronized (DeviceUtil.class) {
                if (TextUtils.isEmpty(sCpuNo)) {
                    try {
                        // The whole trimmed /proc/cpuinfo text is cached. readFromPath catches its
                        // own errors and returns null, so a failed read leaves the cache empty,
                        // and the next call tries again.
                        sCpuNo = readFromPath("/proc/cpuinfo");
                    } catch (Exception e) {
                        e.printStackTrace();
                        sCpuNo = "";
                    }
                }
            }
        }
        return sCpuNo;
    }

    public static String getSimSerialNumber(Context ctx) {
        if (TextUtils.isEmpty(sSimSerialNumber)) {
            // 防止多线程初始化重复
            synchronized (DeviceUtil.class) {
                if (TextUtils.isEmpty(sSimSerialNumber)) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                        // A null context or a missing TelephonyManager throws into the catch. The
                        // catch stores an empty string, which the next call still treats as unset.
                        sSimSerialNumber = telephonyManager.getSimSerialNumber();
                    } catch (Exception e) {
                        e.printStackTrace();
                        sSimSerialNumber = "";
                    }
                }
            }
        }
        return sSimSerialNumber;
    }

    public static String getAndroidId(Context ctx) {
        if (TextUtils.isEmpty(sAndroidId)) {
            // 防止多线程初始化重复
            synchronized (DeviceUtil.class) {
                if (TextUtils.isEmpty(sAndroidId)) {
                    try {
                        sAndroidId = Settings.Secure.getString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sAndroidId = "";
                    }
                }
            }
        }
        return sAndroidId;
    }

    private static String readFromPath(String path) {
        try {
            // Returns the file text with surrounding whitespace trimmed, or null on any failure,
            // such as a missing path.
            return Streams.readFully(new FileReader(path)).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Maps 0 to 9 onto ASCII 48 onward and 10 to 15 onto 65 onward, so 3 gives 3 and 11 gives B.
     */
    private static final char getHexchar(int i) {
        if (i < 10)
            return (char) (48 + i);
        return (char) (65 + (i - 10));
    }
}
