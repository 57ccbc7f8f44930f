package com.didi.hawiinav.v2.request.params;

import com.didi.map.outer.model.LatLng;

/**
 * A start, end or pass point of a navigation request: where it is, and the place it names
 * (uid, name, address). pointSource says where the point came from and is sent with the request
 * as it is.
 */
public class NaviPoi {
    public LatLng point;
    public String name;
    public String uid;
    public String address;
    public int pointSource;
}
