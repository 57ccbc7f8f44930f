/*
 * Hands out the SDK's API objects. Each method throws a RuntimeException on a null context, calls
 * SystemUtil.init with the given context, then returns what the implementation's getInstance gives
 * for the application context.
 */
package com.sdk.poibase;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;

/**
 * 对外暴露的接口工厂
 */
public class PoiBaseApiFactory {

	public static IPoiBaseApi createPoiBaseApi(Context context) {
		return createPoiBaseApiWithFlag(context, false);
	}

	/**
	 * isForTest is passed on to PoiBaseApiImpl.getInstance, and createPoiBaseApi passes false.
	 */
	public static IPoiBaseApi createPoiBaseApiWithFlag(Context context, boolean isForTest) {
		if (context == null) {
			throw new RuntimeException("context is null");
		}
		SystemUtil.init(context);
		return PoiBaseApiImpl.getInstance(context.getApplicationContext(), isForTest);
	}

	public static IDolphinPoiBaseApi createDolphinPoiBaseApi(Context context) {
		if (context == null) {
			throw new RuntimeException("context is null");
		}
		SystemUtil.init(context);
		return createDolphinPoiBaseApiWithFlag(context, false);
	}

	public static IDolphinPoiBaseApi createDolphinPoiBaseApiWithFlag(Context context, boolean isForTest) {
		if (context == null) {
			throw new RuntimeException("context is null");
		}
		SystemUtil.init(context);
		return DolphinPoiBaseApiImpl.getInstance(context.getApplicationContext());
	}
}
