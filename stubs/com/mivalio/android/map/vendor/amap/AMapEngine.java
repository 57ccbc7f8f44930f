/*
 * Stand-in for the vendor map engine (the AMap engine behind the map layer's MapVendor): the
 * vendor engine is an SDK no registry here serves, and a renderer is not rebuilt. Its view is a
 * plain empty view that draws nothing; the controller keeps what it is told (camera, marks,
 * layers) so the project's MapView runs.
 */
package com.mivalio.android.map.vendor.amap;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mivalio.android.map.core.MapController;
import com.mivalio.android.map.core.MapEngine;
import com.mivalio.android.map.vendor.PlainMapController;

public class AMapEngine implements MapEngine {

    private final PlainMapController controller = new PlainMapController();

    @Override
    public MapController getMapController() {
        return controller;
    }

    @Override
    public View createMapView(Context context) {
        return new View(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        controller.clear(false);
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
