package com.didi.sdk.data;

import android.content.Context;

/**
 * User Location Latitude Generator
 */
public interface UserLocationDataGenerator {

	/**
	 * Get current User Lat
	 */
	public double getUserLat(Context context);

	/**
	 * Get current User Lng
	 */
	public double getUserLng(Context context);
}
