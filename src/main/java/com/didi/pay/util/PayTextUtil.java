/*
 * Appends one query parameter to a URL with Android's Uri builder, and returns the input unchanged
 * when the URL or key is null or empty.
 */
package com.didi.pay.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 关于文本公共处理的工具类
 */
public class PayTextUtil {

    public static String appendQueryParameter(String url, String key, String value) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter(key, value);
            uri = builder.build();
            url = uri.toString();
        }
        return url;
    }
}
