package com.didi.hawaii.mapsdkv2.core.overlay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.Texture;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.RenderOrder;

/**
 * An icon at a position, drawn by the map engine. The renderer can't be had: the marker keeps its
 * option, which its setters change.
 */
public class GLMarker extends GLOverlayView {

    @NonNull
    public final GLViewManager viewManager;
    @NonNull
    public final Option option;

    public GLMarker(@NonNull GLViewManager viewManager, @NonNull Option option) {
        super(option);
        this.viewManager = viewManager;
        this.option = option;
    }

    public LatLng getPosition() {
        return new LatLng(option.latitude, option.longitude);
    }

    public void setPosition(LatLng position) {
        option.setPosition(position.longitude, position.latitude);
    }

    /** The icon, where it stands, how it is turned, scaled and laid, besides the shared settings. */
    public static class Option extends GLOverlayView.Option {
        public boolean avoidAnnocation;
        public boolean clockwise = true;
        public boolean clickable = true;
        public boolean flat;
        @Nullable
        public Texture icon;
        public double longitude;
        public double latitude;
        /** The point of the icon on the position, as fractions of its size. */
        public float anchorX = 0.5f;
        public float anchorY = 1.0f;
        public float rotateAngle;
        public float scaleX = 1f;
        public float scaleY = 1f;
        public float offsetX;
        public float offsetY;
        public boolean noDistanceScale;
        public long bubbleId;
        public boolean ground2D;
        @Nullable
        public LatLngBounds groundBounds;
        @NonNull
        public RenderOrder renderOrder = RenderOrder.Default;

        public void setAvoidAnnocation(boolean avoidAnnocation) {
            this.avoidAnnocation = avoidAnnocation;
        }

        public void setClockwise(boolean clockwise) {
            this.clockwise = clockwise;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }

        public void setFlat(boolean flat) {
            this.flat = flat;
        }

        public void setIcon(@Nullable Texture icon) {
            this.icon = icon;
        }

        public void setPosition(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }

        public void setAnchor(float anchorX, float anchorY) {
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }

        public void setRotateAngle(float rotateAngle) {
            this.rotateAngle = rotateAngle;
        }

        public void setScale(float scaleX, float scaleY) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }

        public void setOffset(float offsetX, float offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        public void setNoDistanceScale(boolean noDistanceScale) {
            this.noDistanceScale = noDistanceScale;
        }

        public void setBubbleId(long bubbleId) {
            this.bubbleId = bubbleId;
        }

        public void set2DGround(boolean ground2D) {
            this.ground2D = ground2D;
        }

        public void setGroundBounds(@Nullable LatLngBounds groundBounds) {
            this.groundBounds = groundBounds;
        }

        public void setRenderOrder(@NonNull RenderOrder renderOrder) {
            this.renderOrder = renderOrder;
        }
    }
}
