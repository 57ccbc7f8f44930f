/*
 * Builds a map marker for a fence from a bitmap captured from a view, using the position, z-index,
 * visibility and click listener set on its Builder. The two add methods record whether the last
 * marker was drawn selected, and the click handler uses that flag to decide whether to forward
 * clicks.
 */
package com.didi.nav.driving.sdk.xmaprouter.commonFenceAndMarker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.nav.driving.sdk.xmaprouter.utils.XUtils;

public class CommonFenceMarkerView {
    /**
     * Holds the settings and the selected flag shared by every marker this object adds.
     */
    public Builder builder;

    public static class Builder {
        public boolean visible;
        public DidiMap map;
        public LatLng position;
        public int zIndex;
        /**
         * Set by the add methods and read by markers at click time, so it reflects the most recent
         * add, not the marker that was clicked.
         */
        public boolean selected;
        public DidiMap.OnMarkerClickListener clickListener;
        public Context context;

        public Builder setContext(Context context) {
            this.context = context;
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

        public Builder setZIndex(int zIndex) {
            this.zIndex = zIndex;
            return this;
        }

        public Builder setClickListener(DidiMap.OnMarkerClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public CommonFenceMarkerView build() {
            return new CommonFenceMarkerView(this);
        }
    }

    public CommonFenceMarkerView(Builder builder) {
        this.builder = builder;
    }

    /**
     * 添加选中状态的marker
     *
     * @param markerView marker视图
     * @return 添加的marker，失败时为null
     */
    public Marker addSelectedMarker(View markerView) {
        // Returns null without touching selected when there is no map or view, so the earlier
        // state is kept.
        if (builder == null || builder.map == null || markerView == null) {
            return null;
        }
        Bitmap bm = XUtils.captureViewBitmap(markerView);
        builder.selected = true;
        return addMarkerToMap(bm);
    }

    /**
     * 添加未选中状态的marker
     *
     * @param markerView marker视图
     * @return 添加的marker，失败时为null
     */
    public Marker addNormalMarker(View markerView) {
        if (builder == null || builder.map == null || markerView == null) {
            return null;
        }
        Bitmap bm = XUtils.captureViewBitmap(markerView);
        builder.selected = false;
        return addMarkerToMap(bm);
    }

    /**
     * The bitmap becomes the icon, centred on position by the 0.5, 0.5 anchor and drawn flat
     * because is3D is false.
     */
    public final Marker addMarkerToMap(Bitmap bm) {
        if (builder == null || builder.map == null) {
            return null;
        }
        MarkerOptions options = new MarkerOptions(builder.position)
                .visible(builder.visible)
                .icon(BitmapDescriptorFactory.fromBitmap(bm))
                .zIndex(builder.zIndex)
                .is3D(false);
        options.anchor(0.5f, 0.5f);
        final Marker marker = builder.map.addMarker(options);
        marker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Clicks reach the Builder's listener only while selected is false, so tapping a
                // selected fence's marker does not notify the fence click listener.
                if (!builder.selected && builder.clickListener != null) {
                    builder.clickListener.onMarkerClick(marker);
                }
                return false;
            }
        });
        marker.hideInfoWindow();
        return marker;
    }
}
