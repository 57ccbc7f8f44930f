/*
 * Picks the hidden .WL log folder under the external cache when that cache exists and is writable,
 * otherwise under the internal cache, and creates the folder if absent.
 */
package com.didi.sdk.audiorecorder.utils;

import android.content.Context;

import java.io.File;

final class LogRootDir {

    private LogRootDir() {}

    public static File get(Context context) {
        File result = context.getExternalCacheDir();

        if (null == result || !result.canWrite()) {
            result = context.getCacheDir();
        }

        if (null != result) {
            result = new File(result.getAbsolutePath() + "/.WL");
            if (!result.exists()) {
                result.mkdirs();
            }
        }

        return result;
    }

}
