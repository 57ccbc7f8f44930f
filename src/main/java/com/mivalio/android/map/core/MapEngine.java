package com.mivalio.android.map.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A vendor's map engine as {@code MapView} drives it: the engine's own view, its controller, and
 * the page's life handed on.
 */
public interface MapEngine {

    MapController getMapController();

    View createMapView(Context context);

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void onLowMemory();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();
}
