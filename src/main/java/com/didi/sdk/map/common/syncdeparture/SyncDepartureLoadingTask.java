/*
 * Resolves the departure point under the map pin in one asynchronous pass. performNewTask builds a
 * task that takes the pin position, current location and config from the controller, then asks the
 * shared SyncDepartureLocationStore for station info. Each task carries an id and compares it with
 * the controller's last loading task id before starting and again in each callback, so only the
 * newest request changes the map. On failure it clears the store and draws a fallback circle and
 * start marker. On success handleDistanceLlegal draws the start marker, circle and fence, then
 * picks where the pin settles: fence, outer circle, same-address point, adsorbed center,
 * recommended point, or plain geocode result.
 */
package com.didi.sdk.map.common.syncdeparture;

import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.fence.CommonFenceController;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.common.syncdeparture.listener.DepartureStartMarkClickListener;
import com.didi.sdk.store.FetchCallback;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.DragBorderInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.util.List;

public class SyncDepartureLoadingTask {

    private final String TAG = SyncDepartureLoadingTask.class.getSimpleName();

    private SyncDepartureController mSyncDepartureController;

    private CommonSelectorParamConfig mDepartureConfig;

    /**
     * Compared with the controller's last loading task id; any mismatch means a newer task has
     * started, and this task's results are dropped.
     */
    private int taskId;

    /**
     * Position being resolved, fixed when the task is built; later pin moves do not change it.
     */
    private CommonLatLngInfo pinLatLng;

    /**
     * Stays null when the controller had no current location at construction, and is passed to the
     * store fetch as it is.
     */
    private CommonLocation currentCommonLocation;

    private SyncDepartureLoadingTask(CommonLatLngInfo latLngInfo,
            SyncDepartureController syncDepartureController, int taskId) {
        this.taskId = taskId;
        this.mSyncDepartureController = syncDepartureController;
        // With a null latLngInfo the center marker position is read once, at this moment.
        this.pinLatLng = latLngInfo == null ? syncDepartureController.getCenterMarkerLatLng()
                : latLngInfo;
        if (syncDepartureController.getCurrentLocation() != null) {
            this.currentCommonLocation = syncDepartureController.getCurrentLocation();
        }
        // Read once; performNewTask has already checked that it is non-null.
        mDepartureConfig = syncDepartureController.getParamConfig();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Builds a poi that carries only the center marker's coordinates, or returns null when the
     * controller has no center marker.
     */
    private RpcPoi createRpcPoiByNetworkFailure() {
        RpcPoi feNetFailRpcPoi = null;
        if (mSyncDepartureController.getCenterMarkerLatLng() != null) {
            LatLng latLng = mSyncDepartureController.getCenterMarkerLatLng().latLng;

            feNetFailRpcPoi = new RpcPoi();
            RpcPoiBaseInfo rpcPoiBaseInfo = new RpcPoiBaseInfo();
            feNetFailRpcPoi.base_info = rpcPoiBaseInfo;
            rpcPoiBaseInfo.lng = latLng.longitude;
            rpcPoiBaseInfo.lat = latLng.latitude;
        }
        return feNetFailRpcPoi;
    }

    /**
     * Returns the first poi in list order whose is_recommend_absorb equals 1, or null for a null,
     * empty or unmatched list. For flags [0, 1, 1] the second entry is returned. Each entry must
     * have a non-null base_info.
     */
    public static RpcPoi findRecommendAdsorbPoint(List<RpcPoi> recommendPoiList) {
        if (recommendPoiList == null || recommendPoiList.isEmpty()) {
            return null;
        }

        for (RpcPoi rpcPoi : recommendPoiList) {
            if (1 == rpcPoi.base_info.is_recommend_absorb) {
                return rpcPoi;
            }
        }
        return null;
    }

    public static void performNewTask(CommonLatLngInfo latLngInfo,
            SyncDepartureController syncDepartureController, int taskId) {
        // Does nothing when the controller or its config is missing, so the constructor can rely
        // on both being present.
        if (syncDepartureController == null || syncDepartureController.getParamConfig() == null) {
            return;
        }

        SyncDepartureLoadingTask task = new SyncDepartureLoadingTask(latLngInfo,
                syncDepartureController, taskId);
        task.reverseDepartureLocation();
    }

    private boolean isLatestTask() {
        // Read live from the controller on each call, so a task that was latest when started can
        // become stale before its callback arrives.
        return taskId == mSyncDepartureController.getLastLoadingTaskId();
    }

    /**
     * 中心点被推荐吸附时返回该中心点，否则返回null
     */
    private RpcPoi isStartAdsorbPoint(ReverseStationsInfo reverseStationsInfo) {
        // Any missing link between reverseStationsInfo and centerPos.base_info yields null instead
        // of an exception.
        if (reverseStationsInfo == null
                || reverseStationsInfo.dragBorderInfo == null
                || reverseStationsInfo.dragBorderInfo.centerPos == null
                || reverseStationsInfo.dragBorderInfo.centerPos.base_info == null) {
            return null;
        }

        if (reverseStationsInfo.dragBorderInfo.centerPos.base_info.is_recommend_absorb == 1) {
            return reverseStationsInfo.dragBorderInfo.centerPos;
        }
        return null;
    }

    /**
     * Overwrites the geocode poi's coordinates with the pin's, so listeners get the exact pin
     * position. The notification carries no chosen poi and the source "none". The camera moves
     * only when its current target differs from the pin.
     */
    private void moveOrNotifyGeoResult(ReverseStationsInfo reverseStationsInfo, String operation) {
        if (reverseStationsInfo.getRgeoPoi() != null) {
            reverseStationsInfo.getRgeoPoi().base_info.lat = pinLatLng.latLng.latitude;
            reverseStationsInfo.getRgeoPoi().base_info.lng = pinLatLng.latLng.longitude;
        }
        SyncDepartureLocationStore.getInstance()
                .notifyDepartureAddressChanged(reverseStationsInfo, pinLatLng.latLng, null,
                        operation, "none");

        if (!LatLngUtil.isSameLatLng(pinLatLng.latLng,
                mDepartureConfig.getMap().getCameraPosition().target)) {
            PinActionUtil.animateCamera(mDepartureConfig.getMap(), pinLatLng.latLng);
        }
    }

    private void reverseDepartureLocation() {
        // A stale task exits before starting any animation or request.
        if (!isLatestTask()) {
            Logger.t(TAG).i("isLatestTask == false return.");
            return;
        }
        if (mSyncDepartureController.getHpCommonPoiMarker() != null) {
            // Every callback path that passes the staleness check sets the marker back to normal.
            mSyncDepartureController.getHpCommonPoiMarker().startLoadingAnimation();
            Logger.t("departureController").i("startLoadingAnimation");
        }
        // Captured once, so both callbacks report the operation that was in effect when the
        // request started.
        final String operation = SyncDepartureLocationStore.getInstance().getOperation();
        reverseDepartureLocation(new FetchCallback<ReverseStationsInfo>() {

            @Override
            public void onFail(int e) {
                L.warn(TAG, "error code %d", e);
                Logger.t(TAG).i("reverseDepartureLocation failed.");
                // A stale failure is still logged but leaves the map untouched.
                if (!isLatestTask()) {
                    return;
                }
                if (mSyncDepartureController.getHpCommonPoiMarker() != null) {
                    mSyncDepartureController.getHpCommonPoiMarker().setNormal();
                }
                SyncDepartureLocationStore.getInstance().clear();
                mSyncDepartureController.getCommonRecommendMarkerController().removeRecommendMarks();
                mSyncDepartureController.getDepartureMapElementController()
                        .drawNetworkFailureDepartureCircle(SyncDepartureLocationStore.getInstance()
                                .getOrderStartPoint());
                // Outside the distance circle, the start marker is shown, the circle is matted and
                // listeners hear of an outer-circle drag. Inside it, an address-modify event
                // carrying the pin position is sent instead.
                if (mSyncDepartureController.getDepartureMapElementController()
                        .isOverDistanceCircle(pinLatLng.latLng)) {
                    mSyncDepartureController.getDepartureMapElementController()
                            .drawStartLatLngElement(
                                    SyncDepartureLocationStore.getInstance().getOrderStartPoint(),
                                    true,
                                    new DepartureStartMarkClickListener(mDepartureConfig,
                                            mSyncDepartureController
                                                    .getDepartureMapElementController()));

                    mSyncDepartureController.getDepartureMapElementController().mattingCircle();
                    mSyncDepartureController.dispatchOnDragOuterCircle(pinLatLng.latLng,
                            operation);
                } else {
                    Logger.t(TAG).d("地址获取失败");
                    //始终作为起点标点,与起点重合时不显示起点marker
                    boolean isSameLatlng = false;
                    RpcPoi startRpcPoi = SyncDepartureLocationStore.getInstance()
                            .getOrderStartPoint();
                    // isSameLatlng stays false when there is no start point or it lacks base_info,
                    // so the start marker is then drawn visible.
                    if (startRpcPoi != null && startRpcPoi.base_info != null) {
                        LatLng startLatlng = new LatLng(startRpcPoi.base_info.lat,
                                startRpcPoi.base_info.lng);
                        isSameLatlng = com.didi.sdk.map.common.base.util.LatLngUtil
                                .isSameLatLng(
                                        pinLatLng.latLng,
                                        startLatlng);
                    }
                    mSyncDepartureController.getDepartureMapElementController()
                            .drawStartLatLngElement(SyncDepartureLocationStore.getInstance().getOrderStartPoint(),
                                    !isSameLatlng,
                                    new DepartureStartMarkClickListener(mDepartureConfig,
                                            mSyncDepartureController
                                                    .getDepartureMapElementController()));
                    DefaultEvent event = new DefaultEvent(
                            "com.didi.passenger.ACTION_MODIFY_DEPARTURE_ADDRESS",
                            2, pinLatLng.latLng);
                    Bundle bundle = new Bundle();
                    // The operation goes in the bundle under operation_key, so receivers can tell
                    // which action caused the change.
                    bundle.putString("operation_key", operation);
                    event.setData(bundle);
                    SyncDepartureLocationStore.getInstance().dispatchEvent(event);
                }
            }

            @Override
            public void onSuccess(ReverseStationsInfo reverseStationsInfo) {   // 返回乘车点详细信息
                if (!isLatestTask()) {
                    Logger.t(TAG).i("isLatestTask2 == false return.");
                    return;
                }
                // The animation stops before the null check, so a null result still ends loading
                // but draws nothing.
                if (mSyncDepartureController.getHpCommonPoiMarker() != null) {
                    Logger.t(TAG).i("stop Departure animation");
                    mSyncDepartureController.getHpCommonPoiMarker().setNormal();
                }
                if (reverseStationsInfo == null) {
                    return;
                }

                handleDistanceLlegal(operation, reverseStationsInfo);
            }
        });
    }

    /**
     * Repeats the staleness check because the method is public and can be reached outside the
     * callback. reverseStationsInfo and its dragBorderInfo must both be non-null, since they are
     * read without checks.
     */
    public void handleDistanceLlegal(String operation, ReverseStationsInfo reverseStationsInfo) {
        if (!isLatestTask()) {
            L.info(TAG, "handleDistanceLlegal taskid is same operation: " + operation);
            return;
        }
        Logger.t(TAG).i("handleDistanceLlegal.");
        // A center position without base_info leaves the previous order start point in place, and
        // the marker and circle below are drawn from that older point.
        if (reverseStationsInfo.dragBorderInfo.centerPos != null
        && reverseStationsInfo.dragBorderInfo.centerPos.base_info != null) {
            SyncDepartureLocationStore.getInstance()
                    .setOrderStartPoint(reverseStationsInfo.dragBorderInfo.centerPos);
        } else {
            L.info(TAG, "handleDistanceLlegal dragBorderInfo is null: " + reverseStationsInfo.dragBorderInfo);
        }
        // 创建作为起点的Marker
        mSyncDepartureController.getDepartureMapElementController()
                .drawStartLatLngElement(SyncDepartureLocationStore.getInstance().getOrderStartPoint(), true,
                        new DepartureStartMarkClickListener(mDepartureConfig,
                                mSyncDepartureController.getDepartureMapElementController()));
        // 画圈
        mSyncDepartureController.getDepartureMapElementController().drawDepartureCircle(
                reverseStationsInfo.dragBorderInfo,
                SyncDepartureLocationStore.getInstance().getOrderStartPoint());
        // 更新围栏信息
        mSyncDepartureController.getDepartureMapElementController()
                .drawIntersectFetch(reverseStationsInfo.startFenceInfo);

        // Inside the start fence the pin stays where it is. The fence becomes current,
        // recommendation markers and the stored list are cleared, and listeners get the fence
        // bubble text, which is empty when startFenceInfo is null.
        if (CommonFenceController.positionIsInFence(
                reverseStationsInfo.startFenceInfo, pinLatLng.latLng, mDepartureConfig.getMap())) {
            L.info(TAG, "handleDistanceLlegal reverseStationsInfo move to fetch...");
            SyncDepartureLocationStore.getInstance()
                    .setCurrentFenceInfo(reverseStationsInfo.startFenceInfo);

            String fenceBubbleDesc = "";
            if (null != reverseStationsInfo.startFenceInfo) {
                fenceBubbleDesc = reverseStationsInfo.startFenceInfo.fenceBubbleDesc;
            }

            mSyncDepartureController
                    .getCommonRecommendMarkerController().removeRecommendMarks();
            SyncDepartureLocationStore.getInstance().clearRecommendPoiList();
            // Unlike the other branches, this reads the store's operation live and does not use
            // the captured one.
            mSyncDepartureController.dispatchOnDepartureAddressChangedFetch(fenceBubbleDesc,
                    pinLatLng.latLng,
                    SyncDepartureLocationStore.getInstance().getOperation());
            return;
        }

        //如果在圈外，表示当前乘车点不可用，阴影要一直盖着。
        L.info(TAG, "handleDistanceLlegal reverseStationsInfo not move to fetch...");
        // Outside the distance circle processing stops before setReverseResult, so the store does
        // not get this result. Back inside, resetCircle removes the matting.
        if (mSyncDepartureController.getDepartureMapElementController()
                .isOverDistanceCircle(pinLatLng.latLng)) {
            L.info(TAG, "handleDistanceLlegal center is over circle...");
            mSyncDepartureController.getDepartureMapElementController().mattingCircle();
            mSyncDepartureController.dispatchOnDragOuterCircle(pinLatLng.latLng, operation);
            return;
        } else {
            //拖动回圈内释放matting
            mSyncDepartureController.getDepartureMapElementController().resetCircle();
        }
        // Stored only for pins that are outside the fence and inside the circle.
        SyncDepartureLocationStore.getInstance().setReverseResult(reverseStationsInfo);

        // The branches below are tried in priority order, and each returns on a match. First comes
        // a recommended start point at the pin's address, then an adsorbed center position, then
        // the first absorb point in the store's list, and last the plain geocode result.
        RpcPoi sameAddrRpcPoi = CommonPoiSelectUtil.findSameAddr(reverseStationsInfo.recStartPoints,
                pinLatLng.latLng);
        if (null != sameAddrRpcPoi) {
            SyncDepartureLocationStore.getInstance()
                    .notifyDepartureAddressChanged(reverseStationsInfo, pinLatLng.latLng,
                            sameAddrRpcPoi, operation,
                            "backend");

            L.info(TAG, "handleDistanceLlegal just_same_absorb move to " + sameAddrRpcPoi);
            mSyncDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(sameAddrRpcPoi,
                    operation);
            return;
        }

        RpcPoi startRpcPoi = isStartAdsorbPoint(reverseStationsInfo);
        if (null != startRpcPoi) {
            // 此为原中心点被吸附的逻辑
            mSyncDepartureController.getDepartureMapElementController()
                    .drawStartLatLngElement(
                            SyncDepartureLocationStore.getInstance().getOrderStartPoint(), false,
                            new DepartureStartMarkClickListener(mDepartureConfig,
                                    mSyncDepartureController
                                            .getDepartureMapElementController()));

            SyncDepartureLocationStore.getInstance()
                    .notifyDepartureAddressChanged(reverseStationsInfo,
                            new LatLng(startRpcPoi.base_info.lat, startRpcPoi.base_info.lng),
                            startRpcPoi, operation,
                            "backend");
            L.info(TAG, "handleDistanceLlegal adsorb start move to " + startRpcPoi);
            mSyncDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(startRpcPoi,
                    operation);
            return;
        }
        // Reads the store's recommend list, not reverseStationsInfo.recStartPoints, so the outcome
        // depends on the list the store holds at this point.
        RpcPoi recommendAbsorbPoi = findRecommendAdsorbPoint(
                SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList());
        if (null != recommendAbsorbPoi) {
            // 此为吸附到推荐点的逻辑
            SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(
                    reverseStationsInfo, new LatLng(recommendAbsorbPoi.base_info.lat,
                            recommendAbsorbPoi.base_info.lng),
                    recommendAbsorbPoi, operation,
                    "backend");
            L.info(TAG, "handleDistanceLlegal absorb_by_server move to " + recommendAbsorbPoi);
            mSyncDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(recommendAbsorbPoi,
                    operation);
            return;
        }
        // Reached only when recommendAbsorbPoi is null, so the update call below always receives
        // null.
        moveOrNotifyGeoResult(reverseStationsInfo, operation);
        RpcPoi rpcPoi = reverseStationsInfo.getRgeoPoi();
        L.info(TAG, "handleDistanceLlegal no_absorb move to " + rpcPoi);
        mSyncDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(recommendAbsorbPoi,
                operation);
    }

    public void reverseDepartureLocation(final FetchCallback<ReverseStationsInfo> fetchCallback) {
        // With no controller, nothing is dispatched and the callback is never invoked.
        if (mSyncDepartureController == null) {
            return;
        }
        // Listeners learn that loading began, with the pin's position and coordinate type, before
        // the store request is made.
        mSyncDepartureController.dispatchOnDepartureLoading(pinLatLng.latLng,
                pinLatLng.coordinateType);

        SyncDepartureLocationStore.getInstance()
                .fetchDeparturePoiInfo(mDepartureConfig, currentCommonLocation, pinLatLng,
                        fetchCallback);
    }
}
