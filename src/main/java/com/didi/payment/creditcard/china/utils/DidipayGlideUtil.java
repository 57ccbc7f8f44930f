/*
 * Loads an image URL or a Drawable into an ImageView with Glide, using the view's own context. A
 * null view, an empty URL or a null drawable returns without doing anything, so callers need no
 * null checks of their own.
 */
package com.didi.payment.creditcard.china.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

public class DidipayGlideUtil {
    public static void loadUrl(@Nullable ImageView iv, @Nullable String url) {
        if (iv == null || TextUtils.isEmpty(url)) {
            return;
        }

        Glide.with(iv.getContext())
                .load(url)
                .into(iv);
    }

    public static void loadDrawable(@Nullable ImageView iv, @Nullable Drawable drawable) {
        if (iv == null || drawable == null) {
            return;
        }

        Glide.with(iv.getContext())
                .load(drawable)
                .into(iv);
    }
}
