/*
 * Draws and tracks the map overlays used when picking a departure point: a circle bounding where
 * the start may be chosen, polygons where that circle overlaps a fence, and a marker with a label
 * at the start POI. The circle comes from drawDepartureCircle when border data is usable, and
 * otherwise from drawNetworkFailureDepartureCircle using the stored default radius. Either path
 * fills circlePointList with a polygon approximation of the circle. That list and the POI stored
 * by drawStartLatLngElement feed the queries isOverDistanceCircle, getBestLevelInCircleController,
 * isSameStartLatLng and sensing. drawIntersectFetch only works after a circle exists, and
 * mattingCircle and resetCircle swap the circle's style by removing it and adding it again.
 */
package com.didi.sdk.map.common.syncdeparture.element;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.adapter.didiadapter.PolygonConverterUtils;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.util.PolygonUtil;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.recommend.util.CommonRecommendMarkerTextRules;
import com.didi.sdk.map.common.base.util.CommonPoiSelectApollo;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.SensingUtil;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didi.sdk.map.common.syncdeparture.SyncDepartureLocationStore;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.DragBorderInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import java.util.ArrayList;
import java.util.List;

public class DepartureMapElementController {
    public static String TAG = "DepartureMapElementController";
    /**
     * Default circle style; both draw methods and resetCircle apply these values.
     */
    private static final String CIRCLE_STROKE_COLOR = "#6EC4B3";
    private static final String CIRCLE_FILL_COLOR = "#263CBCA3";
    private static final int CIRCLE_STROKE_WIDTH = 2;

    /**
     * Masked circle style, applied by mattingCircle and undone by resetCircle.
     */
    private static final String CIRCLE_OVER_STROKE_COLOR = "#1425262D";
    ;
    private static final String CIRCLE_OVER_COLOR = "#1C25262D";
    /**
     * Style for each intersection polygon added by drawIntersectFetch.
     */
    private static final String CIRCLE_FETCH_STROKE_COLOR = "#4025262D";
    private static final String CIRCLE_FETCH_COLOR = "#1725262D";

    /**
     * Horizontal anchor offset in dp. drawStartLatLngElement scales it by density and divides by
     * the bitmap width to get a fraction of the icon.
     */
    private static final float BASE_MARGIN_LEFT = 5f;
    private CommonSelectorParamConfig config;
    /**
     * Screen density read once from the config context, used to turn dp anchor offsets into
     * pixels.
     */
    private float density;
    /**
     * Static and writable, so the value is shared by every instance. drawDepartureCircle
     * overwrites it with each valid border radius; after a border radius of 350, a later fallback
     * circle also gets 350 instead of 200.
     */
    public static float DEFAULT_CIRCLE_RADIUS = 200;
    private Map map;
    /**
     * Set only when drawStartLatLngElement adds a marker. Removing the marker does not clear it,
     * so isSameStartLatLng, sensing and the zoom calculation keep using the last start.
     */
    private RpcPoi startLatLngPoi;
    /**
     * Intersection polygons currently on the map; removeIntersectFetch removes and clears them.
     */
    private List<Polygon> polygonList = new ArrayList<>();
    /**
     * Vertices approximating the current circle. It is rebuilt whenever a circle is created or
     * resized and cleared when the circle is removed. While it is empty, isOverDistanceCircle
     * returns false and getBestLevelInCircleController returns -1.
     */
    private List<LatLng> circlePointList = new ArrayList<>();
    private Circle mCircle;
    private Marker startLatLngMarker;
    /**
     * Upper bound of the zoom clamp in getBestLevelInCircleController; the lower bound follows.
     */
    private static final float MAX_ZOOM_LEVEL_IN_CIRCLE = 18f;

    private static final float MIN_ZOOM_LEVEL_IN_CIRCLE = 13f;

    /**
     * Map and context come from config once. The map may be null, and the draw methods return
     * early in that case.
     */
    public DepartureMapElementController(@NonNull CommonSelectorParamConfig config) {
        this.config = config;
        this.map = config.getMap();
        this.density = config.getContext().getResources().getDisplayMetrics().density;
    }

    private boolean isNotEmptyCircle(Circle circle) {
        // True only when the circle carries CircleOptions, which mattingCircle and resetCircle
        // need in order to rebuild the circle.
        return circle != null && circle.getOptions() != null && (circle.getOptions() instanceof CircleOptions);
    }

    private boolean isNotEmptyDragBorder(DragBorderInfo dragBorderInfo) {
        // Only checks that the center has coordinates; the caller tests the radius on its own.
        if (dragBorderInfo != null && dragBorderInfo.centerPos != null && dragBorderInfo.centerPos.base_info != null) {
            return true;
        }
        return false;
    }

    /**
     * 判断RpcPoi对象是否不为空
     */
    private boolean isNotEmptyRpcPoi(RpcPoi poi) {
        return poi != null && (poi.base_info != null);
    }

    /**
     * 移除上一次的起点圆圈
     */
    private void removeDepartureCircle() {
        L.info(TAG, "start do operate removeDepartureCircle...");
        if (mCircle != null) {
            map.remove(mCircle);
        }
        if (circlePointList != null) {
            circlePointList.clear();
        }
        // Nulling the field makes the next draw create a new circle instead of updating one that
        // is no longer on the map.
        this.mCircle = null;
    }

    /**
     * 移除上次重新设置的起点图标样式
     */
    private void removeDepartureStartElement() {
        L.info(TAG, "start do operate removeDepartureElement...");
        if (startLatLngMarker != null) {
            map.remove(startLatLngMarker);
        }
        // Same reasoning as for the circle: the next drawStartLatLngElement adds a fresh marker.
        this.startLatLngMarker = null;
    }

    /**
     * 绘制起点的允许POI选择的范围
     */
    public void drawDepartureCircle(DragBorderInfo dragBorderInfo, RpcPoi startLatLngPoi) {
        if (map == null) {
            return;
        }
        // A missing center or a radius of zero or less falls back to a default-radius circle
        // around startLatLngPoi.
        if (isNotEmptyDragBorder(dragBorderInfo) && dragBorderInfo.radius > 0) {
            L.info(TAG, "start do operate drawDepartureCircle...");
            // Kept so a later fallback circle reuses the last server radius.
            DEFAULT_CIRCLE_RADIUS = dragBorderInfo.radius;
            LatLng center = new LatLng(dragBorderInfo.centerPos.base_info.lat, dragBorderInfo.centerPos.base_info.lng);
            // An existing circle is updated in place, and its colors are set back to the default
            // style.
            if (mCircle == null) {
                CircleOptions options = new CircleOptions();
                options.setRadius(dragBorderInfo.radius);
                options.setCenter(center);
                options.setFillColor(Color.parseColor(CIRCLE_FILL_COLOR));
                options.setStrokeColor(Color.parseColor(CIRCLE_STROKE_COLOR));
                options.setStrokeWidth(CIRCLE_STROKE_WIDTH);
                mCircle = map.addCircle(options);
            } else {
                mCircle.setCenter(center);
                mCircle.setRadius(dragBorderInfo.radius);
                mCircle.setFillColor(Color.parseColor(CIRCLE_FILL_COLOR));
                mCircle.setStrokeColor(Color.parseColor(CIRCLE_STROKE_COLOR));
                mCircle.setStrokeWidth(CIRCLE_STROKE_WIDTH);
            }
            if (circlePointList != null) {
                circlePointList.clear();
            } else {
                circlePointList = new ArrayList<>();
            }
            // Built from the radius the circle actually reports. Containment checks and zoom
            // fitting rely on this list, not on the Circle object.
            circlePointList.addAll(PolygonConverterUtils.createCirclePoints(center, (float) mCircle.getRadius()));
        } else {
            drawNetworkFailureDepartureCircle(startLatLngPoi);
        }
    }

    /**
     * 根据圆心和电子围栏 求相交点
     */
    public void drawIntersectFetch(FenceInfo fenceInfo) {
        // Without a circle nothing changes here, and polygons from an earlier call stay on the
        // map.
        if (map == null || mCircle == null) {
            return;
        }
        // Old polygons are removed before the fence checks, so a null or empty fence leaves no
        // intersection drawn.
        removeIntersectFetch();
        LatLng center = mCircle.getCenter();
        float radius = (float) mCircle.getRadius();
        if (fenceInfo == null || fenceInfo.polygon == null || center == null) {
            return;
        }
        L.info(TAG, "start do operate drawIntersectFetch...");
        // 获取圆上的点
        List<LatLng> pointList = PolygonConverterUtils.createCirclePoints(center, radius);
        if (pointList == null) {
            return;
        }
        // 获取电子围栏的点
        List<FenceLatLng> polygon = fenceInfo.polygon;
        List<LatLng> list1 = new ArrayList<>();
        // Null fence vertices are skipped; the remaining ones keep their order.
        for (FenceLatLng fenceLatLng : polygon) {
            if (fenceLatLng == null) {
                continue;
            }
            list1.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
        }

        // 根据两个点集求相交区域的点
        List<List<LatLng>> toDrawPointList = PolygonConverterUtils.clipPolygons(pointList, list1, 0);
        if (CollectionUtil.isEmpty(toDrawPointList)) {
            return;
        }
        for (List<LatLng> latLngList : toDrawPointList) {
            PolygonOptions intersectOptions = new PolygonOptions();
            if (latLngList != null) {
                for (LatLng latLng2 : latLngList) {
                    intersectOptions.addPoint(latLng2);
                }
                intersectOptions.setFillColor(Color.parseColor(CIRCLE_FETCH_COLOR))
                        .setStrokeColor(Color.parseColor(CIRCLE_FETCH_STROKE_COLOR)).setStrokeWidth(CIRCLE_STROKE_WIDTH);
                polygonList.add(map.addPolygon(intersectOptions));
            }
        }
    }

    /**
     * 网络请求失败的时候 直接通过距离半径绘制圆圈
     */
    public void drawNetworkFailureDepartureCircle(RpcPoi startLatLngPoi) {
        // Creates a circle only when none exists, so an existing circle keeps its center and
        // radius. The point list is rebuilt only on creation.
        if (map == null) {
            return;
        }
        if (isNotEmptyRpcPoi(startLatLngPoi)) {
            L.info(TAG, "start do operate drawNetworkFailureDepartureCircle...");
            LatLng center = new LatLng(startLatLngPoi.base_info.lat, startLatLngPoi.base_info.lng);
            if (mCircle == null) {
                CircleOptions options = new CircleOptions();
                options.setRadius(DEFAULT_CIRCLE_RADIUS);
                options.setCenter(center);
                options.setFillColor(Color.parseColor(CIRCLE_FILL_COLOR));
                options.setStrokeColor(Color.parseColor(CIRCLE_STROKE_COLOR));
                options.setStrokeWidth(CIRCLE_STROKE_WIDTH);
                mCircle = map.addCircle(options);

                if (circlePointList != null) {
                    circlePointList.clear();
                } else {
                    circlePointList = new ArrayList<>();
                }
                circlePointList.addAll(PolygonConverterUtils.createCirclePoints(center, (float) mCircle.getRadius()));
            }
        }
    }

    /**
     * 重新绘制起点下面的图标
     */
    public void drawStartLatLngElement(RpcPoi startLatLngPoi, boolean searchAddressEmpty, final OnSMarkClickListener onSMarkClickListener) {
        // An invalid POI leaves any existing marker untouched. Otherwise the old marker is removed
        // first and replaced.
        if (!isNotEmptyRpcPoi(startLatLngPoi)) {
            return;
        }
        L.info(TAG, "start do operate drawStartLatLngElement...");
        removeDepartureStartElement();
        // The inflated layout is rendered to a bitmap below and used as the marker icon.
        View view = LayoutInflater.from(config.getContext()).inflate(R.layout.common_poi_select_v_point_right, null);
        TextView tv = (TextView) view.findViewById(R.id.start_poi_name);
        String displayname = startLatLngPoi.base_info.displayname;

        // With the fold strategy on, only arr[0] is shown. A null result shows empty text. One
        // part gets a fixed 94dp width. Two or more parts get 94dp unless arr[1] is "y", in which
        // case the natural width is kept.
        if (CommonPoiSelectApollo.roamRecommendTitleFoldStrategy()) {
            String[] arr = CommonRecommendMarkerTextRules.breakLine(displayname);
            if (arr == null) {
                tv.setText("");
            } else if (arr.length == 1) {
                tv.setWidth(CommonPoiSelectUtil.dip2px(tv.getContext(), 94));
                tv.setText(arr[0]);
                tv.setGravity(Gravity.LEFT);
            } else {
                if (arr[1].equals("y")) {
                    tv.setText(arr[0]);
                } else {
                    tv.setWidth(CommonPoiSelectUtil.dip2px(tv.getContext(), 94));
                    tv.setText(arr[0]);
                }

                tv.setGravity(Gravity.LEFT);
            }
        } else {
            // The one-element array lets rule() report a count back. A count above 1 left-aligns
            // the text; otherwise it is centered.
            int[] count = {0};

            tv.setText(CommonRecommendMarkerTextRules.rule(displayname, count));
            if (count[0] > 1) {
                tv.setGravity(Gravity.LEFT);
            } else {
                tv.setGravity(Gravity.CENTER);
            }
        }
        // The label shows only when searchAddressEmpty is true and the current language is not
        // "en-US". INVISIBLE still takes up layout space, so the bitmap size and anchor do not
        // change.
        boolean b = searchAddressEmpty && !LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US");
        if (b) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.INVISIBLE);
        }
        // If conversion fails, no marker is left, because the previous one was already removed.
        Bitmap bitmap = CommonPoiSelectUtil.convertViewToBitmap(view);
        if (bitmap == null) {
            return;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        LatLng startLatLng = new LatLng(startLatLngPoi.base_info.lat, startLatLngPoi.base_info.lng);
        MarkerOptions endMarkerOptions = new MarkerOptions();
        endMarkerOptions.setVisible(true);
        endMarkerOptions.setPosition(startLatLng)
                .setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        endMarkerOptions.setZIndex(ZIndexUtil.getZIndex(6));
        // Anchor as fractions of the icon size. For example, with density 3 and a 300×150 px
        // bitmap: 5*3/300 = 0.05 across and 8.5*3/150 = 0.17 down.
        endMarkerOptions.setAnchor(BASE_MARGIN_LEFT * density / width, 8.5f * density / height);
        if (map != null) {
            startLatLngMarker = map.addMarker(endMarkerOptions);
            if (startLatLngMarker != null) {
                // The POI is stored only when a marker was actually added. If the map is null or
                // addMarker returns null, the field keeps its previous value.
                this.startLatLngPoi = startLatLngPoi;
                startLatLngMarker.setVisible(true);
                startLatLngMarker.setOnClickListener(new Map.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        if (map != null) {
                            CameraPosition cameraPosition = map.getCameraPosition();
                            if (cameraPosition != null) {
                                LatLng target = cameraPosition.target;
                                if (target != null) {
                                    // Exact double comparison against the stored POI, not the
                                    // method argument. A tap while the camera target sits exactly
                                    // on the start does not call the listener.
                                    if (Double.compare(target.latitude, DepartureMapElementController.this.startLatLngPoi.base_info.lat) == 0 && Double.compare(target.longitude, DepartureMapElementController.this.startLatLngPoi.base_info.lng) == 0) {
                                        // 地图中心已在起点时不进行回调
                                    } else {
                                        if (onSMarkClickListener != null) {
                                            onSMarkClickListener.onClick(DepartureMapElementController.this.startLatLngPoi);
                                        }
                                    }
                                }
                            }
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 计算当前需要设置的最佳的Level值
     */
    public float getBestLevelInCircleController(Map map, LatLng center, Padding padding) {
        // -1 signals that there is no circle or no start POI to fit.
        if (CollectionUtil.isEmpty(circlePointList) || startLatLngPoi == null) {
            return -1f;
        }
        if (padding == null) {
            padding = new Padding();
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : circlePointList) {
            builder.include(latLng);
        }
        // Extending the bounds by the given center keeps both the circle and that center in view.
        LatLngBounds latLngBounds = MapUtils.extendBounds(builder.build(), center);
        LatLng topLeft = new LatLng(latLngBounds.northeast.latitude, latLngBounds.southwest.longitude); //用左上角的坐标+右下角的坐标就能构成矩形边框。
        LatLng bottomRight = new LatLng(latLngBounds.southwest.latitude, latLngBounds.northeast.longitude);

        float bestLevel = map.calculateZoomToSpanLevel(padding.left, padding.right, padding.top, padding.bottom, topLeft, bottomRight);

        // Clamp positive levels into 13..18. For example, 11.2 becomes 13, 19.5 becomes 18, and 15
        // stays 15. Zero or negative results are returned unchanged.
        if (bestLevel > 0 && bestLevel < MIN_ZOOM_LEVEL_IN_CIRCLE) {
            bestLevel = MIN_ZOOM_LEVEL_IN_CIRCLE;
        } else if (bestLevel > MAX_ZOOM_LEVEL_IN_CIRCLE) {
            bestLevel = MAX_ZOOM_LEVEL_IN_CIRCLE;
        }
        return bestLevel;
    }

    public RpcPoi getStartLatLngPoi() {
        return startLatLngPoi;
    }

    public boolean isOverDistanceCircle(LatLng target) {
        if (target != null) {
            // Counts as outside only when a circle point list exists and the target falls outside
            // that path. A null target or no circle gives false.
            return !CollectionUtil.isEmpty(circlePointList) && !PolygonUtil.isPointInLatLngPath(map, circlePointList, target);
        }
        return false;
    }

    /**
     * 判断给定坐标是否与当前起点坐标相同
     */
    public boolean isSameStartLatLng(LatLng deviantLatLng) {
        // False when no start POI has been stored. Otherwise equality is decided by
        // LatLngUtil.isSameLatLng.
        if (isNotEmptyRpcPoi(startLatLngPoi)) {
            LatLng latLng = new LatLng(startLatLngPoi.base_info.lat, startLatLngPoi.base_info.lng);
            if (LatLngUtil.isSameLatLng(deviantLatLng, latLng)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将允许选择范围的Circle切换为遮罩样式
     */
    public void mattingCircle() {
        // The circle is removed and re-added from its own options with the masked colors. The
        // isClickable2 flag marks the masked state, so repeated calls do nothing.
        if (isNotEmptyCircle(mCircle)) {
            L.info(TAG, "start do operate mattingCircle...");
            CircleOptions circleOptions = mCircle.getOptions();
            if (!(circleOptions.isClickable2())) {
                map.remove(mCircle);
                circleOptions.setClickable2(true);
                circleOptions.setFillColor(Color.parseColor(CIRCLE_OVER_COLOR));
                circleOptions.setStrokeColor(Color.parseColor(CIRCLE_OVER_STROKE_COLOR));
                circleOptions.setStrokeWidth(CIRCLE_STROKE_WIDTH);
                mCircle = map.addCircle(circleOptions);
            }
        }
    }

    /**
     * startLatLngPoi is not cleared here, so start-based queries still answer after the overlays
     * are gone.
     */
    public void removeAllMapElement() {
        removeDepartureCircle();
        removeDepartureStartElement();
        removeIntersectFetch();
    }


    /**
     * 移除电子围栏绘制的多边形
     */
    public void removeIntersectFetch() {
        L.info(TAG, "start do operate removeIntersectFetch...");
        // Only when polygons existed is the shared store's current fence info also cleared.
        if (!CollectionUtil.isEmpty(polygonList)) {
            for (Polygon polygon : polygonList) {
                map.remove(polygon);
            }
            polygonList.clear();
            SyncDepartureLocationStore.getInstance().setCurrentFenceInfo(null);
        }
    }

    /**
     * 将允许选择范围的Circle恢复为默认样式
     */
    public void resetCircle() {
        // Inverse of mattingCircle. It acts only when isClickable2 is true, then restores the
        // default colors and clears the flag.
        if (isNotEmptyCircle(mCircle)) {
            L.info(TAG, "start do operate resetCircle...");
            CircleOptions circleOptions = mCircle.getOptions();
            if (circleOptions.isClickable2()) {
                map.remove(mCircle);
                circleOptions.setClickable2(false);
                circleOptions.setFillColor(Color.parseColor(CIRCLE_FILL_COLOR));
                circleOptions.setStrokeColor(Color.parseColor(CIRCLE_STROKE_COLOR));
                circleOptions.setStrokeWidth(CIRCLE_STROKE_WIDTH);
                mCircle = map.addCircle(circleOptions);
            }
        }
    }

    /**
     * 判断给定坐标是否靠近起点
     *
     * @return 靠近时返回起点数据，否则返回 null
     */
    public RpcPoi sensing(LatLng driverLatLng, int sensingRadius, boolean isPullUpCard) {
        // Returns null when there is no start POI or no coordinate. Otherwise it checks the
        // distance to the start with two different tests.
        if (isNotEmptyRpcPoi(startLatLngPoi) && driverLatLng != null) {
            RpcPoi sensingPoi = null;
            RpcPoi serviceData = startLatLngPoi;
            // 与起点之间的距离
            double distance = LatLngUtil.getDistance(serviceData.base_info.lng,
                    serviceData.base_info.lat,
                    driverLatLng.longitude, driverLatLng.latitude);
            // With the card pulled up, the start counts as near when the distance is at most 5% of
            // the window width. For a width of 1080, that means a distance up to 54. A distance
            // equal to Double.MAX_VALUE never counts as near.
            if (isPullUpCard &&
                    (distance / WindowUtil.getWindowWidth(config.getContext()))
                            <= 0.05f &&
                    distance < Double.MAX_VALUE) {
                sensingPoi = startLatLngPoi;
            } else if (SensingUtil.isNear(distance, sensingRadius, config.getContext(), "sync_departure_sensing_type")) {
                if (distance < Double.MAX_VALUE) {
                    sensingPoi = startLatLngPoi;
                }
            }
            return sensingPoi;
        }
        return null;

    }

    /**
     * Called with the stored start POI when the start marker is tapped while the map center is
     * elsewhere.
     */
    public interface OnSMarkClickListener {
        void onClick(RpcPoi startLatLngPoi);
    }

}
