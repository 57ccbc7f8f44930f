/*
 * Draws one main fence polygon and a list of additional fence polygons on a map, each group under
 * its own tag so that one removeByTag call clears the whole group. The field currentFenceId
 * remembers which main fence is drawn, so a repeated fenceDrawOrRemove for the same fence skips
 * the redraw. showFence, setFenceEnable and the static zoom helpers read fence data from the
 * DepartureLocationStore singleton, while fenceDrawOrRemove takes it from its caller. The zoom
 * helpers compute a level that fits the fence polygon plus a center point, then clamp it between a
 * floor and 18. Other methods test whether a point lies in a fence, pick the nearest usable
 * recommended POI, and draw one line whose length value shrinks as its two points move apart.
 */
package com.didi.sdk.map.mappoiselect.fence;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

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
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import java.util.ArrayList;
import java.util.List;

public class FenceController {
    /**
     * the max level which can be set in fence
     */
    private static final float MAX_ZOOM_LEVEL_IN_FENCE = 18.f;
    /**
     * the fence tag used to remove and redraw the current fence
     */
    private static final String FENCEPOLYGON_TAG = "fencePolygon";
    /**
     * the additional fence tag
     */
    private static final String ADDITIONAL_FENCEPOLYGON_TAG = "additionalfencePolygon";
    /**
     * id of the fence currently drawn
     */
    private String currentFenceId = "";
    /**
     * These are the defaults setFenceStyle uses for any style field the fence leaves empty. They
     * are public and non-final, so other code can change them. DEFAULT_FENCE_WIDTH is parsed
     * outside any try block, so it must stay a whole number. Color.parseColor reads eight-digit
     * strings like these as alpha first, then red, green and blue.
     */
    public static String DEFAULT_FENCE_COLOR = "#1e28a990";
    public static String DEFAULT_FENCE_STROKE_COLOR = "#8028a990";
    public static String DEFAULT_FENCE_WIDTH = "1";
    /**
     * map
     */
    private Map map;
    /**
     * whether fences are drawn
     */
    private boolean fenceEnable = true;

    /**
     * context
     */
    private Context context;

    /**
     * line
     */
    private Line line;

    /**
     * construct
     *
     * @param departureParamModel departureParamModel
     */
    public FenceController(IDepartureParamModel departureParamModel) {
        // The map may be null; the drawing and removal methods check it before touching it.
        this.context = departureParamModel.getContext();
        this.map = departureParamModel.getMap();
    }

    /**
     * whether in fence condition
     *
     * @return boolean
     */
    public static boolean isinFenceCondition() {
        boolean infenceresult = false;
        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        // Being in a fence only requires the store to hold fence info with a non-empty fenceId;
        // the polygon itself is not checked.
        if (null != fenceInfo && !TextUtils.isEmpty(fenceInfo.fenceId)) {
            infenceresult = true;
        }
        return infenceresult;
    }

    /**
     * max fence check
     *
     * @param oldfenceLevel oldfenceLevel
     * @param map           map
     * @param centerPoint   centerPoint
     * @param viewPadding   viewPadding
     * @return new float
     */
    public static float getBestLevelInFenceControllerVersion(
            float oldfenceLevel, Map map, LatLng centerPoint, Padding viewPadding) {
        if (!FenceController.isinFenceCondition()) {
            // -1 means there is no current fence, so no level was computed.
            return -1;
        }
        if (viewPadding == null) {
            viewPadding = new Padding();
        }
        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (FenceLatLng latLng : fenceInfo.polygon) {
            builder.include(new LatLng(latLng.lat, latLng.lng));
        }
        LatLngBounds bounds = MapUtils.extendBounds(builder.build(), centerPoint);

        // calculateZoomToSpanLevel takes two opposite corners, so north-west and south-east are
        // assembled from the bounds' north-east and south-west coordinates.
        LatLng northWest = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
        LatLng southEast = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);

        float fencelevel = map.calculateZoomToSpanLevel(viewPadding.left,
                viewPadding.right,
                viewPadding.top,
                viewPadding.bottom,
                northWest, southEast);

        // A positive level under oldfenceLevel is raised to it; otherwise a level over 18 is
        // capped; zero or negative values pass through unchanged. With old 16, a computed 14 gives
        // 16, 19 gives 18, and 17 stays 17. The branches are exclusive, so a raised value is not
        // capped again: old 19 with a computed 15 gives 19.
        if (fencelevel > 0 && fencelevel < oldfenceLevel) {
            fencelevel = oldfenceLevel;
        } else if (fencelevel > MAX_ZOOM_LEVEL_IN_FENCE) {
            fencelevel = MAX_ZOOM_LEVEL_IN_FENCE;
        }
        return fencelevel;
    }

    /**
     * check has fence and is must Absort
     *
     * @return boolean boolean
     */
    public static boolean isFenceMustAbsorb() {
        boolean isFenceMustAbsorb = false;
        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        // infenceAbsorb must equal 2 and fenceId must be non-empty; any other infenceAbsorb value
        // gives false.
        if (null != fenceInfo && fenceInfo.infenceAbsorb == 2 && !TextUtils.isEmpty(fenceInfo.fenceId)) {
            isFenceMustAbsorb = true;
        }
        return isFenceMustAbsorb;
    }

    public static float getBestLevelInFenceController(Map map, LatLng centerPoint, Padding viewPadding) {
        if (!isinFenceCondition()) {
            return -1;
        }
        if (viewPadding == null) {
            viewPadding = new Padding();
        }
        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        //添加中心点
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (FenceLatLng latLng : fenceInfo.polygon) {
            builder.include(new LatLng(latLng.lat, latLng.lng));
        }
        LatLngBounds bounds = MapUtils.extendBounds(builder.build(), centerPoint);

        LatLng northWest = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
        LatLng southEast = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);
        float fencelevel = map.calculateZoomToSpanLevel(viewPadding.left,
                viewPadding.right,
                viewPadding.top,
                viewPadding.bottom,
                northWest, southEast);
        // This applies the same clamp as the other variant, but the floor comes from
        // DepartureApollo instead of the caller. With a floor of 15, a computed 12 becomes 15 and
        // 18.5 becomes 18.
        float minLevelVal = DepartureApollo.getMinLevelVal();
        if (fencelevel > 0 && fencelevel < minLevelVal) {
            fencelevel = minLevelVal;
        } else if (fencelevel > MAX_ZOOM_LEVEL_IN_FENCE) {
            fencelevel = MAX_ZOOM_LEVEL_IN_FENCE;
        }
        return fencelevel;
    }

    public void setFenceEnable(boolean fenceEnable) {
        this.fenceEnable = fenceEnable;
        // With a null map only the flag is stored. Otherwise, enabling redraws both groups from
        // the store. Disabling also clears the store's current and additional fence data, so
        // nothing can be redrawn until the store is filled again. It also resets currentFenceId,
        // so the next fenceDrawOrRemove redraws even the same fence.
        if (map != null) {
            if (fenceEnable) {
                drawStartFence(DepartureLocationStore.getInstance().getCurrentFenceInfo());
                drawAdditionalFencelist(DepartureLocationStore.getInstance().getAdditionalFenceList());
            } else {
                DepartureLocationStore.getInstance().setCurrentFenceInfo(null);
                DepartureLocationStore.getInstance().setAdditionalFenceList(null);
                map.removeByTag(FENCEPOLYGON_TAG);
                currentFenceId = "";
                map.removeByTag(ADDITIONAL_FENCEPOLYGON_TAG);
            }
        }
    }

    /**
     * draw fence if need check if in the same fence
     *
     * @param fenceInfo          fenceInfo
     * @param additionalFenceArr additionalFenceArr
     */
    public void fenceDrawOrRemove(FenceInfo fenceInfo, List<FenceInfo> additionalFenceArr) {
        if (null == map) {
            return;
        }

        // A missing fence, drawFence 0 or an empty id removes the main polygon and forgets its id.
        // Control then falls through to drawAdditionalFencelist, which clears the additional
        // polygons when the list is null or empty.
        if (fenceInfo == null || fenceInfo.drawFence == 0
                || TextUtils.isEmpty(fenceInfo.fenceId)) {
            map.removeByTag(FENCEPOLYGON_TAG);
            currentFenceId = "";
        } else {
            // The id match is case-insensitive. When it matches, only a given list of additional
            // fences is redrawn; callers that pass none keep the ones on the map.
            if (!TextUtils.isEmpty(currentFenceId) && currentFenceId.equalsIgnoreCase(fenceInfo.fenceId)) {
                if (additionalFenceArr != null) {
                    drawAdditionalFencelist(additionalFenceArr);
                }
                return;
            } else {
                // For a new id, the polygon is built in point order and the old main polygon is
                // removed before the new one is added under the same tag. The id is then recorded
                // for the next same-fence check.
                PolygonOptions polygonOptions = new PolygonOptions();
                for (FenceLatLng latLngContainer : fenceInfo.polygon) {
                    polygonOptions.addPoint(new LatLng(latLngContainer.lat, latLngContainer.lng));
                }
                setFenceStyle(polygonOptions, fenceInfo);
                map.removeByTag(FENCEPOLYGON_TAG);
                map.addPolygon(FENCEPOLYGON_TAG, polygonOptions);
                currentFenceId = fenceInfo.fenceId;
            }
        }
        // Outside the same-fence case, the given list replaces whatever additional polygons are
        // drawn, so passing null removes all of them.
        drawAdditionalFencelist(additionalFenceArr);
    }

    /**
     * set fence style
     *
     * @param polygonOptions polygonOptions
     * @param fenceInfo      fenceInfo
     */
    public void setFenceStyle(PolygonOptions polygonOptions, FenceInfo fenceInfo) {
        String fenceFillColor = DEFAULT_FENCE_COLOR;
        String fenceStrokeColor = DEFAULT_FENCE_STROKE_COLOR;
        int strokeWidth = Integer.parseInt(DEFAULT_FENCE_WIDTH);
        // Each style field falls back to its default on its own when it is empty. A stroke width
        // that is not a whole number also keeps the default width.
        if (fenceInfo != null && fenceInfo.fenceStyle != null) {
            if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceFillColor)) {
                fenceFillColor = fenceInfo.fenceStyle.fenceFillColor;
            }
            if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeColor)) {
                fenceStrokeColor = fenceInfo.fenceStyle.fenceStrokeColor;
            }
            if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeWidth)) {
                try {
                    strokeWidth = Integer.parseInt(fenceInfo.fenceStyle.fenceStrokeWidth);
                } catch (NumberFormatException ignored) {

                }
            }
        }

        // Stroke width is in density-independent units: a width of 2 on a density-3 screen gives
        // 6. A non-empty color string that Color.parseColor cannot read throws
        // IllegalArgumentException, which is not caught here.
        polygonOptions
                .setStrokeColor(Color.parseColor(fenceStrokeColor))
                .setFillColor(Color.parseColor(fenceFillColor))
                .setStrokeWidth(strokeWidth * DepartureUtil.getDensity(context));
    }

    /**
     * remove fence
     */
    public void removeFence() {
        // Only the drawn shapes and currentFenceId are cleared. The store and fenceEnable are left
        // unchanged, so showFence can draw the same fences again.
        if (null != map) {
            map.removeByTag(FENCEPOLYGON_TAG);
            currentFenceId = "";
            map.removeByTag(ADDITIONAL_FENCEPOLYGON_TAG);
        }
    }

    /**
     * fence enable
     *
     * @return boolean
     */
    public boolean isFenceEnable() {
        return fenceEnable;
    }

    /**
     * show fence
     */
    public void showFence() {
        if (map != null) {
            // This draws from the store without updating currentFenceId, which keeps whatever
            // value the last fenceDrawOrRemove or removal left.
            if (fenceEnable) {
                drawStartFence(DepartureLocationStore.getInstance().getCurrentFenceInfo());
                drawAdditionalFencelist(DepartureLocationStore.getInstance().getAdditionalFenceList());
            }
        }
    }

    /**
     * draw start fence
     *
     * @param fenceInfo fenceInfo
     */
    private void drawStartFence(FenceInfo fenceInfo) {
        // Unlike fenceDrawOrRemove, an empty fenceId does not cause a skip, and currentFenceId is
        // not updated. The caller must check that map is non-null first.
        if (fenceInfo == null || fenceInfo.drawFence == 0) {
            return;
        }
        PolygonOptions polygonOptions = new PolygonOptions();
        for (FenceLatLng latLngContainer : fenceInfo.polygon) {
            polygonOptions.addPoint(new LatLng(latLngContainer.lat, latLngContainer.lng));
        }
        setFenceStyle(polygonOptions, fenceInfo);
        map.removeByTag(FENCEPOLYGON_TAG);
        map.addPolygon(FENCEPOLYGON_TAG, polygonOptions);
    }

    /**
     * draw additional fence list
     *
     * @param additionalFenceArr additionalFenceArr
     */
    private void drawAdditionalFencelist(List<FenceInfo> additionalFenceArr) {
        // A null or empty list only clears the additional polygons. map must be non-null, and each
        // caller checks it first.
        if (CollectionUtil.isCollectionEmpty(additionalFenceArr)) {
            map.removeByTag(ADDITIONAL_FENCEPOLYGON_TAG);
            return;
        }
        // All additional polygons share one tag, so removing that tag first makes the list
        // replace, rather than add to, what is drawn. Entries that are null, have drawFence 0 or
        // have an empty id are skipped.
        map.removeByTag(ADDITIONAL_FENCEPOLYGON_TAG);
        for (FenceInfo fenceInfo : additionalFenceArr) {
            if (fenceInfo == null || fenceInfo.drawFence == 0
                    || TextUtils.isEmpty(fenceInfo.fenceId)) {
                continue;
            }
            PolygonOptions polygonOptions = new PolygonOptions();
            for (FenceLatLng latLngContainer : fenceInfo.polygon) {
                polygonOptions.addPoint(new LatLng(latLngContainer.lat, latLngContainer.lng));
            }
            setFenceStyle(polygonOptions, fenceInfo);
            map.addPolygon(ADDITIONAL_FENCEPOLYGON_TAG, polygonOptions);
        }
    }

    /**
     * check is is in the fence
     *
     * @param fenceInfo  fenceInfo
     * @param cameraPoint cameraPoint
     * @return boolean
     */
    public boolean positionIsInFence(FenceInfo fenceInfo, LatLng cameraPoint) {
        // Returns false for a null fence, a null point or an empty polygon. Otherwise the polygon
        // points, in order, are passed with map to PolygonUtil.isPointInLatLngPath.
        if (null != fenceInfo
                && null != cameraPoint
                && !CollectionUtil.isCollectionEmpty(fenceInfo.polygon)) {
            List<LatLng> fencePoints = new ArrayList<>(fenceInfo.polygon.size());
            for (FenceLatLng latLngContainer : fenceInfo.polygon) {
                fencePoints.add(new LatLng(latLngContainer.lat, latLngContainer.lng));
            }
            return PolygonUtil.isPointInLatLngPath(map, fencePoints, cameraPoint);
        } else {
            return false;
        }
    }

    /**
     * find targetRecommend
     *
     * @param centerpoint centerpoint
     * @param fenceRecoPois fenceRecoPois
     * @return RpcPoi
     */
    public RpcPoi findTargetRecommend(LatLng centerpoint, List<RpcPoi> fenceRecoPois) {
        RpcPoi nearLatlngPoi = null;
        if (!CollectionUtil.isCollectionEmpty(fenceRecoPois)) {
            double mindistance = Double.MAX_VALUE;
            for (RpcPoi rpcPoi : fenceRecoPois) {
                // POIs without base_info, or marked as excluded, are skipped. Null is returned
                // when the list is empty or every entry is skipped. centerpoint must be non-null
                // once a usable POI is reached.
                if (rpcPoi.base_info == null || rpcPoi.isExcluded()) {
                    continue;
                }
                double currentdistance = LatLngUtil.getDistance(
                        rpcPoi.base_info.lng, rpcPoi.base_info.lat,
                        centerpoint.longitude, centerpoint.latitude);
                // The >= test lets a later POI win a tie: distances 50, 30, 30 pick the third
                // entry.
                if (mindistance >= currentdistance) {
                    mindistance = currentdistance;
                    nearLatlngPoi = rpcPoi;
                }
            }
        }
        return nearLatlngPoi;
    }

    public void addLine(LatLng startPoint, LatLng endPoint) {
        if (null == map) {
            return;
        }
        //在地图上画线
        ArrayList<LatLng> lines = new ArrayList<>();
        lines.add(startPoint);
        lines.add(endPoint);
        // The first call creates the line with a fixed length of 2 dp whatever the distance; only
        // later calls size the line from the distance.
        if (this.line == null) {
            LineOptions options = new LineOptions();
            options.setLineType(4);
            options.setColor(Color.parseColor("#3CBCA3"));
            options.setPoints(lines);
            options.setLength(dip2px(context, 2));
            this.line = map.addLine(options);
        } else {
            double distance = LatLngUtil.getDistance(startPoint.longitude, startPoint.latitude, endPoint.longitude, endPoint.latitude);
            // Length falls from 2 dp below 80 to 0.5 dp above 120, linearly in between, and the
            // formula meets both ends. For example, at 100 the length is 2 - 20 * 1.5 / 40 = 1.25
            // dp.
            if (distance > 120) {
                line.setLength(dip2px(context, 0.5f));
            } else if (distance < 80) {
                line.setLength(dip2px(context, 2));
            } else {
                line.setLength(dip2px(context, 2f - (float) ((distance - 80) * 1.5 / 40)));
            }
            line.setPoints(lines);
        }

    }

    /**
     * 删除line
     */
    public void removeLine() {
        if (null != line) {
            if (null != map) {
                map.remove(line);
            }
            // Clearing the reference makes the next addLine create a new line with its starting
            // style.
            line = null;
        }
    }

    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 0.5 dp at density 2.75 is 1.375, which gives 1; 2 dp at density 1.5 is 3.0, which gives
        // 3.
        return (int) (dipValue * scale + 0.5f);
    }
}
