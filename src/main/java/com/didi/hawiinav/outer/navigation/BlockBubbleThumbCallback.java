/*
 * Handles the outcome of a block-bubble image load, either as a network callback or as a
 * bitmap-loader listener. On success it queues a BlockBubbleThumbRunnable on the view's post
 * handler, and that runnable adds or updates the marker. A failure is only logged. The four fields
 * are fixed at construction and are read later by the runnable.
 */
package com.didi.hawiinav.outer.navigation;

import android.graphics.Bitmap;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.bubble.BlockBubbleSetting;

class BlockBubbleThumbCallback
		implements AsyncNetUtils.Callback, BitmapUtil.ImageLoadListener
{
	public final NavigationView view;
	/**
	 * 0 makes the runnable add the bubble, 1 makes it update the bubble, and any other value makes
	 * it do nothing.
	 */
	public final int mode;
	public final LableMarkerManager_v3 markerManager;
	public final BlockBubbleSetting setting;

	public BlockBubbleThumbCallback(NavigationView view, int mode, LableMarkerManager_v3 markerManager, BlockBubbleSetting setting) {
		this.view = view;
		this.mode = mode;
		this.markerManager = markerManager;
		this.setting = setting;
	}
	
	@Override
	public void onFailed(int errno, Exception ex)
	{
		HWLog.log("NavigationView", "blockBubbleCallback onFailed : " + ex.getMessage());
	}
	
	@Override
	public void onSuccess(byte[] data)
	{
		HWLog.log("blockBubble", "load block bitmap success");
		// The downloaded bytes are not passed on, because the queued runnable reads only this
		// callback's fields.
		NavigationView.getPostHandler(view).post(new BlockBubbleThumbRunnable(this));
	}

	/** The thumbnail came through BitmapUtil's download (it is cached there): the same marker step. */
	@Override
	public void onBitmapLoaded(String url, Bitmap bitmap)
	{
		// Passing null is harmless here, since onSuccess never reads its data argument.
		onSuccess(null);
	}
}
