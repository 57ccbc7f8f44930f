package com.didi.common.map.model;

import android.graphics.Bitmap;

import com.didi.common.map.internal.IMapElementOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * How a line is drawn: its points, colour (or colours by point), width, dash style, texture and
 * joints.
 */
public final class LineOptions extends IMapElementOptions {

    /** Solid line. */
    public static final int LINE_STYLE_SOLID = 0;
    /** Dashed line. */
    public static final int LINE_STYLE_DASH = 1;

    /** Joint types. */
    public static final int LINE_JOINT_TYPE_ROUND = 0;
    public static final int LINE_JOINT_TYPE_BEVEL = 1;
    public static final int LINE_JOINT_TYPE_MITER = 2;

    /**
     * One run of a multi-coloured line: from the point at pointIndex on it takes the colour at
     * colorIndex.
     */
    public static class MultiColorLineInfo {
        public int pointIndex;
        public int colorIndex;

        public MultiColorLineInfo() {
        }

        public MultiColorLineInfo(int pointIndex, int colorIndex) {
            this.pointIndex = pointIndex;
            this.colorIndex = colorIndex;
        }
    }

    public List<LatLng> points = new ArrayList<>();
    public int color = 0xFF000000;
    public int width = 1;
    public int style = LINE_STYLE_SOLID;
    public int jointType = LINE_JOINT_TYPE_ROUND;
    public Bitmap texture;
    public String textureName;
    public MultiColorLineInfo[] multiColorInfos;
    public int colorIndex = -1;
    public double length;
    public double dashLength;
    public int dashColor;
    public boolean geodesic;
    public boolean arrow;
    public long routeId;
    public int lineType;
    /** Whether the line is drawn with its texture (textureName) rather than its colour. */
    public boolean textureEnabled;
    /** Where the texture picture comes from; 3: a picture of the app's assets, by its name. */
    public int textureType;
    /** Whether turn arrows are drawn along the line (set by h0). */
    public boolean turnArrow;
    /** Whether the line is the chosen one of several routes (drawn over the others). */
    public boolean highLight;
    /** Whether the line is drawn with an animation. */
    public boolean animate;
    /** Whether the line's traffic comes from lineStatus rather than the map's own traffic. */
    public boolean useNewTrafficApi;
    /** The traffic state of the line's stretches. */
    public LineStatus lineStatus;

    public LineOptions() {
    }

    public LineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public LineOptions add(LatLng... morePoints) {
        for (LatLng point : morePoints) {
            points.add(point);
        }
        return this;
    }

    public LineOptions addAll(List<LatLng> morePoints) {
        if (morePoints != null) {
            points.addAll(morePoints);
        }
        return this;
    }

    public LineOptions setPoints(List<LatLng> points) {
        this.points = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points);
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public LineOptions setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public LineOptions setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public LineOptions setStyle(int style) {
        this.style = style;
        return this;
    }

    public int getStyle() {
        return style;
    }

    public LineOptions setJointType(int jointType) {
        this.jointType = jointType;
        return this;
    }

    public int getJointType() {
        return jointType;
    }

    public LineOptions setTexture(Bitmap texture) {
        this.texture = texture;
        return this;
    }

    public Bitmap getTexture() {
        return texture;
    }

    public LineOptions setTextureName(String textureName) {
        this.textureName = textureName;
        return this;
    }

    public String getTextureName() {
        return textureName;
    }

    public LineOptions setMultiColorInfos(MultiColorLineInfo[] multiColorInfos) {
        this.multiColorInfos = multiColorInfos;
        return this;
    }

    public MultiColorLineInfo[] getMultiColorInfos() {
        return multiColorInfos;
    }

    public LineOptions setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        return this;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public LineOptions setLength(double length) {
        this.length = length;
        return this;
    }

    public double getLength() {
        return length;
    }

    public LineOptions setDashLength(double dashLength) {
        this.dashLength = dashLength;
        return this;
    }

    public double getDashLength() {
        return dashLength;
    }

    public LineOptions setDashColor(int dashColor) {
        this.dashColor = dashColor;
        return this;
    }

    public int getDashColor() {
        return dashColor;
    }

    public LineOptions setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public LineOptions setArrow(boolean arrow) {
        this.arrow = arrow;
        return this;
    }

    public boolean isArrow() {
        return arrow;
    }

    public LineOptions setRouteId(long routeId) {
        this.routeId = routeId;
        return this;
    }

    public long getRouteId() {
        return routeId;
    }

    public LineOptions setLineType(int lineType) {
        this.lineType = lineType;
        return this;
    }

    public int getLineType() {
        return lineType;
    }

    public LineOptions setTextureEnabled(boolean textureEnabled) {
        this.textureEnabled = textureEnabled;
        return this;
    }

    public LineOptions setTextureType(int textureType) {
        this.textureType = textureType;
        return this;
    }

    /** Draws turn arrows along the line, or not. */
    public LineOptions h0(boolean turnArrow) {
        this.turnArrow = turnArrow;
        return this;
    }

    public LineOptions setHighLight(boolean highLight) {
        this.highLight = highLight;
        return this;
    }

    public LineOptions setAnimate(boolean animate) {
        this.animate = animate;
        return this;
    }

    public LineOptions setUseNewTrafficApi(boolean useNewTrafficApi) {
        this.useNewTrafficApi = useNewTrafficApi;
        return this;
    }

    public LineOptions setLineStatus(LineStatus lineStatus) {
        this.lineStatus = lineStatus;
        return this;
    }
}
