/*
 * Turns one recommend point into a map marker. The Builder collects the context, map, position,
 * name, dispatch id, starting visibility and a click callback. createMarker inflates a layout,
 * writes the wrapped name into it, captures it as a bitmap and adds that bitmap to the map as the
 * marker icon. A click on the marker is passed to the builder's RecommendClickListener with the
 * name and dispatch id held in the builder.
 */
package com.didi.nav.driving.sdk.xmaprouter.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.nav.driving.sdk.xmaprouter.utils.XUtils;
import com.didi.nav.driving.sdkdriver.R;
import com.didi.nav.sdk.common.utils.UtilsFunction;

public class XRecommendMarkerView {

    /**
     * The click handler reads this builder when the click happens, so the name and dispatch id it
     * reports are the builder's values at that moment.
     */
    public Builder builder;

    public static Builder getBuilder(XRecommendMarkerView view) {
        return view.builder;
    }

    public XRecommendMarkerView(Builder builder) {
        this.builder = builder;
    }

    /**
     * Returns null if the builder, context or map is missing or the captured bitmap is null;
     * otherwise adds one new marker to the map on every call and returns it.
     */
    public Marker createMarker() {
        if (builder == null || builder.context == null || builder.map == null) {
            return null;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(builder.context);
        View view = layoutInflater.inflate(R.layout.driver_selfdriving_xmap_marker_right_layout, null);
        TextView recommendText = view.findViewById(R.id.mapRecommendText);
        recommendText.setGravity(Gravity.LEFT);
        // The name is wrapped by XUtils.wrapTextAtEightChars before the view is captured, so the
        // line breaks are fixed into the icon image.
        recommendText.setText(XUtils.wrapTextAtEightChars(builder.name));
        Bitmap bitmap = XUtils.captureViewBitmap(view);
        // Without a bitmap there is no icon, so nothing is added to the map.
        if (bitmap == null) {
            return null;
        }
        // Kept as a float so that the anchor division below gives a fraction rather than integer
        // 0.
        float bitmapWidth = bitmap.getWidth();
        // The anchor set next is a fraction of the icon width: at 2x density 12.5dp is 25px, and
        // on a 250px-wide bitmap that gives 0.1, while 0.5 centres it vertically.
        MarkerOptions markerOptions = new MarkerOptions(builder.position)
                .visible(builder.visible)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .zIndex(75)
                .is3D(false);
        // 锚点水平方向距左边12.5dp，垂直方向居中
        markerOptions.anchor(UtilsFunction.dp2px(builder.context, 20 - 7.5f) / bitmapWidth, 0.5f);
        Marker marker = builder.map.addMarker(markerOptions);
        // Passes the click to the builder's callback if one is set, together with the stored name
        // and dispatch id.
        marker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (getBuilder(XRecommendMarkerView.this).clickListener != null) {
                    getBuilder(XRecommendMarkerView.this).clickListener.onRecommendClick(marker, getBuilder(XRecommendMarkerView.this).name, getBuilder(XRecommendMarkerView.this).dispatchId);
                }
                return false;
            }
        });
        marker.hideInfoWindow();
        return marker;
    }


    /**
     * Outer callback that receives the clicked marker's position and dispatch id.
     */
    public interface XMapRecommendMarkerClickListener {
        void onMarkerClick2(LatLng position, String dispatchId);
    }

    /**
     * Per-marker callback that the Builder hands to createMarker's click handler.
     */
    public interface RecommendClickListener {
        void onRecommendClick(Marker marker, String name, String dispatchId);
    }

    /**
     * Fluent setters that return the same builder; nothing is checked until createMarker runs.
     */
    public static class Builder {
        public Context context;
        public DidiMap map;
        public LatLng position;
        public String name;
        public int type;
        public String dispatchId;
        public boolean visible;
        public RecommendClickListener clickListener;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public XRecommendMarkerView build() {
            return new XRecommendMarkerView(this);
        }

        public Builder setClickListener(RecommendClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setDispatchId(String dispatchId) {
            this.dispatchId = dispatchId;
            return this;
        }

        public Builder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public Builder setMap(DidiMap map) {
            this.map = map;
            return this;
        }

        public Builder setPosition(LatLng position) {
            this.position = position;
            return this;
        }
    }

}
