/*
 * Static helpers used by the download code. They close streams without throwing, turn byte counts
 * into short size labels, check for an active network through the system ConnectivityManager, and
 * hash strings to 32-character lowercase MD5 hex. None of them keeps state.
 */
package com.didichuxing.download.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Utils {

    /**
     * A null argument is ignored, and an IOException from close is only printed, never rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses binary units and integer division, so values truncate: 1536 gives "1KB", and a negative
     * size falls into the first branch, e.g. "-5B".
     */
    public static String formatSize(long size) {
        if (size < (1024)) return String.valueOf(size) + "B";
        else if (size / 1024 < 1024) return String.valueOf(size / 1024) + "KB";
        else if (size / 1024 / 1024 < 1024) {
            // Scales by 100 before dividing to keep two decimals: 1572864 * 100 / 1048576 = 150,
            // printed as "1.50MB"; a remainder below 10 gets a leading zero, so 105 prints
            // "1.05MB".
            long sizeMb = size * 100 / 1024 / 1024;
            return String.valueOf(sizeMb / 100) + "." + (sizeMb % 100 < 10 ? "0" : "") + String.valueOf(sizeMb % 100) + "MB";
        } else {
            // Truncates to whole megabytes before scaling, so 1610612736 gives 1536 MB, then 1536
            // * 100 / 1024 = 150, printed as "1.50GB".
            long sizeGb = size / 1024 / 1024 * 100 / 1024;
            return String.valueOf(sizeGb / 100) + "." + (sizeGb % 100 < 10 ? "0" : "") + String.valueOf(sizeGb % 100) + "GB";
        }
    }
    public static boolean isNetworkAvailable(Context context) {
        if (null == context) {
            return false;
        }
        // Asks the application context, so any Context the caller passes reaches the same service.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null == manager) {
            return false;
        }

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        // Gives true only when an active network exists and reports itself available; having no
        // active network counts as unavailable.
        if (null != networkInfo && networkInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * A null input or any digest failure is caught and gives null instead of a hash.
     */
    public static String md5(String plainText) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes("UTF-8"));
            // The signum of 1 makes the digest a positive number, but toString(16) drops leading
            // zero digits, which the loop below puts back.
            String encryptedValue = new BigInteger(1, md.digest()).toString(16);
            while (encryptedValue.length() < 32) {
                encryptedValue = "0" + encryptedValue;
            }
            return encryptedValue;
        } catch (Exception e) {
            return null;
        }
    }

}
