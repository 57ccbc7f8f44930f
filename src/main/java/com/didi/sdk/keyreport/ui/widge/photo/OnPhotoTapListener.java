package com.didi.sdk.keyreport.ui.widge.photo;

import android.widget.ImageView;

/**
 * A callback triggered when the user taps on the image.
 */
public interface OnPhotoTapListener {

	/**
	 * Receives the tapped ImageView with the tap's x and y values.
	 */
	void onPhotoTap(ImageView view, float x, float y);
}
