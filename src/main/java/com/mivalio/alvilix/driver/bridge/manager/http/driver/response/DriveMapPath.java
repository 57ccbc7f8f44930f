package com.mivalio.alvilix.driver.bridge.manager.http.driver.response;

import com.mivalio.android.map.model.LatLng;
import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;
import java.util.List;

/**
 * A driving route as the server plans it: its length in metres, its drive time in seconds and its
 * points in order.
 */
@KeepAnnotation
public class DriveMapPath implements Serializable {
    public int distance;
    public int driveTime;
    public List<LatLng> locList;
}
