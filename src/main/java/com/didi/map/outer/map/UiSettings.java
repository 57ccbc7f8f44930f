package com.didi.map.outer.map;

/** The map's controls and gestures: which are on, and where the scale bar and logo stand. */
public class UiSettings {

    private boolean zoomControlsEnabled;
    private boolean compassEnabled = true;
    private boolean myLocationButtonEnabled;
    private boolean scrollGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean scaleViewVisible = true;
    private int scaleAndLogoMode;
    private int scaleViewLeft;
    private int scaleViewBottom;
    private int logoLeft;
    private int logoBottom;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    /** Turns scrolling, zooming, rotating and tilting on or off together. */
    public void setAllGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
        zoomGesturesEnabled = enabled;
        rotateGesturesEnabled = enabled;
        tiltGesturesEnabled = enabled;
    }

    public void showScaleView(boolean show) {
        scaleViewVisible = show;
    }

    public boolean isScaleViewVisible() {
        return scaleViewVisible;
    }

    public void setScaleAndLogoMode(int mode) {
        scaleAndLogoMode = mode;
    }

    public int getScaleAndLogoMode() {
        return scaleAndLogoMode;
    }

    public void setScaleViewLeft(int left) {
        scaleViewLeft = left;
    }

    public int getScaleViewLeft() {
        return scaleViewLeft;
    }

    public void setScaleViewBottom(int bottom) {
        scaleViewBottom = bottom;
    }

    public int getScaleViewBottom() {
        return scaleViewBottom;
    }

    public void setLogoLeft(int left) {
        logoLeft = left;
    }

    public int getLogoLeft() {
        return logoLeft;
    }

    public void setLogoBottom(int bottom) {
        logoBottom = bottom;
    }

    public int getLogoBottom() {
        return logoBottom;
    }
}
