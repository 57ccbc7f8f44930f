/*
 * Performs the same add-or-update marker step as BlockBubbleThumbRunnable, but first asks
 * NavigationView.hasTraffic about the captured view. When that check is true, the bubble is not
 * shown. Instead a log line is written and an analytics event with case_type 2 is recorded.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.log.HWLog;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

class ProcessBlockBubbleThumbRunnable
		implements Runnable
{
	public final ProcessBlockBubbleThumbCallback callback;

	public ProcessBlockBubbleThumbRunnable(ProcessBlockBubbleThumbCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run()
	{
		if (NavigationView.hasTraffic(callback.view))
		{
			HWLog.log("blockBubble", "show after hide");
			Map<String, Object> params = new HashMap<>();
			params.put("case_type", Integer.valueOf(2));
			Omega.trackEvent("tech_hawaii_sdk_bad_case", params);
			return;
		}
		if (callback.mode == 0)
		{
			callback.markerManager.addBlockBubble(callback.setting);
			return;
		}
		if (callback.mode == 1)
		{
			callback.markerManager.updateBlockBubble(callback.setting);
			return;
		}
	}
}
