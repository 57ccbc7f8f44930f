/*
 * Builds one clickable map marker for the around-marker feature. A chained Builder collects
 * position, z-index, icon, anchor, context, map and click listener, and build wraps it.
 * createMarker then inflates a small layout, puts the icon into its image view, and snapshots that
 * view into a bitmap. That bitmap becomes a non-3D marker added to the map, with clicks passed to
 * the AroundViewClickListener. createMarker returns null when the context or map is missing or the
 * snapshot fails.
 */
package com.didi.nav.driving.sdk.xmaprouter.around;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.nav.driving.sdk.xmaprouter.utils.XUtils;
import com.didi.nav.driving.sdkdriver.R;

public class XAroundMarkerView {
    public Builder builder;

    public XAroundMarkerView(Builder builder) {
        this.builder = builder;
    }

    /**
     * Setters return the builder for chaining; no value is checked until createMarker.
     */
    public static class Builder {
        public LatLng position;
        public int zIndex;
        public Drawable icon;
        public float anchorX;
        public float anchorY;
        public Context context;
        public DidiMap map;
        public AroundViewClickListener clickListener;

        /**
         * Fractions of the icon's size; XAroundMarker uses 0.5, 0.5 for centred markers and 0.5,
         * 1.0 for bottom-anchored selected ones.
         */
        public Builder setAnchor(float anchorx, float anchory) {
            this.anchorX = anchorx;
            this.anchorY = anchory;
            return this;
        }

        public XAroundMarkerView build() {
            return new XAroundMarkerView(this);
        }


        public Builder setClickListener(AroundViewClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMap(DidiMap map) {
            this.map = map;
            return this;
        }


        public Builder setIcon(Drawable icon) {
            this.icon = icon;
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
    }


    public interface AroundViewClickListener {
        void onClick(Marker marker);
    }

    /**
     * Each call inflates a new view and adds a new marker to the map; removing it later is up to
     * the caller.
     */
    public Marker createMarker() {
        if (builder != null && builder.context != null && builder.map != null) {
            View mAroundMarker = LayoutInflater.from(builder.context).inflate(R.layout.driver_selfdriving_xmap_around_marker, null);
            ImageView markerImage = (ImageView) mAroundMarker.findViewById(R.id.xMapAroundMarker);
            // With a null icon, the image view keeps whatever the layout itself defines.
            if (builder.icon != null) {
                markerImage.setImageDrawable(builder.icon);
            }
            // The marker shows this bitmap snapshot, so later changes to the inflated view do not
            // reach the map.
            Bitmap bitmap = XUtils.captureViewBitmap(mAroundMarker);
            if (bitmap == null) {
                return null;
            }
            MarkerOptions markerOptions = new MarkerOptions(builder.position).visible(true)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .zIndex(builder.zIndex)
                    .is3D(false);
            markerOptions = markerOptions.anchor(builder.anchorX, builder.anchorY);
            Marker title = builder.map.addMarker(markerOptions);
            title.setOnClickListener(new DidiMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (builder.clickListener != null) {
                        builder.clickListener.onClick(marker);
                    }
                    // Reports the click as not consumed after notifying the listener.
                    return false;
                }
            });
            title.hideInfoWindow();
            return title;
        }
        return null;
    }
}
