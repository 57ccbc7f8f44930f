/*
 * Serializable point of interest: its coordinates and a name.
 */
package com.didi.ph.amp.model;

import java.io.Serializable;

public class DDRouteNaviInfo implements Serializable {
    public double longitude;
    public double latitude;
    public String poiName;
}
