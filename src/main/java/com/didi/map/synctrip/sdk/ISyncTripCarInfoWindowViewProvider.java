package com.didi.map.synctrip.sdk;

import android.view.View;

import com.didi.common.map.model.Marker;

/**
 * Gives the view shown in the car marker's info window at the order's current stage.
 */
public interface ISyncTripCarInfoWindowViewProvider {

    View getCarInfoWindowView(Marker carMarker, int currentStage);
}
