/*
 * Mutable holder for one point on an order's route: the order id, two type codes and a latitude
 * and longitude, each starting at -1 until its setter runs.
 */
package com.didi.map.hawaii;

public class PassPointInfo {
	/**
	 * 起点
	 */
	public static final int POINT_TYPE_START = 0;
	/**
	 * 终点
	 */
	public static final int POINT_TYPE_DESTINATION = 1;
	/**
	 * 途经点
	 */
	public static final int POINT_TYPE_PASS = 2;
	
	/**
	 *上车点
	 */
	public static final int PASS_POINT_GET_ON_TYPE = 0;
	/**
	 * 下车点
	 */
	public static final int PASS_POINT_GET_OFF_TYPE = 1;
	/**
	 * 司机标记位置
	 */
	public static final int PASS_POINT_DRIVER_LOC_TYPE = 2;
	
	/**
	 * All fields start at -1, and the setters store any value without checks.
	 */
	private long orderId = -1;
	private int odType = -1;
	/**
	 * 点类型，见POINT_TYPE_XXX
	 */
	private int pointType = -1;
	private double lat = -1;
	private double lng = -1;

	/**
	 * Equal to every field's starting value, so a getter returning it means the setter was not
	 * called or was called with -1.
	 */
	public static final int INVALID_VALUE = -1;

	public PassPointInfo() {
	}


	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public int getOdType() {
		return odType;
	}

	public long getOrderId() {
		return orderId;
	}

	public int getPointType() {
		return pointType;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setOdType(int odType) {
		this.odType = odType;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public void setPointType(int pointType) {
		this.pointType = pointType;
	}

	/**
	 * Includes all five fields, for use in log lines.
	 */
	@Override
	public String toString() {
		return "PassPointInfo{" +
				"orderId=" + orderId +
				", odType=" + odType +
				", pointType=" + pointType +
				", lat=" + lat +
				", lng=" + lng +
				'}';
	}
}
