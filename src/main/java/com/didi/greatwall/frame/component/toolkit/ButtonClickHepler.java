/*
 * Debounces clicks with static state shared across the whole process, so every caller shares one
 * last click.
 */
package com.didi.greatwall.frame.component.toolkit;

public class ButtonClickHepler {
	public static long lastClickTime;
	public static final long MIN_CLICK_INTERVAL = 1000;
	public static int lastViewId = -1;


	public static boolean isFastClick() {
		return isFastClick(-1, MIN_CLICK_INTERVAL);
	}

	public static boolean isFastClick(int viewId) {
		return isFastClick(viewId, MIN_CLICK_INTERVAL);
	}

	/***
	 * 每次点击时，记录当前点击的view的id与点击的时间，根据此判断是否是快速点击
	 */
	public static boolean isFastClick(int viewId, long minIntervalTime) {
		boolean flag = false;
		long curClickTime = System.currentTimeMillis();
		long lastTime = lastClickTime;
		// A click counts as fast only for the same view ID within the interval. Example: accepted
		// at 1000 ms, the same view at 1500 ms is fast and does not move the reference time, and
		// at 2100 ms it is accepted. Because lastClickTime starts at 0, the first click is never
		// fast.
		if ((lastViewId == viewId) && lastTime > 0 && (curClickTime - lastTime) < minIntervalTime) {
			flag = true;
		} else {
			lastClickTime = curClickTime;
			lastViewId = viewId;
		}
		return flag;
	}
}
