package com.didi.hawaii.mapsdkv2.core.overlay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.RouteName;
import com.didi.hawaii.mapsdkv2.core.Texture;
import com.didi.map.outer.model.LatLng;

/**
 * A road route drawn by the map engine: its points coloured by sections from a colour texture,
 * with arrows and road names. The renderer can't be had: the route keeps its option.
 */
public class GLRoute extends GLOverlayView {

    @NonNull
    public final GLViewManager viewManager;
    @NonNull
    public final Option option;

    public GLRoute(@NonNull GLViewManager viewManager, @NonNull Option option) {
        super(option);
        this.viewManager = viewManager;
        this.option = option;
    }

    public static class Option extends GLOverlayView.Option {
        public boolean enableRouteAnimate;
        public boolean collisionAble;
        public boolean marker;
        public LatLng[] newPoints;
        public LatLng[] points;
        public float width;
        public boolean lineCap;
        public boolean arrow;
        public String arrowTextureName;
        public int lineType;
        public boolean erase;
        /** Section i runs from point startIndexes[i] on in the texture's cell colorIndexes[i]. */
        public int[] startIndexes;
        public int[] colorIndexes;
        public Texture texture;
        public long routeId;
        public boolean mainRoute;
        @Nullable
        public RouteName[] routeNames;

        public void setEnableRouteAnimate(boolean enableRouteAnimate) {
            this.enableRouteAnimate = enableRouteAnimate;
        }

        public void setCollisionAble(boolean collisionAble) {
            this.collisionAble = collisionAble;
        }

        public void setMarker(boolean marker) {
            this.marker = marker;
        }

        public void setNewPoints(LatLng[] newPoints) {
            this.newPoints = newPoints;
        }

        public void setPoints(LatLng[] points) {
            this.points = points;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setLineCap(boolean lineCap) {
            this.lineCap = lineCap;
        }

        public void setArrow(boolean arrow) {
            this.arrow = arrow;
        }

        public void setArrowTextureName(String arrowTextureName) {
            this.arrowTextureName = arrowTextureName;
        }

        public void setLineType(int lineType) {
            this.lineType = lineType;
        }

        public void setErase(boolean erase) {
            this.erase = erase;
        }

        public void setColors(int[] startIndexes, int[] colorIndexes, Texture texture) {
            this.startIndexes = startIndexes;
            this.colorIndexes = colorIndexes;
            this.texture = texture;
        }

        public void setRouteId(long routeId) {
            this.routeId = routeId;
        }

        public void setMainRoute(boolean mainRoute) {
            this.mainRoute = mainRoute;
        }

        public void setRouteNames(@Nullable RouteName[] routeNames) {
            this.routeNames = routeNames;
        }
    }
}
