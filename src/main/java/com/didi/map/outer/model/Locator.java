package com.didi.map.outer.model;

import com.didi.map.alpha.maps.internal.LocatorControl;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

/**
 * The car (and its compass) that the map shows at the driver's place. In navigation the camera
 * follows it; the engine that would draw and animate it is not rebuilt, so it jumps to the end.
 */
public class Locator implements IMapElement {
    private CompassDescriptor compassIcon;

    private final DidiMap map;
    private LatLng position;
    private float angle;
    private int naviMode;
    private boolean carVisible = true;
    private boolean compassVisible = true;
    private boolean breathAnimHidden;
    private float carZIndex;
    private float compassZIndex;
    private BitmapDescriptor carIcon;
    private BitmapDescriptor breathImage;
    private boolean navigating;
    private LatLng destination;
    private boolean guideLineShown;

    public Locator(DidiMap map) {
        this.map = map;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getAngle() {
        return angle;
    }

    public void setPositionAndAngle(LatLng position, float angle) {
        this.position = position;
        this.angle = angle;
        if (control != null) {
            control.setPositionAndAngle(position, angle);
        }
    }

    public void setNaviMode(int mode) {
        naviMode = mode;
        if (control != null) {
            control.setNaviMode(mode);
        }
    }

    public int getNaviMode() {
        return naviMode;
    }

    public void setCarVisible(boolean visible) {
        carVisible = visible;
        if (control != null) {
            control.setCarVisible(visible);
        }
    }

    public boolean isCarVisible() {
        return carVisible;
    }

    /** The compass drawn round the car (its day or night, portrait or landscape icons). */
    public void setCompassIcon(CompassDescriptor icon) {
        compassIcon = icon;
        if (control != null) {
            control.setCompassIcon(icon);
        }
    }

    /** The car's place, as a point rect in degrees times 1E6 (a view frames it with the route). */
    @Override
    public Rect getBound() {
        if (control != null) {
            return control.getBound();
        }
        if (position == null) {
            return null;
        }
        int lat = (int) Math.round(position.latitude * 1E6);
        int lng = (int) Math.round(position.longitude * 1E6);
        return new Rect(lng, lat, lng, lat);
    }

    @Override
    public RectF getPixel20Bound(float scale) {
        if (control != null) {
            return control.getPixel20Bound(scale);
        }
        if (map == null || position == null) {
            return null;
        }
        Point point = map.getProjection().toScreenLocation(position);
        return new RectF(point.x, point.y, point.x, point.y);
    }

    public void setCompassVisible(boolean visible) {
        compassVisible = visible;
        if (control != null) {
            control.setCompassVisible(visible);
        }
    }

    public boolean isCompassVisible() {
        return compassVisible;
    }

    public void setLocatorBreathAnimHidden(boolean hidden) {
        breathAnimHidden = hidden;
        if (control != null) {
            control.setLocatorBreathAnimHidden(hidden);
        }
    }

    public boolean isLocatorBreathAnimHidden() {
        return breathAnimHidden;
    }

    public void setCarZIndex(float zIndex) {
        carZIndex = zIndex;
        if (control != null) {
            control.setCarZIndex(zIndex);
        }
    }

    public float getCarZIndex() {
        return carZIndex;
    }

    public void setCompassZIndex(float zIndex) {
        compassZIndex = zIndex;
        if (control != null) {
            control.setCompassZIndex(zIndex);
        }
    }

    public float getCompassZIndex() {
        return compassZIndex;
    }

    public void setCarIcon(BitmapDescriptor icon) {
        carIcon = icon;
        if (control != null) {
            control.setCarIcon(icon);
        }
    }

    public BitmapDescriptor getCarIcon() {
        return carIcon;
    }

    public void setBreathImage(BitmapDescriptor image) {
        breathImage = image;
        if (control != null) {
            control.setBreathImage(image);
        }
    }

    public BitmapDescriptor getBreathImage() {
        return breathImage;
    }

    /** Moves the car to the point with the given heading; the camera stays. */
    public void navigateToPosition(boolean animated, LatLng target, float carAngle) {
        navigating = true;
        setPositionAndAngle(target, carAngle);
    }

    /**
     * Moves the car to the point the enlarged junction (MJO) bound it to (its route coordinate and
     * link, the navigation and route ids); true when the car was placed.
     */
    public boolean navigateToPosition(boolean animated, LatLng target, float carAngle, float mapAngle, int coorIndex,
            int linkIndex, boolean inJunctionView, long naviId, long routeId) {
        if (target == null) {
            return false;
        }
        navigateToPosition(animated, target, carAngle);
        return true;
    }

    /** Moves the car, and the camera with it: looking along mapAngle at the given zoom and tilt. */
    public void navigateToPosition(boolean animated, LatLng target, float carAngle, float mapAngle, float zoom, float skew) {
        navigateToPosition(animated, target, carAngle);
        if (map != null && target != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, zoom, skew, mapAngle)));
        }
    }

    /**
     * Moves the car along the route points from fromIndex to toIndex, ending at target, and the
     * camera with it.
     */
    public void navigateToPosition(boolean animated, float mapAngle, float carAngle, float skew, float zoom, float factor,
                                   List<LatLng> routePoints, int fromIndex, int toIndex, LatLng target) {
        navigateToPosition(animated, target, carAngle, mapAngle, zoom, skew);
    }

    /** The point the guide line runs to from the car. */
    public void setDestination(LatLng destination) {
        this.destination = destination;
        if (control != null) {
            control.setDestination(destination);
        }
    }

    public LatLng getDestination() {
        return destination;
    }

    public void showGuideLine(boolean show) {
        guideLineShown = show;
        if (control != null) {
            control.showGuideLine(show);
        }
    }

    /** Whether the guide line shows: asked for, and with a destination to run to. */
    public boolean isGuideLineShown() {
        return guideLineShown && destination != null;
    }

    public void stopNavigate() {
        navigating = false;
        if (control != null) {
            control.stopNavigate();
        }
    }

    public boolean isNavigating() {
        return navigating;
    }

    /** The control the GL locator is reached through; null for a locator of a {@link DidiMap}. */
    private LocatorControl control;

    /** A locator whose changes go through the control to what draws it. */
    public Locator(LocatorControl control) {
        this.map = null;
        this.control = control;
    }
}
