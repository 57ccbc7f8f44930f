/*
 * Stands in for map UI settings when no real map is present. Every setter does nothing, including
 * those for the logo, compass, zoom controls, scale view, gestures, traffic and indoor level.
 * Every is...Enabled query returns false, so a caller that turns a feature on and reads it back
 * still sees false.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.widget.RelativeLayout;

import com.didi.common.map.internal.IUiSettingsDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * Interface 实现空类。
 */
 public class UiSettingsDelegate implements IUiSettingsDelegate {
    /**
     * The id is not stored.
     */
    public UiSettingsDelegate(String id) {
    }

    @Override
    public void setLogoGravity(int type) throws MapNotExistApiException {

    }

    @Override
    public void setLogoMargins(int left, int top, int right, int bottom, int type) throws MapNotExistApiException {

    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setCompassEnabled(boolean enabled) throws MapNotExistApiException {

    }


    @Override
    public boolean isZoomGesturesEnabled() throws MapNotExistApiException {
        // Returns false even after setZoomGesturesEnabled(true), because that setter stores
        // nothing.
        return false;
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) throws MapNotExistApiException {

    }
    @Override
    public void setScrollGesturesEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setScaleViewEnabled(boolean enabled) throws MapNotExistApiException {

    }
    @Override
    public void setMyLocationButtonEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public boolean isZoomControlsEnabled() throws MapNotExistApiException {
        return false;
    }
    @Override
    public boolean isRotateGesturesEnabled() throws MapNotExistApiException {
        return false;
    }
    @Override
    public boolean isTiltGesturesEnabled() throws MapNotExistApiException {
        return false;
    }
    @Override
    public boolean isOverlookingGesturesEnabled() throws MapNotExistApiException {
        return false;
    }
    /**
     * Unlike the other queries, this one declares no MapNotExistApiException; it still always
     * returns false.
     */
    @Override
    public boolean isScrollGesturesEnabled() {
        return false;
    }

    @Override
    public void setOverlookingGesturesEnabled(boolean enabled) throws MapNotExistApiException {

    }

    /**
     * Does not call the individual gesture setters, so no per-gesture query changes after this
     * call.
     */
    @Override
    public void setAllGesturesEnabled(boolean enabled) throws MapNotExistApiException {

    }

    /**
     * The layout params are ignored, so no view is positioned.
     */
    @Override
    public void setZoomControlsLayoutParams(RelativeLayout.LayoutParams layoutParams) {

    }

    /**
     * All four margins and the type are ignored.
     */
    @Override
    public void setZoomControlsMargins(int left, int top, int right, int bottom, int type) throws MapNotExistApiException {

    }

    @Override
    public void setCompassGravity(int type) throws MapNotExistApiException {

    }

    @Override
    public void setCompassMargins(int left, int top) throws MapNotExistApiException {

    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setIndoorLevelEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setDoubleTapGesturesEnabled(boolean doubleTapGesturesEnable) throws MapNotExistApiException {

    }

    @Override
    public void setZoomControlsGravity(int type) {

    }


    @Override
    public void setScaleViewGravity(int type) {

    }

    @Override
    public void setScaleViewRight(int x) {

    }


    @Override
    public void setScaleViewBottom(int bottom) {

    }

    @Override
    public void setScaleViewLeft(int left) {

    }
    /**
     * The mode is ignored, so the scale view and logo layout does not change.
     */
    @Override
    public void setScaleAndLogoMode(int mode) {

    }

    /**
     * Traffic display is not toggled; no state is kept for it.
     */
    @Override
    public void setTrafficEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setLogoLeft(int left) {

    }

    @Override
    public void setLogoBottom(int bottom) {

    }
}
