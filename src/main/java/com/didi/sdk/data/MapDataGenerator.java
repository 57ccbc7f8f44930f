/*
 * Supplies the current map type as a string, looked up with a Context.
 */
package com.didi.sdk.data;

import android.content.Context;

public interface MapDataGenerator {
	/**
	 * 获取地图类型
	 */
    String getMapType(Context context);
}
