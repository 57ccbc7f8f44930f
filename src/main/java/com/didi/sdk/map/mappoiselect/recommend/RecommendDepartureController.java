/*
 * Keeps the recommended departure markers on the map in step with a list of recommended POIs.
 * addRecommendDepartureMarks drops invalid POIs, trims the list by zoom level and removes markers
 * whose address left the list. It then adds markers for new POIs and refreshes each marker's
 * screen location, circles and in-center flag. Finally it lets SquareHelper arrange the markers,
 * makes shown ones visible and hands their screen rects to the map. showRecommendMarks drives this
 * from the DepartureLocationStore list, using sensing to pick the POI nearest the camera target.
 * The isShowMarker flag, set by showRecommendMarks and cleared by hideRecommendMarks, gates
 * sensing and updateRecommendMarkerName.
 */
package com.didi.sdk.map.mappoiselect.recommend;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.didi.common.map.Map;
import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.fence.FenceController;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.common.base.recommend.entity.ICommonSquare;
import com.didi.sdk.map.mappoiselect.recommend.util.SquareHelper;
import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendDepartureController {
    private final String TAG = RecommendDepartureController.class.getSimpleName();
    /**
     * Zoom threshold: below 15, sensing returns null and addRecommendDepartureMarks keeps only the
     * currently selected recommended point, unless the fence must absorb.
     */
    public static final int ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE = 15;
    private Context context;
    private IDepartureParamModel mDepartureParamModel;
    /**
     * Starts true; showRecommendMarks sets it and hideRecommendMarks clears it, while the markers
     * themselves keep their own per-marker show state.
     */
    private boolean isShowMarker = true;
    /**
     * Markers currently managed on the map; getRecommendMarkers returns this same list, so callers
     * see and share every change.
     */
    private List<RecommendDepartureMarker> mRecommendMarkers;
    /**
     * Reused buffer, cleared and refilled on each setSquareToMapSdk call.
     */
    List<Rect> markerRects = new ArrayList<>();
    /**
     * Passed negated as the second argument of setAddressNameVisible.
     */
    private boolean isNewBubbleStyle = false;
    /**
     * 配置信息提供者
     */
    private IConfigInfoProvider configInfoProvider;
    private Map map;

    /**
     * Holds the application context rather than the model's context, plus the model's map for all
     * later projection and camera calls.
     */
    public RecommendDepartureController(IDepartureParamModel model, boolean isNewBubbleStyle) {
        this.context = model.getContext().getApplicationContext();
        map = model.getMap();
        mDepartureParamModel = model;
        mRecommendMarkers = new ArrayList<>();
        this.isNewBubbleStyle = isNewBubbleStyle;
    }


    /**
     * Screen-pixel distance between two points under the current projection: -1 without a
     * projection and 0 when either point can't be projected. Example: screen points (100,200) and
     * (130,240) give sqrt(30²+40²) = 50.
     */
    private double getDistance(LatLng popLatLng, LatLng temp) {
        Projection projection = map.getProjection();
        if (projection == null) {
            return -1;
        }

        PointF screenLocPop = projection.toScreenLocation(popLatLng);
        PointF screenLocTemp = projection.toScreenLocation(temp);

        if (screenLocPop == null || screenLocTemp == null) {
            return 0;
        }

        double distanceX = Math.abs(screenLocPop.x - screenLocTemp.x);
        double distanceY = Math.abs(screenLocPop.y - screenLocTemp.y);

        return Math.sqrt(Math.pow(distanceX, 2) + Math.pow(distanceY, 2));

    }

    /**
     * A negative distance (no projection) is never near; otherwise the distance is taken as a
     * fraction of the window width. Example: 50 px on a 1000 px window is 0.05, which is near when
     * DepartureUtil.getNearestRate() is at least 0.05.
     */
    private boolean isNear(double distance) {
        if (distance < 0) {
            return false;
        }
        if (distance / WindowUtil.getWindowWidth(context) <= DepartureUtil.getNearestRate()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 两个地址是否相同
     *
     * @param address1
     * @param address2
     * @return
     */
    private boolean isSameAddress(RpcPoi address1, RpcPoi address2) {
        // Compares exact latitude and longitude with Double.compare; two nulls count as the same,
        // a single null as different.
        boolean result = false;
        if (address1 != null && address2 != null) {
            if (Double.compare(address1.base_info.lat, address2.base_info.lat) == 0
                    && Double.compare(address1.base_info.lng, address2.base_info.lng) == 0) {
                result = true;
            }
        } else {
            if (address1 == address2) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 把推荐点坐标信息设置到MapSDK内部
     */
    private void setSquareToMapSdk() {
        // Cleared first so rects of markers removed or hidden since the last call are not sent
        // again.
        markerRects.clear();
        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (RecommendDepartureMarker square : mRecommendMarkers) {
                if (square != null && square.isShowMarker()) {
                    markerRects.add(square.getMarkerScreenRect());
                }
            }
        }
        // When no marker is shown, nothing is passed to the map.
        if (markerRects.size() > 0 && map != null) {
            Rect[] tempRect = new Rect[markerRects.size()];
            map.setMarkerScreenRects(markerRects.toArray(tempRect));
        }
    }

    /**
     * 添加推荐出发点mark
     *
     * @param recommendPoiList 推荐出发点列表
     * @param onRDMarkClickListener 推荐点点击回调
     * @param address 起点
     */
    public void addRecommendDepartureMarks(List<RpcPoi> recommendPoiList,
                                           final RecommendDepartureMarker.OnRDMarkClickListener onRDMarkClickListener, RpcPoi address) {
        // Invalid POIs are dropped only when the model says not to show them; a new list is built,
        // so only then is the caller's list left untouched by the clear further down.
        if (mDepartureParamModel != null && !mDepartureParamModel.showInvalidPoi()) {
            if (!CollectionUtil.isEmpty(recommendPoiList)) {
                List<RpcPoi> validPOis = new ArrayList<RpcPoi>();
                for (RpcPoi address1 : recommendPoiList) {
                    if (address1.isInvalid()) {
                        continue;
                    }
                    validPOis.add(address1);
                }
                recommendPoiList = validPOis;
            }
        }
        // An empty list or a language mismatch removes every marker and stops here.
        if (CollectionUtil.isEmpty(recommendPoiList) || !DepartureUtil.isSameLanguage()) {
            // 移除信息窗和气泡
            removeRecommendDepartureMarks();
            // 不显示直接关闭出发点推荐
            return;
        }

        // Without a camera position nothing is changed, not even stale markers.
        if (map.getCameraPosition() == null) {
            return;
        }

        // 缩放级别不足且未设置必吸时，只保留当前选中的推荐点
        if (map.getCameraPosition().zoom < ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE && !FenceController.isFenceMustAbsorb()) {
            // Empties the list in place, which is the caller's own list unless the filtering above
            // replaced it, then adds back the store's departure address only if it is a
            // recommended POI, so at most one entry remains.
            recommendPoiList.clear();

            DepartureAddress cuDepartureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
            if (cuDepartureAddress != null && cuDepartureAddress.isRecommendPoi()
                    && cuDepartureAddress.getAddress() != null) {
                recommendPoiList.add(cuDepartureAddress.getAddress());
            }
        }

        //去除已经失效的推荐点
        Iterator<RecommendDepartureMarker> iterator = mRecommendMarkers.iterator();
        // Markers whose address is no longer in the list by name leave both the list and the map;
        // removal goes through the iterator so the loop over mRecommendMarkers stays valid.
        while (iterator.hasNext()) {
            RecommendDepartureMarker recommendDepartureMarker = iterator.next();
            if (recommendDepartureMarker != null && !DepartureUtil.isContainsAddressByName(recommendPoiList, recommendDepartureMarker.getAddress())) {
                iterator.remove();
                recommendDepartureMarker.removeMarker();
            }
        }

        // Camera target, later compared with each marker to set its in-center flag.
        LatLng center = map != null ? map.getCameraPosition().target : null;
        //如果在地图中心点就不画范围圈了
        boolean allowShowCircles = DepartureLocationStore.getInstance().isAllowShowCircles();
        // A marker exactly at the camera target turns circles off for every marker in this pass.
        if (findMarker(map.getCameraPosition().target) != null) {
            allowShowCircles = false;
        }

        // 绘制新加入的推荐点
        for (RpcPoi newPoi : recommendPoiList) {
            // A marker already matching the POI is reused and only receives the new address and
            // listener; otherwise a new marker is configured, drawn at the POI coordinates and
            // appended.
            RecommendDepartureMarker sameMarker = DepartureUtil.getSameRecommendDepartureMarker(mRecommendMarkers, newPoi);
            if (sameMarker == null) {
                RecommendDepartureMarker tempMarker = new RecommendDepartureMarker(
                        context, map);

                if (mDepartureParamModel != null) {
                    tempMarker.setDepartureV8(mDepartureParamModel.isDepartureV8());
                    tempMarker.setPassenger_id(mDepartureParamModel.getPassengerId());
                }
                tempMarker.setAddress(newPoi);
                tempMarker.setAddressName(newPoi.base_info.displayname);
                tempMarker.setRdMarkClickListener(onRDMarkClickListener);
                tempMarker.setShowCircles(allowShowCircles);
                tempMarker.showMarker(newPoi.base_info.lat, newPoi.base_info.lng);
                tempMarker.setConfigInfoProvider(configInfoProvider);
                mRecommendMarkers.add(tempMarker);
            } else {
                sameMarker.setAddress(newPoi);
                sameMarker.setRdMarkClickListener(onRDMarkClickListener);
            }
        }

        // 更新新加入的推荐点
        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            List<ICommonSquare> all = new ArrayList<>();

            for (RecommendDepartureMarker element : mRecommendMarkers) {
                // Kept markers whose own show state is off are drawn again at their stored
                // coordinates before their screen location is refreshed.
                if (!element.isShowMarker()) {
                    element.setShowCircles(allowShowCircles);
                    element.showMarker(element.getLatitude(), element.getLongitude());
                }
                // Screen location is refreshed here, before the sorting and the rect export below
                // use the markers.
                element.updateScreenLocation();
                if (allowShowCircles) {
                    element.showCircles(new LatLng(element.getLatitude(), element.getLongitude()));
                } else {
                    element.removeCircles();
                }

                // In center when the marker matches either the camera target or the given address,
                // which showRecommendMarks fills with the POI found by sensing.
                boolean isAddressCenter = false;
                if (address != null && address.base_info != null) {
                    LatLng LatLngAddress = new LatLng(address.base_info.lat, address.base_info.lng);
                    LatLng LatLngSquare = new LatLng(element.getLatitude(),
                            element.getLongitude());
                    if (LatLngUtil.isSameLatLng(LatLngAddress,LatLngSquare)) {
                        isAddressCenter = true;
                    }
                }
                element.setInCenter(LatLngUtil.isSameLatLng(center,new LatLng(element.getLatitude(),element.getLongitude())) || isAddressCenter);
                all.add(element);
            }

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Arranges all markers using the display width in pixels, then shown markers are made
            // visible and their rects sent to the map, in that order.
            SquareHelper.sortAndFlipAndHide(all, dm.widthPixels);
            setMarkersVisble();

            setSquareToMapSdk();
        }
    }

    /**
     * 判断当前点是否属于已有的推荐点
     *
     * @param latLng 某一点
     * @return
     */
    public boolean checkContainLatLng(LatLng latLng) {
        // Linear scan with LatLngUtil.isSameLatLng; a null point or no markers gives false.
        if (latLng != null && !CollectionUtil.isEmpty(mRecommendMarkers)) {
            Iterator<RecommendDepartureMarker> iterator = mRecommendMarkers.iterator();
            LatLng tempLatLng;
            while (iterator.hasNext()) {
                RecommendDepartureMarker marker = iterator.next();
                tempLatLng = new LatLng(marker.getLatitude(), marker.getLongitude());
                if (LatLngUtil.isSameLatLng(latLng,tempLatLng)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据经纬度得到对应的 推荐点Marker
     *
     * @param latLng
     * @return
     */
    public RecommendDepartureMarker findMarker(LatLng latLng) {
        // Returns the first marker whose stored coordinates match, or null for a null point, no
        // markers or no match.
        if (latLng != null && !CollectionUtil.isEmpty(mRecommendMarkers)) {
            Iterator<RecommendDepartureMarker> iterator = mRecommendMarkers.iterator();
            LatLng tempLatLng;
            while (iterator.hasNext()) {
                RecommendDepartureMarker marker = iterator.next();
                tempLatLng = new LatLng(marker.getLatitude(), marker.getLongitude());
                if (LatLngUtil.isSameLatLng(latLng,tempLatLng)) {
                    return marker;
                }
            }
        }
        return null;
    }

    public List<RecommendDepartureMarker> getRecommendMarkers() {
        return mRecommendMarkers;
    }

    /**
     * 隐藏推荐出发点
     */
    public void hideRecommendMarks() {
        // The flag is cleared first, then every marker is removed; markers come back only through
        // addRecommendDepartureMarks, for example via showRecommendMarks.
        isShowMarker = false;
        removeRecommendDepartureMarks();
    }

    /**
     * 是否展示了推荐点
     *
     * @return true 展示中 false 隐藏中
     */
    public boolean isShowMarker() {
        return isShowMarker;
    }

    /**
     * Only markers whose own show state is on have their circles removed.
     */
    public void removeMarkerCircles() {
        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (RecommendDepartureMarker element : mRecommendMarkers) {
                if (element.isShowMarker()) {
                    element.removeCircles();
                }
            }
        }
    }

    /**
     * 移除所有的推荐出发mark
     */
    public void removeRecommendDepartureMarks() {
        // Each non-null marker is taken off the map before the list is emptied.
        if (CollectionUtil.isEmpty(mRecommendMarkers)) {
            return;
        }
        for (RecommendDepartureMarker marker : mRecommendMarkers) {
            if (marker != null) {
                marker.removeMarker();
            }
        }
        mRecommendMarkers.clear();
    }

    /**
     * 当前位置是否需要展示推荐出发点气泡
     * 若是，作为中心点，气泡默认展开
     *
     * @param address 推荐出发点列表
     * @return 返回符合条件的推荐出发点
     */
    public RpcPoi sensing(LatLng cuAddress, List<RpcPoi> address) {
        // Returns the POI nearest cuAddress in screen pixels among those within the near ratio. It
        // returns null when markers are hidden, the list is empty, there is no camera, zoom is
        // below 15 or no POI is near. Example: near POIs at 30 px and 20 px pick the 20 px one; on
        // a tie the earlier POI stays, since the comparison is strict.
        if (!isShowMarker) {
            return null;
        }
        if (CollectionUtil.isEmpty(address)) {
            return null;
        }
        if (map.getCameraPosition() == null) {
            return null;
        }

        if (map.getCameraPosition().zoom < ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE) {
            return null;
        }

        RpcPoi center = null;
        double minDistance = Double.MAX_VALUE;
        for (RpcPoi poi : address) {
            LatLng tmpAddress = new LatLng(poi.base_info.lat, poi.base_info.lng);
            double distance = getDistance(tmpAddress, cuAddress);
            if (isNear(distance)) {// 判断是否接近地图中心点
                if (distance < minDistance) {// 与地图中心点距离最近
                    center = poi;
                    minDistance = distance;
                }
            }
        }
        if (center != null) {
            return center;
        }
        return null;
    }

    /**
     * 批量设置推荐点名称状态
     *
     * @param visible
     * @param exception 中心点不用架棚，所以不用设置状态
     */
    public void setAddressNamesVisible(boolean visible, RecommendDepartureMarker exception) {
        // A null exception means every non-null marker is updated.
        if (mRecommendMarkers == null) {
            return;
        }
        for (RecommendDepartureMarker element : mRecommendMarkers) {
            if (element != null && (exception == null || !exception.equals(element))) {
                element.setAddressNameVisible(visible,!isNewBubbleStyle);
            }
        }
    }

    /**
     * sets configInfoProvider
     *
     * @param configInfoProvider
     */
    public void setConfigInfoProvider(IConfigInfoProvider configInfoProvider) {
        this.configInfoProvider = configInfoProvider;
    }

    /**
     * 显示所有已展示的推荐点
     */
    public void setMarkersVisble() {
        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (RecommendDepartureMarker element : mRecommendMarkers) {
                if (element != null && element.isShowMarker()) {
                    element.setVisible(true);
                }
            }
        }
    }

    /**
     * sets isNewBubbleStyle
     *
     * @param isNewBubbleStyle
     */
    public void setNewBubbleStyle(boolean isNewBubbleStyle) {
        this.isNewBubbleStyle = isNewBubbleStyle;
    }

    /**
     * @param onRDMarkClickListener void
     * @Description: 显示推荐出发点
     */
    public void showRecommendMarks(RecommendDepartureMarker.OnRDMarkClickListener onRDMarkClickListener) {
        // The flag is set before the language check, so it stays true even when nothing is drawn.
        isShowMarker = true;
        if (DepartureUtil.isSameLanguage()) {
            List<RpcPoi> mRecommPoiArray = DepartureLocationStore.getInstance()
                    .getRecommendDepartureAddressList();
            RpcPoi mMpsAttachRecPoi = null;
            // Sensing runs only with a camera target; otherwise a null address is passed and only
            // the camera-target check can mark a marker as in center.
            if (map != null && map.getCameraPosition() != null && map.getCameraPosition().target != null) {
                mMpsAttachRecPoi = sensing(map.getCameraPosition().target, mRecommPoiArray);
            }
            addRecommendDepartureMarks(mRecommPoiArray, onRDMarkClickListener, mMpsAttachRecPoi);
        }
    }

    /**
     * 根据经纬度显示对应推荐点输圈
     *
     * @param latLng
     */
    public void showTransientCirclesForMarker(LatLng latLng) {
        // Nothing happens when no marker matches the point or the matching marker isn't shown.
        RecommendDepartureMarker marker = findMarker(latLng);
        if (marker != null && marker.isShowMarker()) {
            marker.showTransientCircles();
        }
    }

    /**
     * 更新推荐点的名称及气泡状态
     *
     * @param latLng
     */
    public void updateRecommendMarkerName(LatLng latLng) {
        // Does nothing while markers are hidden. For a shown marker at latLng, the other names are
        // shown, its own name is hidden and circles are removed from every shown marker; otherwise
        // all names are shown.
        if (isShowMarker()) {
            RecommendDepartureMarker marker = findMarker(latLng);
            if (marker != null && marker.isShowMarker()) {
                // 设置其它推荐点名称状态
                setAddressNamesVisible(true, marker);
                // 设置当前推荐点名称状态
                marker.setAddressNameVisible(false,!isNewBubbleStyle);
                removeMarkerCircles();
            } else {
                // 设置所有推荐点名称状态
                setAddressNamesVisible(true, null);
            }
        }
    }
}
