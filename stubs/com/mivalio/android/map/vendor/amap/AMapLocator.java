/*
 * Stand-in for the vendor map engine's locator (AMap): an SDK no registry here serves. Nothing
 * calls into it beyond its creation.
 */
package com.mivalio.android.map.vendor.amap;

import android.content.Context;

import com.mivalio.android.map.core.MapLocator;

public class AMapLocator implements MapLocator {

    private final Context context;

    public AMapLocator(Context context) {
        this.context = context;
    }
}
