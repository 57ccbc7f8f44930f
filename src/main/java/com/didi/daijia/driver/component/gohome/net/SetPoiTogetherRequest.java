package com.didi.daijia.driver.component.gohome.net;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * Field names are the request's JSON keys: the chosen place (poi, poiLat, poiLng) and where the
 * driver is now (lat, lng).
 */
@KeepClassMember
public class SetPoiTogetherRequest {
    public long did;
    public String poi;
    public double poiLat;
    public double poiLng;
    public double lat;
    public double lng;
}
