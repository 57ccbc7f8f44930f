/*
 * Serializable holder for the way point pairs a selection returns, plus a flag recording whether
 * the end changed.
 */
package com.sdk.address.waypoint.enetity;

import com.sdk.poibase.WayPointDataPair;

import java.io.Serializable;
import java.util.ArrayList;

public class WayPointResult implements Serializable {
    public static final String EXTRA_WAY_POINT_RESULT = "ExtraWayPointResult";
    public ArrayList<WayPointDataPair> results;
    public boolean isChangedEnd = false;
}
