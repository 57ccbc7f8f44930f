package com.didi.map.outer.map;

import com.didi.map.outer.model.CameraPosition;

/** How a {@link MapView}'s map starts: navigation or not, traffic, night look and first camera. */
public class MapOptions {

    private boolean navi;
    private boolean traffic;
    private boolean night;
    private boolean betterDisplay = true;
    private CameraPosition cameraPosition;

    public MapOptions isNavi(boolean navi) {
        this.navi = navi;
        return this;
    }

    public boolean isNavi() {
        return navi;
    }

    public MapOptions isTraffic(boolean traffic) {
        this.traffic = traffic;
        return this;
    }

    public boolean isTraffic() {
        return traffic;
    }

    public MapOptions isNight(boolean night) {
        this.night = night;
        return this;
    }

    public boolean isNight() {
        return night;
    }

    public MapOptions useBetterDisplay(boolean better) {
        betterDisplay = better;
        return this;
    }

    public boolean isBetterDisplay() {
        return betterDisplay;
    }

    public MapOptions cameraPosition(CameraPosition position) {
        cameraPosition = position;
        return this;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
