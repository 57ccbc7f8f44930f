/*
 * Draws and clears fence polygons and a connecting line on a map, and answers geometric questions
 * about fences. Polygons are built from the FenceInfo points, styled by setFenceStyle from the
 * fence's own colors or the skin defaults, and placed under a tag so that map.clear removes the
 * whole group; the main fence and the additional fences use separate tags. The Map, Context and
 * default colors come from the CommonSelectorParamConfig given to the constructor. Each instance
 * remembers the id of the drawn main fence and the single line it reuses. Static helpers check
 * fence conditions, test whether a point is inside a fence and pick a zoom level without needing
 * an instance.
 */
package com.didi.sdk.map.common.base.fence;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.PolygonUtil;
import com.didi.sdk.map.common.base.SkinProvider;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.poi.FenceStyle;

import java.util.ArrayList;
import java.util.List;

public class CommonFenceController {
    /**
     * Tag that groups the main fence polygon so it can be cleared without touching the additional
     * fences, which use the next tag.
     */
    private static final String FENCEPOLYGON_TAG = "fencePolygon";
    private static final String ADDITIONAL_FENCEPOLYGON_TAG = "additionalfencePolygon";

    /**
     * Used in dp for the line and as a width multiplied by density for polygons; init fills the
     * two colors below from the skin for the configured confirm mode.
     */
    public int DEFAULT_FENCE_WIDTH = 1;
    public int DEFAULT_FENCE_STROKE_COLOR;
    public int DEFAULT_FENCE_COLOR;

    /**
     * Id of the polygon that fenceDrawOrRemove last drew under FENCEPOLYGON_TAG; empty means none,
     * so the next valid fence is always drawn.
     */
    private String currentFenceId = "";
    private Map map;
    private CommonSelectorParamConfig mConfig;

    private boolean fenceEnable = true;
    private Context context;
    /**
     * The one line that addLine reuses; it is null until first drawn and again after removeLine.
     */
    private Line line;

    public CommonFenceController(@NonNull CommonSelectorParamConfig config) {
        mConfig = config;
        // init reads only mConfig, so running it before context and map are assigned works.
        init();
        this.context = config.getContext();
        this.map = config.getMap();
    }

    /**
     * Rounds to the nearest pixel, for example density 3 and 0.5 dp give 1.5 + 0.5 = 2 px.
     */
    private int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The additional layer is cleared on both branches, so a null or empty list removes every
     * additional fence and a non-empty list replaces them rather than adding to them; null
     * entries, entries with drawFence 0 and entries with no id are skipped.
     */
    private void drawAdditionalFencelist(List<FenceInfo> fenceList) {
        if (!CollectionUtil.isCollectionEmpty(fenceList)) {
            map.clear(ADDITIONAL_FENCEPOLYGON_TAG);
            for (FenceInfo info : fenceList) {
                if (info == null || info.drawFence == 0 || TextUtils.isEmpty(info.fenceId)) {
                    continue;
                }
                PolygonOptions pOptions = new PolygonOptions();
                for (FenceLatLng point : info.polygon) {
                    pOptions.addPoint(new LatLng(point.lat, point.lng));
                }
                setFenceStyle(pOptions, info);
                map.addPolygon(ADDITIONAL_FENCEPOLYGON_TAG, pOptions);
            }
        } else {
            map.clear(ADDITIONAL_FENCEPOLYGON_TAG);
        }
    }

    /**
     * Unlike fenceDrawOrRemove, this does not require a fence id and leaves currentFenceId
     * unchanged, so a later fenceDrawOrRemove with the same id still redraws.
     */
    private void drawStartFence(FenceInfo info) {
        if (info == null || info.drawFence == 0) {
            return;
        }

        PolygonOptions options = new PolygonOptions();
        List<FenceLatLng> points = info.polygon;
        for (FenceLatLng fence : points) {
            options.addPoint(new LatLng(fence.lat, fence.lng));
        }

        setFenceStyle(options, info);
        map.clear(FENCEPOLYGON_TAG);
        map.addPolygon(FENCEPOLYGON_TAG, options);
    }


    /**
     * Returns -1 when the fence has no id; otherwise it builds bounds around every fence point,
     * extends them to include mapCenter so both stay in view, and asks the map for the zoom that
     * fits them inside the padding.
     */
    public static float getBestLevelInFenceController(float initZoom, Map map, LatLng mapCenter,
                                                      Padding padding, FenceInfo info) {
        if (!isinFenceCondition(info)) {
            return -1;
        }
        // A null padding is replaced by a default Padding instance.
        if (null == padding) {
            padding = new Padding();
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (FenceLatLng fenceLatLng : info.polygon) {
            LatLng latLng = new LatLng(fenceLatLng.lat, fenceLatLng.lng);
            builder.include(latLng);
        }

        LatLngBounds bounds = builder.build();
        bounds = MapUtils.extendBounds(bounds, mapCenter);
        LatLng northeast = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
        LatLng southwest = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);

        float result = map.getBestZoomLevel(padding.left, padding.right, padding.top,
                padding.bottom, northeast, southwest);

        // a valid level below initZoom keeps initZoom; otherwise use the result, capped at the maximum
        if (!(result > 0 && result < initZoom)) {
            if (result > MAX_ZOOM_LEVEL_IN_FENCE) {
                initZoom = MAX_ZOOM_LEVEL_IN_FENCE;
            } else {
                initZoom = result;
            }
        }
        return initZoom;
    }

    private void init() {
        DEFAULT_FENCE_COLOR = SkinProvider.getDefaultFenceColor(mConfig.getPoiConfirmMode());
        DEFAULT_FENCE_STROKE_COLOR = SkinProvider.getDefaultFenceStrokeColor(mConfig.getPoiConfirmMode());
    }

    /**
     * True only when infenceAbsorb equals 2 and the fence has an id.
     */
    public static boolean isFenceMustAbsorb(FenceInfo info) {
        if (info == null || info.infenceAbsorb != 2 || TextUtils.isEmpty(info.fenceId)) {
            return false;
        }
        return true;
    }

    public static boolean isinFenceCondition(FenceInfo info) {
        if (info == null || TextUtils.isEmpty(info.fenceId)) {
            return false;
        }
        return true;
    }

    /**
     * The first call creates the line with the default stroke color and width; later calls move
     * the same line and set its length from the distance between the two points.
     */
    public void addLine(LatLng from, LatLng to) {
        if (map == null) {
            return;
        }
        List<LatLng> list = new ArrayList<LatLng>();
        list.add(from);
        list.add(to);
        if (line == null) {
            LineOptions lineOptions = new LineOptions();
            lineOptions.setJointType(4);
            lineOptions.setColor(DEFAULT_FENCE_STROKE_COLOR);
            lineOptions.setPoints(list);
            lineOptions.setWidth(dip2px(context, DEFAULT_FENCE_WIDTH));
            line = map.addLine(lineOptions);
        } else {
            // getDistance takes longitude before latitude for each point.
            double distancel = LatLngUtil.getDistance(from.longitude, from.latitude, to.longitude, to.latitude);
            // Above 120 the length is 0.5 dp and below 80 it is 2 dp; in between it falls
            // linearly, so a distance of 100 gives 2 - 20 * 1.5 / 40 = 1.25 dp, and the formula
            // meets 2.0 at 80 and 0.5 at 120.
            if (distancel > 120) {
                line.setLength(dip2px(context, 0.5f));
            } else if (distancel < 80) {
                line.setLength(dip2px(context, 2.0f));
            } else {
                line.setLength(dip2px(context, 2.0f - (float) ((distancel - 80) * 1.5 / 40)));
            }
            line.setPoints(list);
        }
    }

    /**
     * Clears the main fence when info is missing, not drawable or has no id, and resets
     * currentFenceId so the next valid fence is drawn.
     */
    public void fenceDrawOrRemove(FenceInfo info) {
        if (map == null) {
            return;
        }

        if (info == null || info.drawFence == 0 || TextUtils.isEmpty(info.fenceId)) {
            map.clear(FENCEPOLYGON_TAG);
            currentFenceId = "";
            return;
        }
        // 点在不同围栏内
        if (TextUtils.isEmpty(currentFenceId)
                || !currentFenceId.equalsIgnoreCase(info.fenceId)) {
            PolygonOptions options = new PolygonOptions();
            List<FenceLatLng> points = info.polygon;
            for (FenceLatLng fence : points) {
                options.addPoint(new LatLng(fence.lat, fence.lng));
            }
            setFenceStyle(options, info);
            map.clear(FENCEPOLYGON_TAG);
            map.addPolygon(FENCEPOLYGON_TAG, options);
            currentFenceId = info.fenceId;

        }

    }

    /**
     * Returns the recommendation whose base_info is nearest to center, or null when the list is
     * empty or no entry has base_info; the >= test makes a later entry win a tie, and center must
     * be non-null once any entry has base_info.
     */
    public RpcPoi findTargetRecommend(LatLng center, List<RpcPoi> recommends) {
        double dist = Double.MAX_VALUE;
        RpcPoi targetPoi = null;
        if (!CollectionUtil.isCollectionEmpty(recommends)) {
            for (RpcPoi recommend : recommends) {
                RpcPoiBaseInfo rpcPoiInfo = recommend.base_info;
                if (rpcPoiInfo == null) {
                    continue;
                }
                double currDist = LatLngUtil.getDistance(rpcPoiInfo.lng, rpcPoiInfo.lat,
                        center.longitude, center.latitude);
                if (dist >= currDist) {
                    dist = currDist;
                    targetPoi = recommend;
                }
            }
        }
        return targetPoi;
    }

    public boolean isFenceEnable() {
        return fenceEnable;
    }

    /**
     * Uses the map from the config and returns false for a null fence, a null position or an empty
     * polygon; the points are copied into a LatLng list for PolygonUtil.
     */
    public boolean positionIsInFence(FenceInfo fenceInfo, LatLng position) {
        if (fenceInfo == null || position == null
                || CollectionUtil.isCollectionEmpty(fenceInfo.polygon)) {
            return false;
        }
        List<LatLng> points = new ArrayList<LatLng>(fenceInfo.polygon.size());
        for (FenceLatLng fenceLatLng : fenceInfo.polygon) {
            points.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
        }
        if (PolygonUtil.isPointInLatLngPath(map, points, position)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears both fence layers and resets currentFenceId so the next fenceDrawOrRemove redraws.
     */
    public void removeFence() {
        if (map != null) {
            map.clear(FENCEPOLYGON_TAG);
            currentFenceId = "";
            map.clear(ADDITIONAL_FENCEPOLYGON_TAG);
        }
    }

    /**
     * The field is set to null even when map is null, so the next addLine builds a new line.
     */
    public void removeLine() {
        if (line != null) {
            if (map != null) {
                map.removeLine(line);
            }
            line = null;
        }
    }

    /**
     * Fill color, stroke color and stroke width each fall back to their own default when missing
     * or unparsable, and parse errors are swallowed. The width is multiplied by density, so "2" at
     * density 3 gives 6.
     */
    public void setFenceStyle(PolygonOptions options, FenceInfo info) {
        int fillColor = DEFAULT_FENCE_COLOR;
        int strokeColor = DEFAULT_FENCE_STROKE_COLOR;
        int strokeWidth = DEFAULT_FENCE_WIDTH;
        if (info != null) {
            FenceStyle fenceStyle = info.fenceStyle;
            if (fenceStyle != null) {
                if (!TextUtils.isEmpty(fenceStyle.fenceFillColor)) {
                    try {
                        fillColor = Color.parseColor(info.fenceStyle.fenceFillColor);
                    } catch (Exception ignored) {

                    }
                }

                if (!TextUtils.isEmpty(info.fenceStyle.fenceStrokeColor)) {
                    try {
                        strokeColor = Color.parseColor(info.fenceStyle.fenceStrokeColor);
                    } catch (Exception ignored) {

                    }
                }

                if (!TextUtils.isEmpty(info.fenceStyle.fenceStrokeWidth)) {
                    try {
                        strokeWidth = Integer.parseInt(info.fenceStyle.fenceStrokeWidth);
                    } catch (NumberFormatException ignored) {

                    }
                }
            }
        }

        options.setStrokeColor(strokeColor)
                .setFillColor(fillColor)
                .setStrokeWidth(strokeWidth * CommonPoiSelectUtil.getDensity(context));
    }

    /**
     * Shows the main fence unless there is no map or fencing is disabled.
     */
    public void showFence(FenceInfo info) {
        if (null == map || !fenceEnable) {
            return;
        }
        drawStartFence(info);
    }

    private static final float MAX_ZOOM_LEVEL_IN_FENCE = 18;


    /**
     * Runs the same test as the instance method with a map from the caller, and also returns false
     * when that map is null.
     */
    public static boolean positionIsInFence(FenceInfo fenceInfo, LatLng position, Map map) {
        if (fenceInfo == null || position == null || map == null
                || CollectionUtil.isCollectionEmpty(fenceInfo.polygon)) {
            return false;
        }
        List<LatLng> points = new ArrayList<LatLng>(fenceInfo.polygon.size());
        for (FenceLatLng fenceLatLng : fenceInfo.polygon) {
            points.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
        }
        if (PolygonUtil.isPointInLatLngPath(map, points, position)) {
            return true;
        } else {
            return false;
        }
    }
}
