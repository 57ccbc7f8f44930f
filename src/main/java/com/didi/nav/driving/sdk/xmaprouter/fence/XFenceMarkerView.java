/*
 * Draws a fence label as a map marker by inflating either the selected or the unselected layout,
 * setting the builder's text on it, capturing the view as a bitmap and adding a marker at the
 * builder's position. The Builder holds every setting and also records whether the most recent
 * marker was the selected kind, which decides whether clicks are forwarded.
 */
package com.didi.nav.driving.sdk.xmaprouter.fence;

import android.content.Context;
import android.graphics.Bitmap;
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

public class XFenceMarkerView {
    public Builder builder;
    public View fenceView;
    public TextView contentView;

    public XFenceMarkerView(Builder builder) {
        this.builder = builder;
    }

    /**
     * Returns null for a null bitmap. Otherwise it adds a centre-anchored, flat marker at zIndex
     * 78 and attaches a click handler that always returns false.
     */
    public final Marker createMarker(Bitmap view) {
        if (view == null) {
            return null;
        }
        MarkerOptions arrowMarkerOption = new MarkerOptions(builder.position)
                .visible(builder.visible)
                .icon(BitmapDescriptorFactory.fromBitmap(view))
                .zIndex(78.0f)
                .is3D(false);
        arrowMarkerOption.anchor(0.5f, 0.5f);
        Marker marker = builder.map.addMarker(arrowMarkerOption);
        marker.setOnClickListener(new DidiMap.OnMarkerClickListener(){
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The selected flag is read at click time and reflects the latest create call on
                // this view, not necessarily this marker. For example, after createSelectedMarker
                // and then createUnselectedMarker, clicks are forwarded.
                if(!builder.selected){
                    builder.clickListener.onMarkerClick(marker);
                }
                return false;
            }
        });
        marker.hideInfoWindow();
        return marker;
    }

    /**
     * Each call inflates a new view and overwrites fenceView and contentView. The selected flag is
     * set before the marker is made, so it stays set even when the bitmap is null and no marker is
     * returned.
     */
    public Marker createSelectedMarker() {
        if(builder == null || builder.context == null || builder.map == null){
            return null;
        }
        fenceView = LayoutInflater.from(builder.context).inflate(R.layout.driver_selfdriving_xmap_fence_marker_selected_view, null);
        contentView = fenceView.findViewById(R.id.xMapFenceContent);
        contentView.setText(builder.content);
        Bitmap bitmap = XUtils.captureViewBitmap(fenceView);
        builder.setSelected(true);
        return createMarker(bitmap);
    }

    public Marker createUnselectedMarker() {
        if(builder == null || builder.context == null || builder.map == null){
            return null;
        }
        fenceView = LayoutInflater.from(builder.context).inflate(R.layout.driver_selfdriving_xmap_fence_marker_unselect_view, null);
        contentView = fenceView.findViewById(R.id.xMapFenceContent);
        contentView.setText(builder.content);
        Bitmap bitmap = XUtils.captureViewBitmap(fenceView);
        builder.setSelected(false);
        Marker marker = createMarker(bitmap);
        return marker;
    }

    public static class Builder {
        public Context context;
        /**
         * Not set through the builder chain; only the two create methods change it.
         */
        public boolean selected;
        public boolean visible;
        public LatLng position;
        public String content;
        public DidiMap map;
        public DidiMap.OnMarkerClickListener clickListener;

        public Builder setClickListener(DidiMap.OnMarkerClickListener clickListener){
            this.clickListener = clickListener;
            return this;
        }

        public Builder setContent(String content){
            this.content = content;
            return this;
        }

        public Builder setContext(Context context){
            this.context = context;
            return this;
        }

        public Builder setVisible(boolean visible){
            this.visible = visible;
            return this;
        }

        public boolean isSelected(){
            return this.selected;
        }

        public Builder setMap(DidiMap map) {
            this.map = map;
            return this;
        }

        public Builder setPosition(LatLng position){
            this.position = position;
            return this;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
        public XFenceMarkerView build(){
            return new XFenceMarkerView(this);
        }
    }


    public static Builder getBuilder(XFenceMarkerView markerView) {
        return markerView.builder;
    }
}
