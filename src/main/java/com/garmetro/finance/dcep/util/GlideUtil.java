/*
 * Loads an image URL into an ImageView with Glide, using one resource as both the placeholder and
 * the error image. A null view returns before any request is made. load2 passes -1 as that
 * resource.
 */
package com.garmetro.finance.dcep.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class GlideUtil {
    public static void load2(Context context, String url, ImageView img) {
        loadWithPlaceholder(context, url, img, -1);
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView img, int placeHolder) {
        if (img == null) {
            return;
        }

        RequestManager manager = Glide.with(context);
        RequestBuilder<Drawable> loader = manager.load(url).placeholder(placeHolder).error(placeHolder);
        loader.into(img);
    }

}
