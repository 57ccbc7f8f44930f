package com.didi.sdk.keyreport.media.mediaplayer;

import android.content.Context;

import java.io.File;

/**
 * Where the video cache keeps its files: the app's external cache, else its internal one.
 */
public class CacheDirUtils {

    public static File getVideoCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        return new File(base != null ? base : context.getCacheDir(), "video-cache");
    }
}
