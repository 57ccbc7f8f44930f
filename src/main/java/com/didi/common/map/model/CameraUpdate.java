package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElement;

import java.util.List;

/**
 * A camera move, as CameraUpdateFactory describes it; the vendor's adapter carries it out.
 */
public final class CameraUpdate {

    /** The kinds of camera move. */
    public enum Type {
        ZOOM_IN,
        ZOOM_OUT,
        ZOOM_TO,
        ZOOM_BY,
        SCROLL_BY,
        NEW_LATLNG,
        NEW_LATLNG_ZOOM,
        NEW_CAMERA_POSITION,
        NEW_LATLNG_BOUNDS,
        NEW_LATLNG_BOUNDS_RECT,
        NEW_ELEMENT_BOUNDS_RECT,
        ROTATE_TO
    }

    /** What the move needs; only the fields of its type are set. */
    public static final class CameraUpdateParams {
        public Type type;
        public LatLng latLng;
        public double zoom;
        public float amount;
        public float xPixel;
        public float yPixel;
        public float rotate;
        public float tilt;
        public CameraPosition cameraPosition;
        public LatLngBounds bounds;
        public List<IMapElement> elements;
        public int padding;
        public int left;
        public int right;
        public int top;
        public int bottom;
        /** Set by callers that animate the move. */
        public boolean animated;
    }

    private final CameraUpdateParams params;

    public CameraUpdate(CameraUpdateParams params) {
        this.params = params;
    }

    public CameraUpdateParams getCameraUpdateParams() {
        return params;
    }

    /**
     * The camera after this move from the given one, where the move names its result outright
     * (a centre, a zoom, a whole position); moves that need the map's projection keep the centre.
     */
    public CameraPosition applyTo(CameraPosition from) {
        LatLng target = from == null ? null : from.target;
        double zoom = from == null ? 0 : from.zoom;
        float tilt = from == null ? 0 : from.tilt;
        float bearing = from == null ? 0 : from.bearing;
        switch (params.type) {
            case ZOOM_IN:
                zoom += 1;
                break;
            case ZOOM_OUT:
                zoom -= 1;
                break;
            case ZOOM_TO:
                zoom = params.zoom;
                break;
            case ZOOM_BY:
                zoom += params.amount;
                break;
            case NEW_LATLNG:
                target = params.latLng;
                break;
            case NEW_LATLNG_ZOOM:
                target = params.latLng;
                zoom = params.zoom;
                break;
            case NEW_CAMERA_POSITION:
                return params.cameraPosition;
            case NEW_LATLNG_BOUNDS:
            case NEW_LATLNG_BOUNDS_RECT:
                if (params.bounds != null) {
                    target = params.bounds.getCenter();
                }
                break;
            case ROTATE_TO:
                bearing = params.rotate;
                tilt = params.tilt;
                break;
            default:
                break;
        }
        return new CameraPosition(target, zoom, tilt, bearing);
    }
}
