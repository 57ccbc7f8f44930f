package com.didi.map.outer.model;

import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;

import java.util.List;

/**
 * The car (and its compass) that the map shows at the driver's place. In navigation the camera
 * follows it; the engine that would draw and animate it is not rebuilt, so it jumps to the end.
 */
public class Locator {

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
    }

    public void setNaviMode(int mode) {
        naviMode = mode;
    }

    public int getNaviMode() {
        return naviMode;
    }

    public void setCarVisible(boolean visible) {
        carVisible = visible;
    }

    public boolean isCarVisible() {
        return carVisible;
    }

    public void setCompassVisible(boolean visible) {
        compassVisible = visible;
    }

    public boolean isCompassVisible() {
        return compassVisible;
    }

    public void setLocatorBreathAnimHidden(boolean hidden) {
        breathAnimHidden = hidden;
    }

    public boolean isLocatorBreathAnimHidden() {
        return breathAnimHidden;
    }

    public void setCarZIndex(float zIndex) {
        carZIndex = zIndex;
    }

    public float getCarZIndex() {
        return carZIndex;
    }

    public void setCompassZIndex(float zIndex) {
        compassZIndex = zIndex;
    }

    public float getCompassZIndex() {
        return compassZIndex;
    }

    public void setCarIcon(BitmapDescriptor icon) {
        carIcon = icon;
    }

    public BitmapDescriptor getCarIcon() {
        return carIcon;
    }

    public void setBreathImage(BitmapDescriptor image) {
        breathImage = image;
    }

    public BitmapDescriptor getBreathImage() {
        return breathImage;
    }

    /** Moves the car to the point with the given heading; the camera stays. */
    public void navigateToPosition(boolean animated, LatLng target, float carAngle) {
        navigating = true;
        setPositionAndAngle(target, carAngle);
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
    }

    public LatLng getDestination() {
        return destination;
    }

    public void showGuideLine(boolean show) {
        guideLineShown = show;
    }

    /** Whether the guide line shows: asked for, and with a destination to run to. */
    public boolean isGuideLineShown() {
        return guideLineShown && destination != null;
    }

    public void stopNavigate() {
        navigating = false;
    }

    public boolean isNavigating() {
        return navigating;
    }
}
