package com.didi.map.alpha.maps.internal;

import android.graphics.Rect;
import android.graphics.RectF;

import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.CompassDescriptor;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;

/**
 * 定位标的MAP控制类: forwards each call to the delegate set at construction, and keeps no locator
 * state of its own.
 */
public class LocatorControl {

    private final ILocatorDelegate locatorDelegate;

    public LocatorControl(ILocatorDelegate delegate) {
        locatorDelegate = delegate;
    }

    /** The map's one locator, tied back to this control, through which it is changed. */
    public Locator getLocator() {
        return locatorDelegate.getLocator(this);
    }

    public void setPositionAndAngle(LatLng position, float angle) {
        locatorDelegate.setPositionAndAngle(position, angle);
    }

    public void setNaviMode(int naviMode) {
        locatorDelegate.setNaviMode(naviMode);
    }

    public void setCarVisible(boolean visible) {
        locatorDelegate.setCarVisible(visible);
    }

    public void setCompassIcon(CompassDescriptor icon) {
        locatorDelegate.setCompassIcon(icon);
    }

    public void setCompassVisible(boolean visible) {
        locatorDelegate.setCompassVisible(visible);
    }

    public void setLocatorBreathAnimHidden(boolean hidden) {
        locatorDelegate.setLocatorBreathAnimHidden(hidden);
    }

    public void setCarZIndex(float zIndex) {
        locatorDelegate.setCarZIndex(zIndex);
    }

    public void setCompassZIndex(float zIndex) {
        locatorDelegate.setCompassZIndex(zIndex);
    }

    public void setCarIcon(BitmapDescriptor icon) {
        locatorDelegate.setCarIcon(icon);
    }

    public void setBreathImage(BitmapDescriptor image) {
        locatorDelegate.setBreathImage(image);
    }

    public void setDestination(LatLng destination) {
        locatorDelegate.setDestination(destination);
    }

    public void showGuideLine(boolean show) {
        locatorDelegate.showGuideLine(show);
    }

    public void stopNavigate() {
        locatorDelegate.stopNavigate();
    }

    public Rect getBound() {
        return locatorDelegate.getBound();
    }

    public RectF getPixel20Bound(float scale) {
        return locatorDelegate.getPiexBound(scale);
    }
}
