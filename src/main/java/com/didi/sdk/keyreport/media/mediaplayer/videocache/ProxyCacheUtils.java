package com.didi.sdk.keyreport.media.mediaplayer.videocache;

import com.didi.sdk.util.MD5;

import java.util.Locale;

/**
 * Helpers of the video cache.
 */
public class ProxyCacheUtils {

    /** The url's MD5 as lower-case hex, used as its cache file's name. */
    public static String computeMD5(String url) {
        return MD5.toMD5(url).toLowerCase(Locale.US);
    }
}
