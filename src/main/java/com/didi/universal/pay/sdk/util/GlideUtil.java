/*
 * Loads an image URL into an ImageView with Glide, using one resource id as both the placeholder
 * and the error image.
 */
package com.didi.universal.pay.sdk.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        // Passes -1 as the resource id for both placeholder and error.
        loadImageWithPlaceholder(context, url, imageView, -1);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholder) {
        // A null view returns before Glide.with(context) is ever called.
        if (imageView == null) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
