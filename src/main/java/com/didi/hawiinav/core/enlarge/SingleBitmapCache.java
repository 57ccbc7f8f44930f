/*
 * Keeps one url and its bitmap: a lookup answers only for that exact url, each set replaces the
 * pair, and both methods are synchronized so a reader never sees the url of one pair with the
 * bitmap of another.
 */
package com.didi.hawiinav.core.enlarge;

import android.graphics.Bitmap;
import android.text.TextUtils;

public final class SingleBitmapCache {

    public String url;

    public Bitmap bitmap;

    public synchronized Bitmap getBitmapForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else if (url.equals(this.url)) {
            return bitmap;
        } else {
            return null;
        }
    }

    public synchronized void setBitmap(String url, Bitmap bitmap) {
        this.url = url;
        this.bitmap = bitmap;
    }
}
