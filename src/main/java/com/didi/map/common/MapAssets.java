package com.didi.map.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Reads the map's pictures from the app's assets. */
public final class MapAssets {

    private MapAssets() {
    }

    /** The picture at path in the assets, or null when there is none or it does not decode. */
    public static Bitmap bitmap(Context context, String path) {
        return bitmap(context, path, null);
    }

    /** Decodes with the given options; with inJustDecodeBounds only the options' size is filled in. */
    public static Bitmap bitmap(Context context, String path, BitmapFactory.Options options) {
        if (context == null || path == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
