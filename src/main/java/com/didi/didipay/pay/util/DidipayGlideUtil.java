/*
 * Loads a Drawable or an image URL into an ImageView through Glide, bound to the view's own
 * context. Each method does nothing when the view is null or the source is missing; for URLs,
 * TextUtils.isEmpty treats both null and "" as missing.
 */
package com.didi.didipay.pay.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

public class DidipayGlideUtil {
    public DidipayGlideUtil() {
    }

    public static void loadDrawable(@Nullable ImageView icon, @Nullable Drawable source) {
        if (icon != null && source != null) {
            Glide.with(icon.getContext()).load(source).into(icon);
        }
    }

    public static void loadUrl(@Nullable ImageView icon, @Nullable String url) {
        if (icon != null && !TextUtils.isEmpty(url)) {
            Glide.with(icon.getContext()).load(url).into(icon);
        }
    }
}
