/*
 * Resolves the departure point for a minibus pin. Each task takes the pin position, current
 * location and parameters from a MinibusDepartureController, then either reuses a matching cached
 * address from DepartureLocationStore or requests reverse-geocoded stations and snaps to a
 * recommended one. Every asynchronous step first compares its taskId with the controller's last
 * loading task id and stops when a newer task has been issued, so only the latest pin move updates
 * the store, marker and map. On success the result is stored, the store is notified with the
 * chosen point and the controller shows its best view. On failure, or when no point can be chosen,
 * the store dispatches an event with code 2 and the pin position.
 */
package com.didi.sdk.map.mappoiselect.minibus;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureControllerType;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.DepartureStoreInfo;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.mappoiselect.util.PinActionUtil;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.util.List;

public class MinibusDepartureLoadingTask {
 private static final String TAG = "MinibusDepartureLoadingTask";
    @NonNull
    private final MinibusDepartureController mDepartureController;
    /**
     * Business id read once from the controller at construction and passed with every store
     * notification this task sends.
     */
    private final int bizId;
    /**
     * Identifies this task; isNotLatestTask compares it with the controller's last loading task id
     * to decide whether a result is stale.
     */
    private final int taskId;
    // 上一次获取的反解经纬度结果
    private final DepartureLatLngInfo pinLatLng;
    // 上一次获取的定位经纬度结果
    @Nullable
    private Location currentLocation;
    // 需要继续回调更新
    private boolean mNeedNotify;
    /**
     * Taken from the controller; supplies the departure type for events and notifications and is
     * handed whole to the fetch request.
     */
    @NonNull
    private final IDepartureParamModel mDepartureParam;

    /**
     * A null pin falls back to the controller's current departure marker position. mNeedNotify
     * starts as isContinue and is forced true by forBubble, so forBubble=true with
     * isContinue=false still gives true.
     */
    private MinibusDepartureLoadingTask(DepartureLatLngInfo pin, @NonNull MinibusDepartureController departureController,
                                        int taskId, boolean forBubble, boolean isContinue) {
        mDepartureController = departureController;
        bizId = mDepartureController.getBusinessIdInt();
	        this.taskId = taskId;
        this.pinLatLng = pin == null ? departureController.getDepartureMarkerLatLng() : pin;
        // Copied only when the controller has a location; otherwise the field stays null and is
        // passed to the fetch as null.
        if (departureController.getCurrentLocation() != null) {
            this.currentLocation = departureController.getCurrentLocation();
        }
        this.mDepartureParam = departureController.getDepartureParam();
        this.mNeedNotify = isContinue;
        if (forBubble) {
            this.mNeedNotify = true;
	        }
    }
    /**
     * Null and empty lists are treated alike: the first element of the first non-empty list wins,
     * else null. For example, ([], [B, C]) returns B and (null, null) returns null.
     */
    public static RpcPoi findAdsorbPoint(List<RpcPoi> recStartStations, List<RpcPoi> nearbyRecStartStations) {
        if (recStartStations != null && !recStartStations.isEmpty()) {
            return recStartStations.get(0);
        }
        if (nearbyRecStartStations != null && !nearbyRecStartStations.isEmpty()) {
            return nearbyRecStartStations.get(0);
        }
        return null;
    }
    /**
     * Goes through start(), so a cached address at the same position can be reused without a
     * request. Returns without doing anything when the controller or its departure parameter is
     * null.
     */
    public static void performNewTask(DepartureLatLngInfo pin, MinibusDepartureController departureController,
                                      boolean forBubble, int taskId, boolean enableMapy, boolean isContinue) {
        if (departureController == null || departureController.getDepartureParam() == null) {
            return;
        }
        MinibusDepartureLoadingTask task = new MinibusDepartureLoadingTask(pin, departureController, taskId, forBubble,
                isContinue);
			task.start();

    }

    /**
     * Same null guard as the other overload: with no controller or no departure parameter nothing
     * is created or requested.
     */
    public static void performNewTask(DepartureLatLngInfo pin, MinibusDepartureController departureController,
                                      boolean forBubble, int taskId, boolean isContinue) {
        if (departureController == null || departureController.getDepartureParam() == null) {
            return;
        }
        // skips the cache check in start() and always reverses
        MinibusDepartureLoadingTask task = new MinibusDepartureLoadingTask(pin, departureController, taskId, forBubble,
                isContinue);
        task.reverseDepartureLocation();
    }

    /**
     * Used before every step. It becomes true as soon as the controller's last loading task id
     * differs from this one; a task with id 5 returns true once id 6 has been issued, so its late
     * callback is ignored.
     */
    private boolean isNotLatestTask() {
        return this.taskId != mDepartureController.getLastLoadingTaskId();
    }

    /**
     * Re-checks staleness after the asynchronous result arrives, then passes all three arguments
     * on to handleDistanceLegal unchanged.
     */
    private void checkDistance(final String operation, final RpcPoi nearestThree,
                                      final ReverseStationsInfo reverseInfo) {

        if (isNotLatestTask()) {
            L.info(TAG, "checkDistance taskid is same " + "operation: " + operation);
            return;
        }
        handleDistanceLegal(operation, nearestThree, reverseInfo);
    }

    private void moveOrNotifyGeoResult(final ReverseStationsInfo reverseInfo, String fromName, final String reverseType) {
        if (DepartureApollo.isMoveRgeoPosition()) {
            if (!DepartureApollo.isRemoveGeoReplace() && reverseInfo.getRgeoPoi() != null
                    && reverseInfo.getRgeoPoi().base_info != null) {
                reverseInfo.getRgeoPoi().base_info.lat = pinLatLng.latLng.latitude;
                reverseInfo.getRgeoPoi().base_info.lng = pinLatLng.latLng.longitude;
            }
            // 通知页面反解结果回来了
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseInfo, pinLatLng.latLng, fromName,
                    bizId, mNeedNotify, reverseType,
                    "none", mDepartureParam.getDepartureType(),
                    DepartureControllerType.DEPARTURE_MINIBUS);
            if (!LatLngUtil.isSameLatLng(pinLatLng.latLng, mDepartureParam.getMap().getCameraPosition().target)) {
                PinActionUtil.animateCamera(mDepartureParam.getMap(), pinLatLng.latLng);
            }

        } else {
            if (reverseInfo == null || reverseInfo.getRgeoPoi() == null
                    || reverseInfo.getRgeoPoi().base_info == null) {
                return;
            }
            final LatLng latLng = new LatLng(reverseInfo.getRgeoPoi().base_info.lat,
                    reverseInfo.getRgeoPoi().base_info.lng);

            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseInfo, latLng, fromName, bizId,
                    mNeedNotify, reverseType, "none", mDepartureParam.getDepartureType(),
                    DepartureControllerType.DEPARTURE_MINIBUS);

            if (!LatLngUtil.isSameLatLng(latLng, mDepartureParam.getMap().getCameraPosition().target)) {
                PinActionUtil.animateCamera(mDepartureParam.getMap(), latLng);

            }

        }
    }

    /**
     * Steps run in order: stale check, marker loading animation, isHasGetDeparture flag, then the
     * request. Both callbacks check staleness again, because a newer task may have started while
     * the request was in flight.
     */
    private void reverseDepartureLocation() {
        if (isNotLatestTask()) {
            L.info(TAG, "isLatestTask == false return.");
            return;
        }
        if (mDepartureController.getHpDepartureMarker() != null) {
            mDepartureController.getHpDepartureMarker().startLoadingAnimation();
            L.info(TAG, "startLoadingAnimation");
        }
        // Set before the request returns, so it stays true even if the request later fails.
        mDepartureController.isHasGetDeparture = true;

        // Read once here; both callbacks use this captured value rather than whatever operation
        // the store holds when the response arrives.
        final String operation = DepartureLocationStore.getInstance().getOperation();

        final RpcPoi sugRecStartStation = DepartureLocationStore.getInstance().getSugRpcPoi();
        reverseDepartureLocation(new FetchCallback<ReverseStationsInfo>() {
            @Override
            public void onFail(int code) {
                L.warn("departure", "error code %d", code);
                L.info(TAG, "reverseDepartureLocation failed.");
                if (isNotLatestTask()) {
                    L.info(TAG, "onFailtaskid 80 is same operation: " + operation);
                    return;
                }
                if (mDepartureController.getHpDepartureMarker() != null) {
                    mDepartureController.getHpDepartureMarker().setNormal();
                }
                // For the latest task the store's departure data is cleared before the failure
                // event is dispatched.
                DepartureLocationStore.getInstance().clear();

                // push an invalid event
                L.info(TAG, "地址获取失败");
                String eventType = DepartureLocationStore.getInstance()
                        .getEventType(mDepartureParam.getDepartureType());
                DepartureLocationStore.getInstance().dispatchEvent(new DefaultEvent(eventType,
                        2, pinLatLng.latLng));

            }

            @Override
            public void onSuccess(final ReverseStationsInfo reverseInfo) {
                // A null result takes the failure path with code -1, which resets the marker,
                // clears the store and dispatches the event unless the task is stale.
                if (reverseInfo == null) {
                    onFail(-1);
                    return;
                }

                if (isNotLatestTask()) {
                    L.info(TAG, "isLatestTask2 == false return.");
                    return;
                }

                // The marker is reset only after the stale check, so a late response to an old
                // task does not stop the animation started for the newer task's request.
                if (mDepartureController.getHpDepartureMarker() != null) {
                    L.info(TAG, "stop Departure animation");
                    mDepartureController.getHpDepartureMarker().setNormal();
                }
                checkDistance(operation, sugRecStartStation, reverseInfo);
            }
        }, operation);

    }
    /**
     * Cache path: when DepartureUtil.isSameLanguage() holds and the store has an address with
     * minibus station info whose coordinates match the pin, that address is announced again as
     * "frontend" with notify forced true, and no request is sent. Any other case, including a
     * language change or a different position, falls through to reverseDepartureLocation().
     */
    private void start() {
        if(isNotLatestTask()) {
            L.info(TAG, "start()80 " + " isLatestTask == false return.");
            return;
        }
        if (DepartureUtil.isSameLanguage()) {
            String currentAreaSpecialPoiList = DepartureLocationStore.getInstance().getSpecialPoiList();
            DepartureAddress addressInStore = DepartureLocationStore.getInstance().getDepartureAddress();
            if (addressInStore != null && addressInStore.getMiniBusStationInfo() != null) {
                final RpcPoi addressInCache = addressInStore.getAddress();
                if (addressInCache.base_info != null
                        && LatLngUtil.isSameLatLng(pinLatLng.latLng,
                        new LatLng(addressInCache.base_info.lat, addressInCache.base_info.lng))) {

                    // The store's special POI list replaces the cached one only when it is
                    // non-empty; an empty list keeps the cached value.
                    if (!TextUtils.isEmpty(currentAreaSpecialPoiList)) {
                        addressInCache.specialPoiList = currentAreaSpecialPoiList;
                    }
                    String fromName = DepartureLocationStore.getInstance().getOperation();

                    mDepartureController.doDepartureBestView(addressInCache, fromName);
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(addressInCache,
                            addressInStore.isRecommendPoi(), pinLatLng.latLng, bizId, true,
                            LocaleCodeHolder.getInstance().getCurrentLang(),
                            DepartureLocationStore.getInstance().getOperation(), "frontend",
                            DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(),
                                    DepartureControllerType.DEPARTURE_MINIBUS, false ) );
                    L.info(TAG, "task_start_departure same point move to %s", addressInCache.toString());
                    L.info(TAG, "当前位置和缓存信息一致。不需要反解");
                    return;
                }
            }
        }
        reverseDepartureLocation();
    }
    /**
     * Handles a result for the latest task: the result is prepared, stored and logged, then the
     * point to snap to is chosen by findAdsorbPoint and announced as "backend".
     */
    public void handleDistanceLegal(String operation, final RpcPoi nearestThree,
                                            ReverseStationsInfo reverseInfo) {

        if (isNotLatestTask()) {
            L.info(TAG, "handleDistanceLlegal taskid is same " + "operation: " + operation);
            return;
        }
        L.info(TAG, "handleDistanceLlegal.");
        // Called before the result is stored or read below.
        reverseInfo.prepare();
        DepartureLocationStore.getInstance().setReverseResult(reverseInfo);

        final RpcPoi reverStartStation = reverseInfo.getRgeoPoi();
        final List<RpcPoi> recStations = reverseInfo.recStartPoints;

        String log = "no_rec_start";
        // Builds a log string with one station per line, skipping null entries; a null or empty
        // list leaves "no_rec_start".
        if (!CollectionUtil.isEmpty(recStations)) {
            StringBuilder sb = new StringBuilder();
            for (RpcPoi poi : recStations) {
                if (poi != null) {
                    sb.append(poi.toString()).append("\n");
                }
            }
            log = sb.toString();
        }
        L.info(TAG, "handleDistanceLlegal departure:%s recstart:%s",
                reverStartStation == null ? "no_departure" : reverStartStation.toString(), log);

        final String currentAreaSpecialPoiList = reverseInfo.specialPoiList;
        L.info(TAG, "absorb control by server is true");
        // 服务端控制点
        final RpcPoi adsorbPoi = findAdsorbPoint(reverseInfo.recStartPoints,
                reverseInfo.result);
        // A point without base_info has no coordinates, so it is treated the same as no point at
        // all.
        if (adsorbPoi != null && adsorbPoi.base_info != null) {
            LatLng latLng = new LatLng(adsorbPoi.base_info.lat, adsorbPoi.base_info.lng);
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseInfo, latLng, adsorbPoi,
                    currentAreaSpecialPoiList, bizId, mNeedNotify, operation, "backend",
                    mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_MINIBUS);
            L.info(TAG, "handleDistanceLlegal absorb_by_server move to " + adsorbPoi);
            mDepartureController.doDepartureBestView(adsorbPoi, operation);
        }else{
            L.info(TAG, "获取地址成功，但是没有要吸附的推荐点或者反解点");
            String eventType = DepartureLocationStore.getInstance()
                    .getEventType(mDepartureParam.getDepartureType());
            // Same event as the failure path, code 2 with the pin position, although the request
            // itself succeeded and its result was stored above.
            DepartureLocationStore.getInstance().dispatchEvent(new DefaultEvent(eventType, 2, pinLatLng.latLng));
        }

    }

    /**
     * @param operation 发起反解操作的方式
     */
    public void reverseDepartureLocation(FetchCallback<ReverseStationsInfo> fetchCallback, String operation) {
        mDepartureController.dispatchOnDepartureLoading(pinLatLng.latLng, pinLatLng.coordinateType);
        DepartureLocationStore.getInstance().fetchDepartureLocation60(operation, mDepartureParam, pinLatLng,
                currentLocation, mDepartureController.getBusinessCallerId(), mDepartureController.getBusinessExtendParams(), fetchCallback);
    }
	@Override
	public void finalize() throws Throwable {
       super.finalize();
    }
}
