/*
 * Keeps the list of recommended pickup-point markers on the map in step with POI data.
 * addRecommendMarks reconciles the list: it drops markers whose names are gone, refreshes the POI
 * on markers it matches, and creates markers for new points. It then flags markers at the map
 * center or the departure point, lets CommonSquareHelper sort, flip and hide them, shows them, and
 * passes their screen rects to the map SDK. sensing picks the nearest POI within a screen-distance
 * threshold so the pin can snap to it, and it returns null once hideRecommendMarks has run. The
 * lookup, name and circle helpers match markers by LatLng through LatLngUtil.isSameLatLng.
 */
package com.didi.sdk.map.common.base.recommend;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.fence.CommonFenceController;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.recommend.entity.ICommonSquare;
import com.didi.sdk.map.common.base.recommend.util.CommonSquareHelper;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.SensingUtil;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * 推荐点管理类
 *
 */
public class CommonRecommendMarkerController {

    public static final int ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE = 15;
    private final String TAG = CommonRecommendMarkerController.class.getSimpleName();

    private Context context;

    private Map map;
    private CommonSelectorParamConfig mConfig;
    private List<CommonRecommendPoiMarker> mRecommendMarkers; // 推荐点Marker

    /**
     * Cleared by hideRecommendMarks, after which sensing always returns null; nothing here sets it
     * back to true.
     */
    private boolean isShowMarker = true;

    /**
     * A reused buffer of screen rects for the shown markers, rebuilt by each setSquareToMapSdk
     * call.
     */
    List<Rect> markerRects = new ArrayList<>();

    /**
     * Passed straight to CommonSquareHelper.sortAndFlipAndHide; changed only through
     * setAllowSortAndHide.
     */
    private boolean isAllowSortAndHide = true;

    /**
     * The context and map come from the config. addRecommendMarks and sensing later call
     * map.getCameraPosition() without checking, so the config must supply a map.
     */
    public CommonRecommendMarkerController(@NonNull CommonSelectorParamConfig mConfig) {
        this.mConfig = mConfig;
        context = mConfig.getContext();
        map = this.mConfig.getMap();
        mRecommendMarkers = new ArrayList<>();
    }

    /**
     * Returns the straight-line distance in screen pixels between the two points, or -1 when there
     * is no projection. For example, points at (100,200) and (130,240) give sqrt(900+1600) = 50.
     */
    private double getDistance(LatLng sourceGeoPoint, LatLng targetGeoPoint) {
        Projection projection = map.getProjection();
        if (projection == null) {
            return -1;
        }
        PointF sourcePoiPoint = projection.toScreenLocation(sourceGeoPoint);
        PointF targetPoiPoint = projection.toScreenLocation(targetGeoPoint);
        return Math.sqrt(Math.pow(Math.abs(sourcePoiPoint.x - targetPoiPoint.x),
                2.0) + Math.pow(Math.abs(sourcePoiPoint.y - targetPoiPoint.y),
                2.0));
    }

    private boolean isNear(double distance, int defaultTimes) {

        if (distance < 0) {
            return false;
        }
        CommonPoiSelectUtil.log(TAG, "isNear--times=" + defaultTimes + "--rate="
                + CommonPoiSelectUtil.getNearestRate(defaultTimes));
        // 根据屏幕宽度计算的比率
        double mWindowRate = distance / WindowUtil.getWindowWidth(context);
        if (mWindowRate <= (double) CommonPoiSelectUtil.getNearestRate(defaultTimes)) {
            return true;
        }
        return false;
    }

    private boolean isSameAddress(RpcPoi poi1, RpcPoi poi2) {
        if (poi1 != null && poi2 != null) {
            return !(Double.compare(poi1.base_info.lat, poi2.base_info.lat) != 0
                    || Double.compare(poi1.base_info.lng, poi2.base_info.lng) != 0);
        } else {
            return poi1 == poi2;
        }
    }

    /**
     * Marker显示前，先将其需要渲染的区域设置到地图SDK。
     */
    private void setSquareToMapSdk() {
        // Cleared every time, so the array sent to the map holds only markers that are shown now.
        markerRects.clear();
        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (CommonRecommendPoiMarker mRecommendMarker : mRecommendMarkers) {
                if (mRecommendMarker != null && mRecommendMarker.isShowMarker()) {
                    Rect rect = mRecommendMarker.getMarkerScreenRect();
                    markerRects.add(rect);
                }
            }
        }

        // If no marker is shown, the map call is skipped entirely.
        if (markerRects.size() > 0 && map != null) {
            Rect[] ns = new Rect[markerRects.size()];
            map.setMarkerScreenRects(markerRects.toArray(ns));
        }
    }
    /**
     * 根据集合展示推荐点
     * @param recommendPoiList 将要展示的推荐点数据
     * @param clickListener 点击推荐点监听器
     * @param departurePoi 用户选择的起点
     * @param lang 当前语言
     * @param addressResult 拖拽Marker打底回上个地点
     * @param useShortName 是否用short_name字段作为名称
     * @param apolloZoom 推荐点显示的缩放等级
     */
    public void addRecommendMarks(List<RpcPoi> recommendPoiList, CommonRecommendPoiMarker.OnRDMarkClickListener clickListener,
                                  RpcPoi departurePoi, String lang, FenceInfo info, CommonAddressResult addressResult,
                                  float apolloZoom, boolean useShortName) {

        // 周围引导点数据为空或语言不一致
        if (CollectionUtil.isEmpty(recommendPoiList) || !CommonPoiSelectUtil.isSameLanguage(lang)) {
            // An empty list or a language mismatch removes every marker, leaving nothing to
            // reconcile.
            removeRecommendMarks();
            return;
        }

        // 避免初始化时定位无结果而报错 需判空
        if (map.getCameraPosition() == null) {
            // Without a camera position, the method returns and the existing markers stay as they
            // are.
            return;
        }

        // 地图zoom 低于一定级别，只保留打底推荐点
        boolean isContains = false;

        // Below apolloZoom, unless the fence forces snapping, the caller's list is cleared in
        // place. The fallback address is then put back only if it is a recommended POI and was in
        // the list before clearing. For example, at zoom 14 with apolloZoom 16, at most that one
        // point survives.
        if (map.getCameraPosition().zoom < apolloZoom  && !CommonFenceController.isFenceMustAbsorb(info)) {

            if (addressResult != null && addressResult.getAddress() != null) {
                isContains = CommonPoiSelectUtil.isContainsAddress(recommendPoiList, addressResult.getAddress());
            }

            recommendPoiList.clear();
            if (addressResult != null && addressResult.isRecommendPoi() && addressResult.getAddress() != null && isContains) {
                recommendPoiList.add(addressResult.getAddress());
            }
        }
        // 移除
        Iterator<CommonRecommendPoiMarker> iterator = mRecommendMarkers.iterator();
        // Markers are matched to the new list by name. Each one is taken out of the list before
        // removeMarker so that the list never holds a removed marker.
        while (iterator.hasNext()) {
            CommonRecommendPoiMarker mp = iterator.next();
            if (mp != null) {
                RpcPoi p = mp.getAddress();
                if (!CommonPoiSelectUtil.isContainsAddressByName(recommendPoiList, p)) {
                    // 移除marker前从list中移除
                    iterator.remove();
                    mp.removeMarker();
                }
            }
        }

        // The camera target is used below to flag the marker sitting at the map center.
        LatLng center = map != null ? map.getCameraPosition().target : null;

        for (RpcPoi point : recommendPoiList) {
            CommonRecommendPoiMarker rpm
                    = CommonPoiSelectUtil.getSameRecommendDepartureMarker(mRecommendMarkers, point);
            // Only setAddress is called on a matched marker; the name and click listener set when
            // it was created are not refreshed here.
            if (rpm != null) {
                // 设置poi
                rpm.setAddress(point);
            } else {
                CommonRecommendPoiMarker recommendPoiMarker = new CommonRecommendPoiMarker(context, map,mConfig.getPoiConfirmMode());
                recommendPoiMarker.setAddress(point);

                // 设置名称
                recommendPoiMarker.setAddressName(useShortName ? point.base_info.short_name : point.base_info.displayname);
                recommendPoiMarker.setRdMarkClickListener(clickListener);
                recommendPoiMarker.showMarker(point.base_info.lat, point.base_info.lng);
                mRecommendMarkers.add(recommendPoiMarker);
            }
        }

        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {

            List<ICommonSquare> squares = new ArrayList<>();

            // Re-shows any marker that is hidden and updates each marker's screen location before
            // the set is handed to the helper.
            for (CommonRecommendPoiMarker rpm : mRecommendMarkers) {
                if (!rpm.isShowMarker()) {
                    rpm.showMarker(rpm.getLatitude(), rpm.getLongitude());
                }
                rpm.updateScreenLocation();
                boolean isInc = false;
                if (departurePoi != null && departurePoi.base_info != null) {
                    RpcPoiBaseInfo departureInfo = departurePoi.base_info;
                    isInc = LatLngUtil.isSameLatLng(new LatLng(departureInfo.lat, departureInfo.lng),
                            new LatLng(rpm.getLatitude(), rpm.getLongitude()));
                }

                boolean iSameAddress = LatLngUtil.isSameLatLng(center,
                        new LatLng(rpm.getLatitude(), rpm.getLongitude()));

                // 判断是否正在中心的Marker
                rpm.setInCenter(iSameAddress || isInc);
                squares.add(rpm);
            }

            // The helper gets the screen width in pixels, the fence info and the sort flag.
            CommonSquareHelper.sortAndFlipAndHide(squares, context.getResources().getDisplayMetrics().widthPixels, info, isAllowSortAndHide);

            // This runs after the helper so that only markers still shown are made visible and
            // contribute rects.
            setMarkersVisible(); // 刷新状态
            setSquareToMapSdk();
        }
    }

    /**
     * Returns true on the first marker at the same LatLng; a null LatLng or an empty list gives
     * false.
     */
    public boolean checkContainLatLng(LatLng latLng) {
        if (latLng != null && !CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (CommonRecommendPoiMarker marker : mRecommendMarkers) {
                boolean same = LatLngUtil.isSameLatLng(latLng, new LatLng(marker.getLatitude(), marker.getLongitude()));
                if (same) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same match as checkContainLatLng, but returns the first matching marker, or null if none
     * matches.
     */
    public CommonRecommendPoiMarker findMarker(LatLng latLng) {
        if (latLng != null && !CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (CommonRecommendPoiMarker marker : mRecommendMarkers) {
                boolean same = LatLngUtil.isSameLatLng(latLng, new LatLng(marker.getLatitude(), marker.getLongitude()));
                if (same) {
                    return marker;
                }
            }
        }
        return null;
    }

    /**
     * Builds a new list each call, holding only markers whose wrapper is currently visible.
     */
    public List<RpcPoi> getDisplayMarkersPoi() {
        List<RpcPoi> poiList = new ArrayList<>();
        if(!CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (CommonRecommendPoiMarker recommendPoiMarker : mRecommendMarkers) {
                if (recommendPoiMarker != null && recommendPoiMarker.getMarkerWrapper() != null && recommendPoiMarker.getMarkerWrapper().isVisible()) {
                    poiList.add(recommendPoiMarker.getAddress());
                }
            }
        }
        return poiList;
    }

    /**
     * Returns the live list, so changes made by callers also change this controller's state.
     */
    public List<CommonRecommendPoiMarker> getRecommendMarkers() {
        return mRecommendMarkers;
    }

    /**
     * 隐藏推荐点
     */
    public void hideRecommendMarks() {
        // Besides removing the markers, this turns off sensing until the controller is rebuilt.
        isShowMarker = false;
        removeRecommendMarks();
    }

    /**
     * 移除所有推荐蓝点的圆圈
     */
    public void removeMarkerCircles() {
        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (CommonRecommendPoiMarker marker : mRecommendMarkers) {
                if (marker.isShowMarker()) {
                    marker.removeCircles();
                }
            }
        }
    }

    /**
     * 移除推荐Marks
     */
    public void removeRecommendMarks() {
        if (CollectionUtil.isEmpty(mRecommendMarkers)) {
            return;
        }
        for (CommonRecommendPoiMarker recommendPoiMarker : mRecommendMarkers) {
            if (recommendPoiMarker != null) {
                recommendPoiMarker.removeMarker();
            }
        }
        // Cleared after every marker has been removed from the map, so the next addRecommendMarks
        // starts fresh.
        mRecommendMarkers.clear();
    }

    /**
     * sensing上车点算法,判断是否吸附到推荐点
     * @param centerLatLng 地图中心点的经纬度
     * @param poiList 后台下来的POI marker数据
     * @param defaultTimes 误识别的乘数
     * @param lang lang
     * @param apolloZoom 引导点展示的Zoom级别
     * @return RpcPoi 符合吸附条件的poi 或者null
     */
    public RpcPoi sensing(LatLng centerLatLng, List<RpcPoi> poiList, int defaultTimes, String lang, float apolloZoom) {
        if (!isShowMarker) {
            return null;
        }
        if (CollectionUtil.isEmpty(poiList)) {
            return null;
        }
        // 避免初始化时定位无结果而报错
        if (map.getCameraPosition() == null) {
            return null;
        }
        // 地图zoom低于配置级别时不吸附
        if (map.getCameraPosition().zoom < apolloZoom) {
            return null;
        }

        double lat, lng;
        double minDistance = Double.MAX_VALUE;
        double distance;
        RpcPoi aimPoint = null;
        // Each POI's base_info must be non-null. Of the points SensingUtil.isNear accepts, the one
        // with the smallest pixel distance wins and ties keep the earlier one: near points at 40
        // px and 25 px return the 25 px POI.
        for (RpcPoi p : poiList) {
            // 后台 指定的经纬度
            lat = p.base_info.lat;
            lng = p.base_info.lng;

            // 推荐点到 屏幕中心地图经纬度 距离
            distance = getDistance(new LatLng(lat, lng), centerLatLng);
            if (SensingUtil.isNear(distance, defaultTimes, context, lang)) {
                // 满足条件，选择最近的
                if (distance < minDistance) {
                    minDistance = distance;
                    aimPoint = p;
                }
            }
        }
        return aimPoint;
    }

    public void setAddressNamesVisible(boolean isAddressNamesVisible) {
        if (mRecommendMarkers != null) {
            for (CommonRecommendPoiMarker marker : mRecommendMarkers) {
                if (marker != null) {
                    marker.setAddressNameVisible(isAddressNamesVisible);
                }
            }
        }
    }

    public void setAllowSortAndHide(boolean allowSortAndHide) {
        isAllowSortAndHide = allowSortAndHide;
    }

    /**
     * 更新全部推荐点的状态
     */
    public void setMarkersVisible() {
        // Only turns shown markers visible; markers that are not shown are left as they are.
        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (CommonRecommendPoiMarker recommendPoiMarker : mRecommendMarkers) {
                if (recommendPoiMarker != null && recommendPoiMarker.isShowMarker()) {
                    recommendPoiMarker.setVisible(true);
                }
            }
        }
    }

    /**
     * Circles appear only when a shown marker sits exactly at the given LatLng.
     */
    public void showTransientCirclesForMarker(LatLng latLng) {
        CommonRecommendPoiMarker marker = findMarker(latLng);
        if (marker != null && marker.isShowMarker()) {
            marker.showTransientCircles();
        }
    }

    /**
     * Shows every label except the one on the marker at latLng, which is hidden, and removes all
     * circles. If no shown marker is at that LatLng, all labels are simply shown.
     */
    public void updateRecommendMarkerName(LatLng latLng) {
        CommonRecommendPoiMarker marker = findMarker(latLng);
        if (marker != null && marker.isShowMarker()) {
            setAddressNamesVisible(true);
            marker.setAddressNameVisible(false);
            removeMarkerCircles();
        } else {
            setAddressNamesVisible(true);
        }
    }
}
