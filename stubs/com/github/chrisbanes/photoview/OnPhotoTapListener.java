package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * Part of the PhotoView stand-in (see {@link PhotoView}): told of a tap on the picture, with the
 * tap's place as fractions (0 to 1) of the picture's shown width and height.
 */
public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
