package com.didi.map.outer.map;

import com.didi.map.alpha.maps.internal.CamerParameter;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

import java.util.List;

/**
 * Makes the camera updates that {@link DidiMap#moveCamera} and {@link DidiMap#animateCamera} take.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(new CamerParameter(CamerParameter.ZOOM_IN));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(new CamerParameter(CamerParameter.ZOOM_OUT));
    }

    public static CameraUpdate zoomTo(float zoom) {
        CamerParameter p = new CamerParameter(CamerParameter.ZOOM_TO);
        p.zoom = zoom;
        return new CameraUpdate(p);
    }

    public static CameraUpdate zoomBy(float amount) {
        CamerParameter p = new CamerParameter(CamerParameter.ZOOM_BY);
        p.zoom = amount;
        return new CameraUpdate(p);
    }

    public static CameraUpdate rotateTo(float rotate, float skew) {
        CamerParameter p = new CamerParameter(CamerParameter.ROTATE_TO);
        p.rotate = rotate;
        p.skew = skew;
        return new CameraUpdate(p);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        CamerParameter p = new CamerParameter(CamerParameter.NEW_CAMERA_POSITION);
        p.cameraPosition = position;
        return new CameraUpdate(p);
    }

    public static CameraUpdate newCameraPosition4FullView(CameraPosition position) {
        CamerParameter p = new CamerParameter(CamerParameter.NEW_CAMERA_POSITION_FULL_VIEW);
        p.cameraPosition = position;
        return new CameraUpdate(p);
    }

    /** Like {@link #newCameraPosition4FullView(CameraPosition)}, with the target at the given screen proportions. */
    public static CameraUpdate newCameraPosition4FullView(CameraPosition position, float centerX, float centerY) {
        CameraUpdate update = newCameraPosition4FullView(position);
        update.getParams().centerX = centerX;
        update.getParams().centerY = centerY;
        return update;
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        CamerParameter p = new CamerParameter(CamerParameter.NEW_LATLNG);
        p.latLng = latLng;
        return new CameraUpdate(p);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        CamerParameter p = new CamerParameter(CamerParameter.NEW_LATLNG_ZOOM);
        p.latLng = latLng;
        p.zoom = zoom;
        return new CameraUpdate(p);
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        CamerParameter p = new CamerParameter(CamerParameter.NEW_LATLNG_BOUNDS_RECT);
        p.bounds = bounds;
        p.left = left;
        p.right = right;
        p.top = top;
        p.bottom = bottom;
        return new CameraUpdate(p);
    }

    public static CameraUpdate newElementBoundsRect(List<IMapElement> elements, int left, int right, int top, int bottom) {
        CamerParameter p = new CamerParameter(CamerParameter.NEW_ELEMENT_BOUNDS_RECT);
        p.elements = elements;
        p.left = left;
        p.right = right;
        p.top = top;
        p.bottom = bottom;
        return new CameraUpdate(p);
    }
}
