package com.didi.sdk.keyreport.ui.widge.photo;

import android.widget.ImageView;

/**
 * A callback that will be triggered when the user presses in the area outside the picture.
 */
public interface OnOutsidePhotoTapListener {

    /**
     * Receives the ImageView that was pressed outside its picture.
     */
    void onOutsidePhotoTap(ImageView imageView);
}
