/*
 * Loads turn-arrow bitmaps from assets through an AssetImageCache. Each asset path is built from
 * the small or large directory, the icon name and a fixed suffix.
 */
package com.didi.nav.sdk.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 从 assets 中按统一规则命名的路径加载转向箭头图标
 */

public final class TurnIcon {

    public static final String TAG = "TurnIcon ";
    public static final String LARGE_DIR = "didi_nav_sdk/directions_large/";
    public static final String SMALL_DIR = "didi_nav_sdk/directions_small/";
    public static final String SUFFIX = "@3x.png";

    /**
     * One builder is reused by both lookups and reset at the start of each, rather than a new
     * string being built per call.
     */
    public final StringBuilder pathBuilder = new StringBuilder(50);
    public final AssetImageCache imageCache;

    public TurnIcon(Context context) {
        imageCache = new AssetImageCache(context);
    }

    public Bitmap getSmallTurnIcon(String name) {
        MR2Log.d(TAG, "getBigTurnIcon " + name);
        pathBuilder.setLength(0);
        pathBuilder.append(SMALL_DIR).append(name).append(SUFFIX);
        return imageCache.get(pathBuilder.toString());
    }

    public Bitmap getLargeTurnIcon(String name) {
        MR2Log.d(TAG, "getNormalTurnIcon " + name);
        pathBuilder.setLength(0);
        pathBuilder.append(LARGE_DIR).append(name).append(SUFFIX);
        return imageCache.get(pathBuilder.toString());
    }

}
