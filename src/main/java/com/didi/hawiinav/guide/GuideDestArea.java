/*
 * Draws a navigation destination onto a DidiMapExt: a marker rendered from a layout view, with the
 * wrapped place name above the end icon, and fence polygons parsed from the recommendInfo JSON.
 * attachMap, setData, invalidate and setHighlighted all end in redraw. redraw first removes
 * everything drawn before and then rebuilds it from endPoi, recommendInfo and highlighted, so
 * these fields are the shared state and drawings never pile up. While the destination is drawn,
 * the base-map POI whose id is the positive numeric uid is hidden, and clearDrawings shows it
 * again. Nothing is drawn until a DidiMapExt has been attached.
 */
package com.didi.hawiinav.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hummerx.internal.didimap.widget.StrokeTextView;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.common.utils.SystemUtil;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责渲染终点相关绘制物
 */
public final class GuideDestArea {

    public static final String TAG = "GuideDestArea";

    /**
     * Label colors for the marker: highlighted uses a black stroke with white text, normal uses a
     * white stroke with dark grey text.
     */
    public static final int WHITE = 0xFFFFFFFF;
    public static final int BLACK = 0xFF000000;
    public static final int WHITE_TEXT = WHITE;
    public static final int TEXT_COLOR = Color.parseColor("#222222");

    /**
     * Normal and highlighted polygon colors currently hold the same values; the fill is the stroke
     * blue with a low alpha byte.
     */
    public static final int NORMAL_STROKE_COLOR = Color.parseColor("#FF45A1FE");
    public static final int NORMAL_FILL_COLOR = Color.parseColor("#1A45A1FE");
    public static final int HIGHLIGHT_STROKE_COLOR = Color.parseColor("#FF45A1FE");
    public static final int HIGHLIGHT_FILL_COLOR = Color.parseColor("#1A45A1FE");
    // 0: 边框颜色 1: 区域填充颜色
    public static final int[] NORMAL_COLORS = {NORMAL_STROKE_COLOR, NORMAL_FILL_COLOR};
    /**
     * Uses the same index order as NORMAL_COLORS, which buildPolygonOptions relies on.
     */
    public static final int[] HIGHLIGHT_COLORS = {HIGHLIGHT_STROKE_COLOR, HIGHLIGHT_FILL_COLOR};

    /**
     * Screen density, used to scale the polygon stroke width from dp to pixels.
     */
    public final float density;
    public Context context;

    public NaviPoi endPoi;
    /**
     * Marker currently on the map; redraw sets it and clearDrawings removes it and sets it to
     * null.
     */
    public Marker endMarker;
    /**
     * Its retry count decides whether redraw also sets the destination as the navigation region.
     */
    public final NavigationFlag navigationFlag;
    /**
     * 终点围栏多边形
     */
    public final List<Polygon> fencePolygons = new ArrayList<>();
    /**
     * 透传过来的数据
     */
    public String recommendInfo;
    /**
     * Selects label and polygon colors; changing it through setHighlighted rebuilds every drawing.
     */
    public boolean highlighted = false;
    /**
     * Fits the destination name into at most two lines for the marker label.
     */
    public final TwoLineStrategy twoLineStrategy;
    /**
     * 绘制对象
     */
    @Nullable
    public DidiMapExt map;

    /**
     * Density and the wrapping paint are computed once here from the given context.
     */
    public GuideDestArea(Context context, NavigationFlag navigationFlag) {
        this.context = context;
        density = SystemUtil.getDensity(context);
        this.context = context;
        this.navigationFlag = navigationFlag;
        twoLineStrategy = new TwoLineStrategy(context);
    }

    /**
     * Returns true only for a non-empty title that is not one of the generic placeholders for my
     * location, a point picked on the map, or the plain word for destination; only such titles get
     * a text label on the marker.
     */
    public static boolean isNamedPoi(String DestTitle) {
        if (!TextUtils.isEmpty(DestTitle) && !"我的位置".equals(DestTitle)
                && !"地图上的点".equals(DestTitle) && !"终点".equals(DestTitle)) {
            return true;
        }
        return false;
    }

    /**
     * Removes the marker and every fence polygon, clears the navigation region id on the map and
     * shows again the base-map POI hidden by redraw. An empty uid returns early, and an unparsable
     * uid is only logged.
     */
    public void clearDrawings() {
        if (this.endMarker != null) {
            this.endMarker.remove();
        }
        this.endMarker = null;

        for (com.didi.map.outer.model.Polygon polygon : fencePolygons) {
            polygon.remove();
        }
        fencePolygons.clear();

        if (map != null) {
            map.clearNaviRegionId();
            if (endPoi != null) {
                String rId = endPoi.uid;
                if (rId == null || TextUtils.isEmpty(rId)) {
                    return;
                }
                try {
                    BigInteger uid = new BigInteger(endPoi.uid);
                    // Zero or negative ids mean there is no POI to show again.
                    if (uid.compareTo(BigInteger.valueOf(0)) > 0) {
                        map.setPoiHidden(uid, false);
                    }
                } catch (NumberFormatException e) {
                    HWLog.log(TAG, "clear illegal endPoi.uid=" + endPoi.uid);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds all destination drawings from the current fields, and returns without touching
     * anything while no map is attached. Clearing first keeps repeated calls from stacking markers
     * or polygons.
     */
    public final void redraw() {
        if (map == null) {
            return;
        }
        clearDrawings();

        if (endPoi != null && endPoi.point != null) {
            if (this.endMarker != null) {
                this.endMarker.setPosition(endPoi.point);
            } else {
                // The icon carries its own vertical anchor so the end icon, not the label, sits on
                // endPoi.point; horizontally the marker stays centered.
                final BitmapWithAnchor anchorBitmap = createMarkerBitmap(context, endPoi.name, highlighted);
                if (anchorBitmap != null) {
                    Bitmap bitmap = BitmapWithAnchor.getBitmap(anchorBitmap);
                    if (bitmap != null) {
                        MarkerOptions options = new MarkerOptions();
                        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapWithAnchor.getBitmap(anchorBitmap)))
                                .position(endPoi.point)
                                .anchor(0.5f, BitmapWithAnchor.getAnchorY(anchorBitmap))
                                .clickable(false)
                                .zIndex(95)
                                .avoidAnnocation(true);
                        this.endMarker = map.addMarker(options);
                    }
                }
            }

            String rId = endPoi.uid;
            if (rId != null && !TextUtils.isEmpty(rId)) {
                try {
                    BigInteger uid = new BigInteger(endPoi.uid);

                    // Only positive ids are used. The matching base-map POI is hidden so it does
                    // not duplicate the marker, and when the retry count is non-zero the id is
                    // also set as the navigation region.
                    if (uid.compareTo(BigInteger.valueOf(0)) > 0) {
                        if (navigationFlag.getRetryCount() != 0) {
                            map.setNaviRegionId(uid, true);
                        }
                        map.setPoiHidden(uid, true);
                    }
                } catch (NumberFormatException e) {
                    HWLog.log(TAG, "draw illegal endPoi.uid=" + endPoi.uid);
                    e.printStackTrace();
                }
            }
        }

        // recommendInfo is read as a JSON object whose optional fence_list holds fences. A parse
        // error stops the loop at that fence: polygons added before it stay on the map and in
        // fencePolygons, and the error is only logged.
        if (recommendInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject(recommendInfo);
                if (jsonObject.has("fence_list")) {
                    JSONArray fence_list = jsonObject.getJSONArray("fence_list");
                    for (int i = 0; i < fence_list.length(); i++) {
                        JSONObject fence = fence_list.getJSONObject(i);
                        PolygonOptions polygonOptions = buildPolygonOptions(fence, density);
                        Polygon polygon = map.addPolygon(polygonOptions);
                        fencePolygons.add(polygon);
                    }
                }
            } catch (JSONException | IllegalArgumentException e) {
                HWLog.log(TAG, "illegal json of recommendInfo" + recommendInfo);
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the marker layout, fills and colors its label, then lays it out at its natural size
     * with UNSPECIFIED specs and renders it to an ARGB_8888 bitmap. The flag argument selects the
     * highlighted colors.
     */
    public final BitmapWithAnchor createMarkerBitmap(Context context, String destTitle, boolean flag) {
        View view = LayoutInflater.from(context).inflate(R.layout.dest_marker_layout, null, false);
        StrokeTextView strokeTextView = (StrokeTextView) view.findViewById(R.id.dest_marker_text);
        //noinspection ConstantConditions
        if (isNamedPoi(destTitle)) {
            strokeTextView.setVisibility(View.VISIBLE);
            strokeTextView.setText(twoLineStrategy.wrapText(destTitle));
        } else {
            strokeTextView.setVisibility(View.GONE);
        }
        if (flag) {
            strokeTextView.setStrokeColor(BLACK);
            strokeTextView.setTextColor(WHITE_TEXT);
        } else {
            strokeTextView.setStrokeColor(WHITE);
            strokeTextView.setTextColor(TEXT_COLOR);
        }
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap measureBtm = MapUtil.createBitmapFromView(view, Bitmap.Config.ARGB_8888);
        // The end icon resource is loaded here only to compute the anchor.
        BitmapDescriptor markFromResDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.didinavi_end_marker_icon);

        BitmapWithAnchor bitmapWithAnchor = new BitmapWithAnchor();
        BitmapWithAnchor.setBitmap(bitmapWithAnchor, measureBtm);

        Bitmap endMarkerBitmap = markFromResDescriptor.getBitmap(context);
        if (endMarkerBitmap != null) {
            // The anchor is 0.875 of the icon height divided by the view height; for example, a 40
            // px icon in a 100 px tall view gives 0.875*40/100 = 0.35. Without the icon bitmap the
            // anchor falls back to the center.
            float anchorY = 0.875f * endMarkerBitmap.getHeight() / view.getHeight();
            BitmapWithAnchor.setAnchorY(bitmapWithAnchor, anchorY);
        } else {
            BitmapWithAnchor.setAnchorY(bitmapWithAnchor, 0.5f);
        }

        return bitmapWithAnchor;
    }

    public Marker getEndMarker() {
        return endMarker;
    }

    /**
     * Returns the shared static arrays, so writing into the result would change colors for every
     * instance.
     */
    public final int[] getPolygonColors() {
        return highlighted ? HIGHLIGHT_COLORS : NORMAL_COLORS;
    }

    /**
     * Turns one fence object into polygon options. Each entry of its polygon array becomes a
     * LatLng, in order; color index 0 is the stroke and index 1 is the fill. The stroke is 1.5 dp,
     * which is 3 px at density 2. A missing key or a non-numeric coordinate throws JSONException,
     * which redraw catches.
     */
    public final PolygonOptions buildPolygonOptions(JSONObject fence, float density) throws JSONException, IllegalArgumentException {
        JSONArray polygon = fence.getJSONArray("polygon");
        List<LatLng> latlng = new ArrayList<>();
        for (int i = 0; i < polygon.length(); i++) {
            JSONObject p = polygon.getJSONObject(i);
            latlng.add(new LatLng(p.getDouble("lat"), p.getDouble("lng")));
        }

        int[] colors = getPolygonColors();
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.add(latlng)
                .fillColor(colors[1])
                .strokeColor(colors[0])
                .strokeWidth(1.5f * density)
                .zIndex(1)
                .bellowRoute(true);
        return polygonOptions;
    }

    /**
     * Parses endPoi.uid as the region id and returns ZERO for an empty or non-numeric uid. Unlike
     * redraw, it keeps negative values. endPoi must be set before calling.
     */
    public BigInteger getRegionId() {
        String rId = endPoi.uid;
        if (rId == null || TextUtils.isEmpty(rId)) {
            return BigInteger.ZERO;
        }
        try {
            return new BigInteger(endPoi.uid);
        } catch (NumberFormatException e) {
            HWLog.log(TAG, "getRegionId illegal endPoi.uid=" + endPoi.uid);
            e.printStackTrace();
        }
        return BigInteger.ZERO;
    }

    /**
     * Only a DidiMapExt is kept. For any other DidiMap the earlier map stays and redraw runs
     * against it, or returns if none was attached.
     */
    public void attachMap(@NonNull DidiMap map) {
        if (map instanceof DidiMapExt) {
            this.map = (DidiMapExt) map;
        }

        redraw();
    }

    /**
     * 重绘
     */
    public void invalidate() {
        // Logs only the length of recommendInfo, not its content.
        HWLog.log(TAG, "invalidate " + endPoi + ", recommendInfo length " + (recommendInfo == null ? 0 : recommendInfo.length()));
        redraw();
    }

    /**
     * 触发重绘
     */
    public void setData(NaviPoi endPoi, String recommendInfo) {
        HWLog.log(TAG, "set " + endPoi + ", recommendInfo length " + (recommendInfo == null ? 0 : recommendInfo.length()));
        // Both values are replaced together, so a null recommendInfo removes all fences on this
        // redraw.
        this.endPoi = endPoi;
        this.recommendInfo = recommendInfo;
        redraw();
    }

    /**
     * 状态变化时触发重绘
     */
    public void setHighlighted(boolean isHighlighted) {
        // Redraws only on an actual change, because redraw recreates the marker bitmap and every
        // polygon.
        if (highlighted != isHighlighted) {
            highlighted = isHighlighted;
            redraw();
        }
    }

    /**
     * Pairs the rendered marker bitmap with its vertical anchor fraction. The private constructor
     * means only GuideDestArea creates it, and the static accessors take the instance as their
     * first argument.
     */
    public static class BitmapWithAnchor {
        public Bitmap bitmap;
        public float anchorY;

        private BitmapWithAnchor() {}

        public static Bitmap getBitmap(BitmapWithAnchor anchorBitmap) {
            return anchorBitmap.bitmap;
        }

        /**
         * Both setters return the value they stored.
         */
        public static Bitmap setBitmap(BitmapWithAnchor anchorBitmap, Bitmap bitmap) {
            anchorBitmap.bitmap = bitmap;
            return bitmap;
        }

        public static float getAnchorY(BitmapWithAnchor anchorBitmap) {
            return anchorBitmap.anchorY;
        }

        public static float setAnchorY(BitmapWithAnchor anchorBitmap, float anchorY) {
            anchorBitmap.anchorY = anchorY;
            return anchorY;
        }
    }
}
