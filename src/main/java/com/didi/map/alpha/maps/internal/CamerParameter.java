package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

import java.util.List;

/**
 * What one camera update asks of the map: its kind and the values that kind reads.
 */
public class CamerParameter {

    public static final int ZOOM_IN = 0;
    public static final int ZOOM_OUT = 1;
    public static final int ZOOM_TO = 2;
    public static final int ZOOM_BY = 3;
    public static final int NEW_CAMERA_POSITION = 4;
    public static final int NEW_LATLNG = 5;
    public static final int NEW_LATLNG_ZOOM = 6;
    public static final int NEW_LATLNG_BOUNDS_RECT = 7;
    public static final int NEW_ELEMENT_BOUNDS_RECT = 8;
    public static final int ROTATE_TO = 9;
    public static final int NEW_CAMERA_POSITION_FULL_VIEW = 10;

    public int type;
    public float zoom;
    public float rotate;
    public float skew;
    public CameraPosition cameraPosition;
    public LatLng latLng;
    public LatLngBounds bounds;
    public List<IMapElement> elements;
    public int left;
    public int right;
    public int top;
    public int bottom;
    /** Screen-centre proportions (0..1) for a full-view position; negative when not given. */
    public float centerX = -1f;
    public float centerY = -1f;

    public CamerParameter(int type) {
        this.type = type;
    }
}
