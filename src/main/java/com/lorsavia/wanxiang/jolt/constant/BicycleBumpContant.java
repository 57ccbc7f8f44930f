/*
 * Shared tuning values; only the precision is fixed, and the rest can be changed at runtime
 * through the helper's setters.
 */
package com.lorsavia.wanxiang.jolt.constant;

public class BicycleBumpContant {
	/**
	 * geohash 精度
	 */
	public static final int geoPrecision = 8;
	
	/**
	 * 时间窗口 (默认：10min)
	 */
	public static long timeWindow = 10 * 60 * 1000L;

	/**
	 * 距离阈值 （默认：20）
	 */
	public static double distanceThreshold = 20d;

	public static double approachMargin = 0;
}
