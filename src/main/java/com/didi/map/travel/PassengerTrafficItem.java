/*
 * One traffic segment with a status, bounded by point indices and coordinates.
 */
package com.didi.map.travel;

import com.didi.map.outer.model.LatLng;

public class PassengerTrafficItem {
	public int status;
	public int startIndex;
	public int endIndex;
	public LatLng startPoint;
	public LatLng endPoint;
}
