package com.didi.beatles.im.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/** Links of the IM pages. */
public final class IMUriUtils {

    private IMUriUtils() {
    }

    /** The link with each parameter appended to its query; an empty link stays as it is. */
    public static String appendQueryParams(String url, Map<String, Object> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }
}
