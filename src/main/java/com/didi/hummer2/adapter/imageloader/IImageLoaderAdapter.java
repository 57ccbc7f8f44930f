package com.didi.hummer2.adapter.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Loads the images of Hummer2 pages.
 */
public interface IImageLoaderAdapter {

    /** Shows the image at url in the view, with placeholder while it loads and fallback if it fails. */
    void e(String url, Drawable placeholder, Drawable fallback, ImageView imageView);

    /** As e, with corners rounded by radius pixels. */
    void f(String url, Drawable placeholder, Drawable fallback, int radius, ImageView imageView);

    /** Loads the image at url and hands over its size. */
    void h(String url, ImageSizeCallback callback);

    /** Loads the image at url and hands it over. */
    void m(String url, DrawableCallback callback);
}
