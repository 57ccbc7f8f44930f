/*
 * Draws a filled polygon with a separate outline: the inherited closed polyline is the border and
 * a GLPolygon child is the fill, both built from the same vertex array in the Option. The fill
 * gets the vertices as given, while the border gets a copy closed back to the first point.
 * setPoints and setBellowRoute update both children so fill and outline stay in step, and the
 * latest vertex array is kept for getPoints.
 */
package com.didi.hawaii.mapsdkv2.core.overlay;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.common.DataUtil;
import com.didi.hawaii.mapsdkv2.core.GLOverlayGroup;
import com.didi.hawaii.mapsdkv2.core.GLViewDebug;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.map.outer.model.LatLng;

import java.util.List;

@GLViewDebug.ExportClass(name = "Polygon&Border")
public class GLBorderPolygon extends GLBorderOne {
    public final GLPolygon polygon;
    @NonNull
    public LatLng[] points;

    public GLBorderPolygon(@NonNull GLViewManager viewManager, @NonNull Option option) {
        // The option's points must be non-empty here, since the superclass reads the first vertex;
        // the default empty array would fail.
        super(viewManager, option, Option.getPoints(option), Option.getBorderColor(option),
                Option.getBorderWidth(option), Option.isBellowRoute(option), Option.isBorderOnTop(option));
        // Keeps the option's array itself; setPoints below replaces this field, so
        // getPoints returns the points last set.
        this.points = Option.getPoints(option);
        final GLPolygon.Option polygonOption = new GLPolygon.Option();
        polygonOption.setColor(Option.getFillColor(option));
        polygonOption.setBorderOnTop(Option.isBorderOnTop(option));
        polygonOption.setPoints(Option.getPoints(option));
        polygonOption.setBellowRoute(Option.isBellowRoute(option));
        option.applyTo(polygonOption);

        this.polygon = new GLPolygon(viewManager, polygonOption);
        // The polygon is added after the border polyline, which the superclass constructor has
        // already added.
        this.addChildren(this.polygon);
    }

    public void setFillColor(int fillColor) {
        this.polygon.setColor(fillColor);
    }

    public void setPoints(final List<LatLng> points) {
        // The list is converted once, and the same array goes to the fill and to the points field,
        // and as a closed copy to the border.
        LatLng[] pointArray = DataUtil.toLatLngArray(points);
        this.points = pointArray;
        // Both children are updated inside one counted set transaction.
        this.beginSetTransaction();
        this.polygon.setPoints(pointArray);
        super.setBorderPoints(pointArray);
        this.commitSetTransaction();
    }

    @Override
    public void setBellowRoute(boolean belowRoute) {
        // Route layering is applied to the border first and then to the fill, so both children end
        // up with the same setting.
        setBorderBellowRoute(belowRoute);
        this.polygon.setBellowRoute(belowRoute);
    }

    public int getFillColor() {
        return this.polygon.getColor();
    }

    @NonNull
    public LatLng[] getPoints() {
        return this.points;
    }

    // ================================== Helper methods of option ==========================

    public static class Option extends GLOverlayGroup.Option {
        /**
         * Polygon 的边框颜色，和连着的 polyline 是一样的
         */
        public int borderColor;
        public float borderWidth;
        /**
         * 是否置于路线下面
         */
        public boolean bellowRoute;
        public boolean borderOnTop;
        /**
         * Polygon 的填充颜色
         */
        public int fillColor;

        /**
         * Defaults to empty; callers must set at least one vertex before passing the option to the
         * constructor.
         */
        @NonNull
        public LatLng[] points = new LatLng[0];

        /**
         * Static readers used by the enclosing constructor; they return the fields directly, so
         * getPoints hands back the option's own array.
         */
        public static int getBorderColor(Option option) {
            return option.borderColor;
        }

        public static float getBorderWidth(Option option) {
            return option.borderWidth;
        }

        public static int getFillColor(Option option) {
            return option.fillColor;
        }

        public static boolean isBellowRoute(Option option) {
            return option.bellowRoute;
        }

        public static boolean isBorderOnTop(Option option) {
            return option.borderOnTop;
        }

        public static LatLng[] getPoints(Option option) {
            return option.points;
        }

        /**
         * 设置是否置于路线下面
         *
         * @param bellowRoute 是否置于路线下面
         */
        public void setBellowRoute2(boolean bellowRoute) {
            this.bellowRoute = bellowRoute;
        }

        public void setBorderColor(int borderColor) {
            this.borderColor = borderColor;
        }

        public void setBorderWidth(float borderWidth) {
            this.borderWidth = borderWidth;
        }

        public void setFillColor(int fillColor) {
            this.fillColor = fillColor;
        }

        /**
         * 设置是否边框在填充上面
         * @param borderOnTop 是否边框在填充上面
         */
        public void setBorderOnTop(boolean borderOnTop) {
            this.borderOnTop = borderOnTop;
        }

        /**
         * 设置多边形的各个顶点
         *
         * @param points 顶点数组
         */
        public void setPoints(@NonNull LatLng[] points) {
            // Stored by reference, so later edits to the array's elements are seen by anything
            // that holds the same array.
            this.points = points;
        }
    }
}
