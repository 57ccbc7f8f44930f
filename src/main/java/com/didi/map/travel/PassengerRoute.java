/*
 * Plain data for one passenger route: its points, traffic segments, eta and id, plus lists of road
 * names, tolls and lights. The side lists start empty, while points and traffics start null.
 * hideIndex starts at NOT_HIDE, which is -1.
 */
package com.didi.map.travel;

import com.didi.map.base.RouteSectionWithName;
import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;

public class PassengerRoute {
	public static final int NOT_HIDE = -1;
	public ArrayList<LatLng> points;
	public ArrayList<PassengerTrafficItem> traffics;
	public int eta;
	public String routeid;
	public ArrayList<RouteSectionWithName> roadnames = new ArrayList<RouteSectionWithName>();
	public ArrayList<LatLng> tollList = new ArrayList<LatLng>();
	public ArrayList<LatLng> lightList = new ArrayList<LatLng>();
	public ArrayList<Long> tollPrices = new ArrayList<Long>();
	public boolean isShowLight = false;
	public int hideIndex = NOT_HIDE;
	public LatLng destinationPoint = null;
	public int circleFillCorlor = 0;
	public int circleStrokeColor = 0;
}
