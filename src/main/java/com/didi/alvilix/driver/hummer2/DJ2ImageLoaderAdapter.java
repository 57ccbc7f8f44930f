/*
 * Wraps the framework's default image loader so that the URL or key given to each of the four
 * overridden methods is first passed through UrlUtils.toHttps, and only the rewritten value
 * reaches the superclass. Drawables, radius, the target view and callbacks pass through unchanged.
 */
package com.didi.alvilix.driver.hummer2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.didi.alvilix.driver.base.web.UrlUtils;
import com.didi.hummer2.adapter.imageloader.DrawableCallback;
import com.didi.hummer2.adapter.imageloader.ImageSizeCallback;
import com.didi.hummer2.adapter.imageloader.impl.DefaultImageLoaderAdapter;

public class DJ2ImageLoaderAdapter extends DefaultImageLoaderAdapter {
    @Override
    public void e(String url, Drawable defaultIcon, Drawable errorIcon, ImageView imageView) {
        super.e(UrlUtils.toHttps(url), defaultIcon, errorIcon, imageView);
    }

    @Override
    public void f(String url, Drawable defaultIcon, Drawable errorIcon, int radius, ImageView imageView) {
        super.f(UrlUtils.toHttps(url), defaultIcon, errorIcon, radius, imageView);
    }

    @Override
    public void h(String key, ImageSizeCallback callback) {
        // Keys get the same rewrite as the view-loading URLs, so a lookup by key uses the same
        // string those methods fetched.
        super.h(UrlUtils.toHttps(key), callback);
    }

    @Override
    public void m(String key, DrawableCallback callback) {
        super.m(UrlUtils.toHttps(key), callback);
    }
}
