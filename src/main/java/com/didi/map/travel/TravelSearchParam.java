/*
 * Plain holder of route-search inputs: the start point, angle and accuracy, the target point, the
 * last attach result, passed points and the current route id. encrypted_param starts null.
 */
package com.didi.map.travel;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.List;

public class TravelSearchParam {
	public LatLng fromPoint;
	public float fromAngle;
	public float dromVelocity;
	public int yaw;
	public LatLng toPoint;
	public NavigationAttachResult lastAttached;
	public List<LatLng> passedPoint;
	public String curRouteid;
	public byte[] encrypted_param = null;
	public int fromAccuracy;
}
