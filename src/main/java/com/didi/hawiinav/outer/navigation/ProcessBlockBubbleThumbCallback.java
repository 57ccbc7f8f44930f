package com.didi.hawiinav.outer.navigation;

import android.graphics.Bitmap;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.bubble.BlockBubbleSetting;

/**
 * Network callback for the block bubble image that posts the ProcessBlockBubbleThumbRunnable check-then-show
 * runnable on success.
 */
class ProcessBlockBubbleThumbCallback
		implements AsyncNetUtils.Callback, BitmapUtil.ImageLoadListener
{
	public final NavigationView view;
	public final int mode;
	public final LableMarkerManager_v3 markerManager;
	public final BlockBubbleSetting setting;

	public ProcessBlockBubbleThumbCallback(NavigationView view, int mode, LableMarkerManager_v3 markerManager, BlockBubbleSetting setting) {
		this.view = view;
		this.mode = mode;
		this.markerManager = markerManager;
		this.setting = setting;
	}
	
	@Override
	public void onFailed(int errno, Exception ex)
	{
		// Failure is only logged; ex.getMessage() throws if ex is null.
		HWLog.log("NavigationView", "new blockBubbleCallback onFailed : " + ex.getMessage());
	}
	
	@Override
	public void onSuccess(byte[] data)
	{
		HWLog.log("blockBubble", "new load block bitmap success");
		// Data is ignored; the posted runnable decides whether to show the bubble at all.
		NavigationView.getPostHandler(view).post(new ProcessBlockBubbleThumbRunnable(this));
	}

	/** The thumbnail came through BitmapUtil's download (it is cached there): the same marker step. */
	@Override
	public void onBitmapLoaded(String url, Bitmap bitmap)
	{
		onSuccess(null);
	}
}
