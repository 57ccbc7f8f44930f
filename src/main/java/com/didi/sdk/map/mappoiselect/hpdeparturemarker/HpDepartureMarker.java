package com.didi.sdk.map.mappoiselect.hpdeparturemarker;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;

/**
 * The 5.0 departure pin on the map: its view stands fixed at the map's centre, its foot on the
 * point the map is centred on.
 */
public class HpDepartureMarker {

    /** The kind of pin; a normal one plays the bubble's and the recommended points' animations. */
    public enum DepartureMarkerType {
        TYPE_NORMAL
    }

    private DepartureMarkerView mMarkerView;

    private HpDepartureMarker() {
    }

    /** Puts the pin on the map; null without a context or map to put it on. */
    public static HpDepartureMarker addMarker(Context context, Map map) {
        if (context == null || map == null) {
            return null;
        }
        HpDepartureMarker marker = new HpDepartureMarker();
        marker.mMarkerView = new DepartureMarkerView(context);
        map.addFixedMarkerView(marker.mMarkerView, 0.5f, 1f, 0);
        return marker;
    }

    public DepartureMarkerView getMarker() {
        return mMarkerView;
    }

    public void startJumpAnimation(DepartureMarkerView.AnimationFinishListener listener) {
        if (mMarkerView != null) {
            mMarkerView.startJump(listener);
        }
    }
}
