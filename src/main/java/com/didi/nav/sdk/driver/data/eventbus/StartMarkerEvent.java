/*
 * Event carrying the Bitmap icon for the start pin, held by reference.
 */
package com.didi.nav.sdk.driver.data.eventbus;

import android.graphics.Bitmap;

/**
 * 起点大头针
 */
public class StartMarkerEvent {
    public Bitmap icon;

    public StartMarkerEvent(Bitmap icon) {
        this.icon = icon;
    }

    public Bitmap getIcon() {
        return icon;
    }
}
