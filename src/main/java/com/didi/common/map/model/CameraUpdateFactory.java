package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElement;

import java.util.List;

/**
 * Makes the camera moves that Map.moveCamera and Map.animateCamera take.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    private static CameraUpdate.CameraUpdateParams params(CameraUpdate.Type type) {
        CameraUpdate.CameraUpdateParams params = new CameraUpdate.CameraUpdateParams();
        params.type = type;
        return params;
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(params(CameraUpdate.Type.ZOOM_IN));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(params(CameraUpdate.Type.ZOOM_OUT));
    }

    public static CameraUpdate zoomTo(double zoom) {
        CameraUpdate.CameraUpdateParams params = params(CameraUpdate.Type.ZOOM_TO);
        params.zoom = zoom;
        return new CameraUpdate(params);
    }

    public static CameraUpdate zoomBy(float amount) {
        CameraUpdate.CameraUpdateParams params = params(CameraUpdate.Type.ZOOM_BY);
        params.amount = amount;
        return new CameraUpdate(params);
    }

    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        CameraUpdate.CameraUpdateParams params = params(CameraUpdate.Type.SCROLL_BY);
        params.xPixel = xPixel;
        params.yPixel = yPixel;
        return new CameraUpdate(params);
    }

    public static CameraUpdate rotateTo(float rotate, float tilt) {
        CameraUpdate.CameraUpdateParams params = params(CameraUpdate.Type.ROTATE_TO);
        params.rotate = rotate;
        params.tilt = tilt;
        return new CameraUpdate(params);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        CameraUpdate.CameraUpdateParams params = params(CameraUpdate.Type.NEW_CAMERA_POSITION);
        params.cameraPosition = position;
        return new CameraUpdate(params);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        CameraUpdate.CameraUpdateParams params = params(CameraUpdate.Type.NEW_LATLNG);
        params.latLng = latLng;
        return new CameraUpdate(params);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        CameraUpdate.CameraUpdateParams params = params(CameraUpdate.Type.NEW_LATLNG_ZOOM);
        params.latLng = latLng;
        params.zoom = zoom;
        return new CameraUpdate(params);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        CameraUpdate.CameraUpdateParams params = params(CameraUpdate.Type.NEW_LATLNG_BOUNDS);
        params.bounds = bounds;
        params.padding = padding;
        return new CameraUpdate(params);
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        CameraUpdate.CameraUpdateParams params = params(CameraUpdate.Type.NEW_LATLNG_BOUNDS_RECT);
        params.bounds = bounds;
        params.left = left;
        params.right = right;
        params.top = top;
        params.bottom = bottom;
        return new CameraUpdate(params);
    }

    public static CameraUpdate newElementBoundsRect(List<IMapElement> elements, int left, int right, int top, int bottom) {
        CameraUpdate.CameraUpdateParams params = params(CameraUpdate.Type.NEW_ELEMENT_BOUNDS_RECT);
        params.elements = elements;
        params.left = left;
        params.right = right;
        params.top = top;
        params.bottom = bottom;
        return new CameraUpdate(params);
    }
}
