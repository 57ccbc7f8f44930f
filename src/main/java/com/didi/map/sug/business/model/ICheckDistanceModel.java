/*
 * Contract for a distance check on a POI, answered through a listener.
 */
package com.didi.map.sug.business.model;

import android.content.Context;

import com.didi.map.sug.business.data.POI;

public interface ICheckDistanceModel {
    void checkDistance(Context context,POI poi,OnCheckDistanceListener onCheckDistanceListener);
}
