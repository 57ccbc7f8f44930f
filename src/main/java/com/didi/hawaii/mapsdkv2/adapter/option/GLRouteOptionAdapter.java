/*
 * Converts a road-type PolylineOptions into a GLRoute.Option for the route overlay, copying
 * display flags, points, width, cap, arrow and erase settings one by one. The color data then
 * comes from one of three sources: a flat color texture, the options' own color table, or a single
 * clamped color index paired with a default or asset texture. A route id, a main-route flag and
 * named road sections are copied only when present, and non-road polylines are rejected.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.common.DataUtil;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.MapPack;
import com.didi.hawaii.mapsdkv2.core.RouteName;
import com.didi.hawaii.mapsdkv2.core.Texture;
import com.didi.hawaii.mapsdkv2.core.overlay.GLRoute;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.outer.model.PolylineOptions;

import java.util.HashSet;
import java.util.List;

public final class GLRouteOptionAdapter implements GLViewOptionAdapter<GLRoute.Option, PolylineOptions> {

    /**
     * Color indices accepted as given when no color table is supplied; convert replaces any other
     * value with 6.
     */
    public static final HashSet<Integer> supportedLineTypes = new HashSet<>(8);

    static {
        supportedLineTypes.add(0);
        supportedLineTypes.add(1);
        supportedLineTypes.add(2);
        supportedLineTypes.add(3);
        supportedLineTypes.add(4);
        supportedLineTypes.add(6);
        supportedLineTypes.add(33);
    }

    @NonNull
    @Override
    public GLRoute.Option convert(PolylineOptions polylineOption, GLViewManager glViewManager) {
        if (!polylineOption.isRoad()) {
            throw new IllegalArgumentException("PolylineOptions.isRoad() can't be false, use GLPolylineOptionAdapter instead.");
        }
        GLRoute.Option routeOption = new GLRoute.Option();
        routeOption.setAlpha(polylineOption.getAlpha());
        routeOption.setEnableRouteAnimate(polylineOption.isEnableRouteAnimate());
        routeOption.setCollisionAble(polylineOption.isCollisionAble());
        routeOption.setVisible(polylineOption.isVisible());
        // The z-index is truncated to an int, so 2.9 becomes 2.
        routeOption.setZIndex((int) polylineOption.getZIndex());
        routeOption.setMarker(polylineOption.isMarker());
        routeOption.setNewPoints(DataUtil.convertPoints(polylineOption.getNewPoints()));
        routeOption.setPoints(DataUtil.convertPoints(polylineOption.getPoints()));
        routeOption.setWidth(polylineOption.getWidth());
        routeOption.setLineCap(polylineOption.getLineCap());
        routeOption.setArrow(polylineOption.isArrow());
        routeOption.setArrowTextureName(polylineOption.getArrowTextureName());
        // Line type 6 is stored as 5 in the route option, but the checks below still read the
        // unconverted type, so type 6 takes the texture branch rather than the flat-color one.
        if (polylineOption.getLineType() == 6) {
            routeOption.setLineType(5);
        } else {
            routeOption.setLineType(polylineOption.getLineType());
        }
        routeOption.setErase(polylineOption.isErase());
        int[][] ARRGB = polylineOption.getColors();
        // Only an input type of 5 builds a texture from the single color, with lone-zero index
        // arrays.
        if (polylineOption.getLineType() == 5) {
            Texture texture = Texture.fromColor(polylineOption.getColor());
            routeOption.setColors(new int[]{0}, new int[]{0}, texture);
        } else {
            final Texture texture;
            if (polylineOption.getTextureName() == null) {
                texture = MapPack.defaultRouteTexture;
            } else {
                // The texture count is passed for both of the last two arguments.
                texture = Texture.fromAsset(polylineOption.getTextureName(),
                        polylineOption.getTextureCount(), polylineOption.getTextureCount());
            }
            if (ARRGB != null) {
                // Row 1 of the color table is passed first and row 0 second.
                routeOption.setColors(ARRGB[1], ARRGB[0], texture);
            } else {

                int textureIdx = polylineOption.getTextureCount();
                int color = polylineOption.getColor();
                // Example: color 5 is not in the set and becomes 6, and with a texture count of 4
                // it is then clamped to 3; color 33 with a count of 8 becomes 7; a count of 0 or
                // less skips the clamp.
                if (!supportedLineTypes.contains(color)) {
                    color = 6;
                }
                if (textureIdx > 0 && color >= textureIdx) {
                    color = textureIdx - 1;
                }
                routeOption.setColors(new int[]{0}, new int[]{color}, texture);
            }
        }

        // When the id is zero or negative, the route id and main-route flag stay at the option's
        // defaults.
        if (polylineOption.getRouteId() > 0) {
            routeOption.setRouteId(polylineOption.getRouteId());
            routeOption.setMainRoute(polylineOption.isMainRoute());
        }

        List<RouteSectionWithName> roadNames = polylineOption.mRoadNames;
        if (roadNames != null) {
            // Names keep list order, and each section is copied field by field into a RouteName.
            RouteName[] names = new RouteName[roadNames.size()];
            for (int i = 0; i < roadNames.size(); i++) {
                RouteSectionWithName value = roadNames.get(i);
                names[i] = new RouteName(value.startNum, value.endNum, value.color, value.roadName);
            }
            routeOption.setRouteNames(names);
        }

        return routeOption;
    }
}
