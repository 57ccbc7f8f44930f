/*
 * Turns a view into a map marker. The nested Builder collects context, map, position, view,
 * zIndex, anchor and click listener. addMarker captures the view as a bitmap and adds a marker
 * with those settings to the map. Clicks on that marker are forwarded to the Builder's
 * ViewClickListener.
 */
package com.didi.nav.driving.sdk.xmaprouter.commonMarker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.nav.driving.sdk.xmaprouter.utils.XUtils;
import com.didi.nav.sdk.common.utils.MR2Log;

public class CommonMarkerView {
    public static final String TAG = "CommonMarkerView";

    public Builder builder;


    public CommonMarkerView(Builder builder) {
        this.builder = builder;
    }


    public Marker addMarker() {
        Marker mOutPointerMarker = null;
        // Without a builder, context or map, nothing is added and null is returned; CommonMarker
        // stores that null as the entry's marker.
        if (builder != null && builder.context != null && builder.map != null) {
            Bitmap bitmap = XUtils.captureViewBitmap(builder.view);
            // A null bitmap is only logged, and the code still goes on to build the marker options
            // with it.
            if (bitmap == null) {
                MR2Log.d(TAG, "addMarker，icon is null ,view width：" + builder.view.getWidth() + " ，height：" + builder.view.getHeight());
            }
            MarkerOptions markerOptions = new MarkerOptions(builder.position).visible(true).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).zIndex(builder.zIndex).is3D(false);
            markerOptions = markerOptions.anchor(builder.anchorX, builder.anchorY);
            mOutPointerMarker = builder.map.addMarker(markerOptions);
            // The listener reads builder.clickListener at click time, so clicks go to whatever
            // listener the builder holds then.
            mOutPointerMarker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (builder.clickListener != null) {
                        builder.clickListener.onClick(marker);
                    }
                    return false;
                }
            });
            mOutPointerMarker.hideInfoWindow();
        }
        return mOutPointerMarker;
    }


    /**
     * Setters return this so calls can chain. Fields left unset keep Java defaults, so an unset
     * anchor is 0,0 and an unset zIndex is 0.
     */
    public static class Builder {
        public Context context;
        public DidiMap map;
        public LatLng position;
        public View view;
        public int zIndex;
        public float anchorX;
        public float anchorY;
        public ViewClickListener clickListener;

        public Builder setContext(Context context) {
            this.context = context;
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

        public Builder setZIndex(int zIndex) {
            this.zIndex = zIndex;
            return this;
        }

        public Builder setAnchor(float x, float y) {
            this.anchorX = x;
            this.anchorY = y;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setClickListener(ViewClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public CommonMarkerView build() {
            return new CommonMarkerView(this);
        }

    }

    /**
     * Receives the clicked map marker, so the listener can compare it with other markers, as
     * CommonMarker does by position.
     */
    public interface ViewClickListener {
        void onClick(Marker marker);
    }
}
