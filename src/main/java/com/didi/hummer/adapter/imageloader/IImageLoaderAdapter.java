package com.didi.hummer.adapter.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Loads the images of Hummer pages.
 */
public interface IImageLoaderAdapter {

    /** Shows the image at url in the view, with placeholder while it loads and fallback if it fails. */
    void e(String url, Drawable placeholder, Drawable fallback, ImageView imageView);

    /** As e, with corners rounded by radius pixels. */
    void f(String url, Drawable placeholder, Drawable fallback, int radius, ImageView imageView);

    /** Loads the image at url and hands it over. */
    void g(String url, DrawableCallback callback);

    /** Loads the image at url and hands over its size. */
    void n(String url, ImageSizeCallback callback);
}
