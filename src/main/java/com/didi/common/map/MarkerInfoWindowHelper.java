package com.didi.common.map;

import android.content.Context;
import android.view.View;

import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;

/**
 * Helps to transform a view shown for an {@link Marker} into a snapshot Bitmap.
 */
public class MarkerInfoWindowHelper {

    @SuppressWarnings("unused")
    public final void onMarkerUpdate(Marker marker) {

    }

    /**
     * Marker that is using to load InfoWindow which would be captured.
     */
    public Marker infoMarker;

    /**
     * Delegate map.
     */
    public final Map map;

    /**
     * Context.
     */
    public final Context context;

    /**
     * Constructor.
     *
     * @param map map.
     * @param context context.
     */
    public MarkerInfoWindowHelper(Map map, Context context) {
        this.map = map;
        this.context = context;
    }

    /**
     * Captures the given view as a Bitmap.
     *
     * @param infoWindow view to capture; ignored when null.
     */
    public void captureInfoWindow(View infoWindow) {
        // The captured bitmap is dropped and the options are not used, so this call has no effect
        // beyond laying out the view.
        if (null != infoWindow) {
            MapUtils.captureViewBitmap(infoWindow);
            if(infoMarker == null){
                MarkerOptions options = new MarkerOptions();
            }
        }
    }
}
