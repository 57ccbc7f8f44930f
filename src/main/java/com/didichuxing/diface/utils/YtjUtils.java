/*
 * Decrypts a comma-separated list of paths with AESPlus under key, then returns "1" if at least
 * one path exists on disk or "0" otherwise, encrypted with the same key.
 */
package com.didichuxing.diface.utils;

import android.text.TextUtils;

import com.didichuxing.dfbasesdk.utils.AESPlus;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.io.File;

public class YtjUtils {
    private YtjUtils() {
    }

    public static String filterExistingFiles(String key, String name) {
        String[] pathArray = new String[]{};
        String tmp = AESPlus.decrypt(key, name);
        LogUtils.logDebug(LogUtils.TAG, "ytj tmp====" + tmp);
        // Empty decrypted text leaves the array empty, so the answer is "0".
        if (!TextUtils.isEmpty(tmp)) {
            pathArray = tmp.split(",");
        }
        boolean exist = false;
        for (String p : pathArray) {
            exist |= new File(p).exists();
        }
        LogUtils.logDebug(LogUtils.TAG, "ytj exist====" + exist);
        return AESPlus.encrypt(key, exist ? "1" : "0");
    }
}
