/*
 * Carries a marker (its view plus position, icon, type and title) and a fence (its view, style and
 * info) together in one mutable object. Colors are stored as strings.
 */
package com.didi.nav.driving.sdk.xmaprouter.data;

import android.view.View;

import com.didi.map.outer.model.LatLng;

public class HeatMapMarkerAndFenceParam {

    public View markerView;
    public MarkerPoiInfo markerPoiInfo;

    public View fenceView;
    public FenceStyle fenceStyle;
    public FenceInfo fenceInfo;

    public static class FenceStyle {
        public String fillColor;
        public String strokeColor;
        /**
         * strokeWidth and labelSize are ints, while the colors and the icon are strings.
         */
        public int strokeWidth;
        public String iconUrl;
        public String labelText;
        public int labelSize;
    }

    public static class MarkerPoiInfo {
        public LatLng position;
        public String iconUrl;
        public int markerType;
        public String title;
    }

    public static class FenceInfo {
        public String fenceId;
        public int fenceType;
        public int fenceLevel;
        public String fenceName;
        public String fenceColor;
        public String fenceDescription;
        public LatLng fenceCenter;
    }
}
