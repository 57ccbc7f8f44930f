/*
 * Event carrying one boolean, read through getVisible, that says whether the map is shown or
 * hidden.
 */
package com.didi.nav.sdk.driver.data.eventbus;

/**
 * 地图消失，显示
 */
public class MapVisibleEvent {
    public boolean visible;

    public MapVisibleEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
