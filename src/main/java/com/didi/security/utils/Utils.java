/*
 * Static helpers for package checks, quiet execution and MD5 hex digests. runSafely swallows every
 * Throwable a task throws, and submitSafely hands that wrapper to an ExecutorService the caller
 * supplies.
 */
package com.didi.security.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class Utils {

    /**
     * 始终返回空列表
     */
    public static List<PackageInfo> getInstalledPackages(Context context) {
        // Ignores the context and returns a new, empty, mutable list on each call.
        return new ArrayList<>();
    }

    public static boolean isGsuiApp(Context context) {
        if (context == null) {
            return false;
        }
        // True only when WsgSecInfo.n0(context) returns exactly the fixed package name; a null
        // result gives false.
        return TextUtils.equals(WsgSecInfo.n0(context), "com.sdu.didi.gsui");
    }

    public static boolean isSystemPackage(PackageInfo packageInfo) {
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            int flags = packageInfo.applicationInfo.flags;
            // 包含 ApplicationInfo#FLAG_SYSTEM 或者 ApplicationInfo#FLAG_UPDATED_SYSTEM_APP
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                return true;
            }
        }
        return false;
    }

    public static void runSafely(Runnable runnable) {
        try {
            // Catches Throwable rather than Exception, so Errors are swallowed as well.
            runnable.run();
        } catch (Throwable ignore) {
        }
    }

    public static String md5(String content) {
        try {
            // 创建MessageDigest对象，指定MD5算法
            MessageDigest digest = MessageDigest.getInstance("MD5");

            // 将字符串转换为字节数组，并计算其MD5哈希值
            byte[] hash = digest.digest(content.getBytes(StandardCharsets.UTF_8));

            // 将字节数组转换为16进制字符串
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte becomes
                // exactly two lowercase hex digits: 32 characters for the 16-byte digest.
                hexString.append(String.format("%02x", b & 0xff));
            }

            // 返回MD5哈希值的字符串表示形式
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // 处理异常
            e.printStackTrace();
            // Callers get null rather than an exception if MD5 is unavailable; a null content
            // still throws NullPointerException earlier.
            return null;
        }
    }

    public static void submitSafely(ExecutorService executorService, Runnable runnable) {
        if (executorService == null) {
            // A null executor silently drops the task.
            return;
        }
        try {
            // The returned Future is discarded, so the caller can neither wait on the task nor
            // cancel it.
            executorService.submit(() -> {
                Utils.runSafely(runnable);
            });
        } catch (Throwable ignored) {
        }
    }

}
