package com.didi.hawaii.mapsdkv2.core;

import androidx.annotation.NonNull;

/**
 * The map's locator (the car or the position dot), which the engine draws: shown while it is on
 * the map.
 */
public class GLLocator extends GLView {
    @NonNull
    public final GLViewManager viewManager;
    @NonNull
    public final MapEngine mapEngine;

    public GLLocator(@NonNull GLViewManager viewManager, @NonNull MapEngine mapEngine) {
        this.viewManager = viewManager;
        this.mapEngine = mapEngine;
    }

    @Override
    public void onAdded() {
        mMapCanvas.setLocatorEnabled(true);
    }

    @Override
    public void onRemove() {
        if (mMapCanvas != null) {
            mMapCanvas.setLocatorEnabled(false);
        }
    }
}
