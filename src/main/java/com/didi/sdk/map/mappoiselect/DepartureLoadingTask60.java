/*
 * Resolves the pickup address for the map pin, either by reusing a cached recommended point or an
 * earlier reverse-geocode point, or by sending a reverse-geocode request and applying its result.
 * A static performNewTask builds a task, then runs start, which may stop early, or goes straight
 * to the request. The request callback leads to checkDistance and then handleDistanceLlegal, which
 * picks, in this order, a recommended point at the pin's coordinates, a server-flagged absorb
 * point, a distance-sensed point, or the plain reverse-geocode result. Every stage rechecks
 * isLatestTask, so results from tasks that a newer task has replaced are dropped. Shared results
 * live in the DepartureLocationStore singleton.
 */
package com.didi.sdk.map.mappoiselect;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.DeparturePrickModel;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.mappoiselect.util.PinActionUtil;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.TrackMainPageElementLaunch;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.util.Iterator;
import java.util.List;

/**
 * 上车地址(出发点)获取，(可能失败)。
 */
public class DepartureLoadingTask60 {

    private final String TAG = DepartureLoadingTask60.class.getSimpleName();
    //---地址加载的参数
    private int bizId;
    /**
     * Identity used by isLatestTask, checked either against DepartureRequestQueue or against the
     * controller's last loading task id.
     */
    private int taskId;
    /**
     * Pin position used for every request, comparison and event; it falls back to the controller's
     * marker position when the caller passes null.
     */
    private DepartureLatLngInfo pinLatLng;
    private DepartureController60 mDepartureController;
    private IDepartureParamModel mDepartureParam;
    private DeparturePrickModel mPrickModel;
    /**
     * Stays null when the controller has no current location; it is passed to the fetch as-is.
     */
    private Location currentLocation;

    //----------------------------//

    private static boolean mFirstTime = true;
    /**
     * Together with mMove2NearestPoint and mNeedNotify, this gates the pin request/response
     * recording in TrackMainPageElementLaunch; recording only happens when this is true, nearest
     * is false and notify is true.
     */
    private boolean mMove2AdsorbPoint = true;
    /**
     * Only set true by the fix-input path; it enables the distance-sensing absorb branch in
     * handleDistanceLlegal.
     */
    private boolean mMove2NearestPoint = false;
    /**
     * Forwarded to every notifyDepartureAddressChanged call that builds on a reverse result, and
     * also gates the pin recording.
     */
    private boolean mNeedNotify = true;


    //----------------------------//

    private DepartureLoadingTask60(DepartureLatLngInfo pinLatLngInfo,
                                  DepartureController60 controller, int taskId,
                                  boolean fromFixInput,
                                  boolean firstTime,
                                  boolean move2adsorbPoint,
                                  boolean needNotify) {
        mDepartureController = controller;
        bizId = controller.getBusinessIdInt();
        this.taskId = taskId;

        //获取当前点位于地图的坐标
        pinLatLng = pinLatLngInfo == null ? controller.getDepartureMarkerLatLng() : pinLatLngInfo;
        // If the controller has no location, the field keeps its default null.
        if (controller.getCurrentLocation() != null) {
            currentLocation = controller.getCurrentLocation();
        }
        mPrickModel = new DeparturePrickModel();
        // method is 1 for manual fix input and 0 otherwise; if_first comes from the static
        // first-task flag. Both are reported later by traceMarkerPrick.
        mPrickModel.method = fromFixInput ? 1 : 0;
        mPrickModel.if_first = firstTime ? 1 : 0;
        mDepartureParam = controller.getDepartureParam();

        mMove2AdsorbPoint = move2adsorbPoint;

        //设置是否分发事件
        mNeedNotify = needNotify;

        // Fix input overrides the caller's flags: nearest on, adsorb off, notify forced on. Pin
        // recording is therefore skipped for these tasks, and the sensing branch becomes
        // reachable.
        if (fromFixInput) {
            //手动修正
            mMove2NearestPoint = true;
            mMove2AdsorbPoint = false;
            mNeedNotify = true;
        }
    }

    /**
     * 创建并启动一个新的DepartureTask
     */
    public static void performNewTask(DepartureLatLngInfo pinLatLngInfo,
                                      DepartureController60 controller, boolean fromFixInput,
                                      int taskId, boolean move2adsorbPoint, boolean needNotify) {

        // Returns without side effects, so mFirstTime stays true if the very first call is
        // rejected here.
        if (null == controller || null == controller.getDepartureParam()) {
            return;
        }
        // With the queue switch on, a taskId the queue refuses aborts before construction, which
        // also leaves mFirstTime untouched.
        if (DepartureApollo.isUseDepartureRequestQueue()) {
            //加入队列失败，则直接返回，不进行请求
            if (!DepartureRequestQueue.addQueue(taskId)) {
                return;
            }
        }
        // The first task built in the process gets firstTime = true; the next line clears the
        // static flag for every later task, whichever overload creates it.
        DepartureLoadingTask60 departureLoadingTask60 = new DepartureLoadingTask60(pinLatLngInfo, controller, taskId, fromFixInput, mFirstTime, move2adsorbPoint, needNotify);
        mFirstTime = false;
        // Goes through start, which may answer from cached points without a network request.
        departureLoadingTask60.start(DepartureLocationStore.getInstance().getOperation());
    }

    /**
     * 创建新的DepartureTask并直接执行反查
     */
    public static void performNewTask(DepartureLatLngInfo pinLatLngInfo,
                                      DepartureController60 controller, boolean fromFixInput,
                                      int taskId, boolean needNotify) {

        if (null == controller || null == controller.getDepartureParam()) {
            return;
        }
        if (DepartureApollo.isUseDepartureRequestQueue()) {
            //加入队列失败，则直接返回，不进行请求
            if (!DepartureRequestQueue.addQueue(taskId)) {
                return;
            }
        }
        // Always passes true for move2adsorbPoint, although fix input still overrides it in the
        // constructor. It skips start's cache check and always issues the reverse request.
        DepartureLoadingTask60 departureLoadingTask60 = new DepartureLoadingTask60(pinLatLngInfo, controller, taskId, fromFixInput, mFirstTime, true, needNotify);
        mFirstTime = false;
        departureLoadingTask60.reverseDepartureLocation(DepartureLocationStore.getInstance().getOperation());
    }

    /**
     * Entry for the first overload. It tries to answer from cached data and falls back to the
     * network reverse lookup when no cached point matches.
     */
    private void start(String operation) {
        //不是最后一次调度直接返回,等待下一次调度
        if (!isLatestTask()) {
            L.info(TAG, "start()60  isLatestTask == false return.");
            return;
        }
        boolean doReverseRequest = true;
        // The cache shortcut applies only when recommended markers are shown,
        // DepartureUtil.isSameLanguage holds, and the store says the last operation was not a
        // sug/rec operation; otherwise the request always runs.
        if (mDepartureController.getRecommendDepartureController().isShowMarker()
                && DepartureUtil.isSameLanguage() &&
                !DepartureLocationStore.getInstance().isSugOrRecOperation()) {
            List<RpcPoi> recDepartureList = DepartureLocationStore.getInstance().getRecommendDepartureAddressList();
            // First check: is there a recommended point in the store whose coordinates equal the
            // pin?
            RpcPoi poi = findSameAddr(recDepartureList, pinLatLng.latLng);
            String specialPoiList = DepartureLocationStore.getInstance().getSpecialPoiList();
            if (null != poi) {
                // A non-empty special list from the store replaces the poi's own; an empty one
                // keeps the poi's value.
                poi.specialPoiList = !TextUtils.isEmpty(specialPoiList) ? specialPoiList : poi.specialPoiList;
                // Notifies with the recommended flag set to true and source "frontend", using the
                // pin coordinates.
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(poi,
                        true, pinLatLng.latLng, bizId, true,
                        LocaleCodeHolder.getInstance().getCurrentLang(), operation, "frontend",
                        DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6, false));

                FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                DepartureTrack.trackDeparturePoiInfo(true
                        , true
                        , operation + "_task_start_asborb_recommend"
                        , fenceInfo == null ? "task_start_no_fence" : fenceInfo.fenceId
                        , poi.searchId
                        , poi.base_info);

                L.info("departuretask", "task_start_asborb_recommend same point move to %s", poi.toString());
                // Type 1 marks a recommended-point prick; the reverse-result path below uses 0.
                traceMarkerPrick(1, poi);
                L.info(TAG, "推荐点不需要反查");
                doReverseRequest = false;
            }
            //看看是不是跟之前的逆地址点一样
            DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
            // Second check, against the last stored reverse-geocode address. It runs even when the
            // recommended check above matched, so both may notify in one call.
            if (null != departureAddress) {
                RpcPoi rdepartureRpcPoi = departureAddress.getAddress();
                if (rdepartureRpcPoi.base_info != null) {
                    LatLng latLng = new LatLng(rdepartureRpcPoi.base_info.lat, rdepartureRpcPoi.base_info.lng);
                    if (LatLngUtil.isSameLatLng(pinLatLng.latLng, latLng)) {
                        rdepartureRpcPoi.specialPoiList = !TextUtils.isEmpty(specialPoiList) ? specialPoiList : rdepartureRpcPoi.specialPoiList;
                        // Keeps the stored address's own recommended flag instead of forcing true.
                        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(rdepartureRpcPoi,
                                departureAddress.isRecommendPoi(), pinLatLng.latLng, bizId, true,
                                LocaleCodeHolder.getInstance().getCurrentLang(), operation, "frontend",
                                DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6, false));

                        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                        DepartureTrack.trackDeparturePoiInfo(true
                                , true
                                , operation + "_task_start_departure"
                                , fenceInfo == null ? "task_start_no_fence" : fenceInfo.fenceId
                                , rdepartureRpcPoi.searchId
                                , rdepartureRpcPoi.base_info);
                        L.info("departuretask", "task_start_departure same point move to %s", rdepartureRpcPoi.toString());
                        traceMarkerPrick(0, rdepartureRpcPoi);
                        L.info(TAG, "非推荐点不需要反查");
                        doReverseRequest = false;
                    }
                }
            }
        }

        //正常走反查逻辑
        if (doReverseRequest) {
            reverseDepartureLocation(operation);
        }
    }

    /**
     * Reports the prick with the point's coordinates. A null point is skipped, but point.base_info
     * is read without a check.
     */
    private void traceMarkerPrick(int method, RpcPoi point) {
        if (point == null) {
            return;
        }
        mPrickModel.lat = point.base_info.lat;
        mPrickModel.lng = point.base_info.lng;
        mPrickModel.type = method;
        DepartureTrack.traceDepartureMarkerPrick(mPrickModel);
    }

    /**
     * Also the direct entry of the second overload, so the stale-task check is repeated here.
     */
    private void reverseDepartureLocation(String operation) {
        if (!isLatestTask()) {
            L.info(TAG, "isLatestTask == false return.");
            return;
        }

        // The loading animation started here is stopped with setNormal in either callback, but
        // only when the task is still latest; a stale task leaves it to the newer task.
        if (mDepartureController.gethpNewCommonPoiMarker() != null) {
            mDepartureController.gethpNewCommonPoiMarker().startLoadingAnimation();
            L.info(TAG, "startLoadingAnimation");
        }

        // Recording happens only for non-fix-input tasks that notify; see the flag fields.
        if (mMove2AdsorbPoint && !mMove2NearestPoint && mNeedNotify) {
            TrackMainPageElementLaunch.getInstance().recordPinRequest(pinLatLng.latLng.longitude, pinLatLng.latLng.latitude, System.currentTimeMillis());
        }
        DepartureTrack.trackPoiinfoRequest(pinLatLng.latLng);

        //执行反查接口，并分发事件
        mDepartureController.isHasGetDeparture = true;

        // The sug poi is read before the request is sent and is handed to checkDistance as the
        // candidate poi when the callback succeeds.
        final RpcPoi poi = DepartureLocationStore.getInstance().getSugRpcPoi();

        // Both callbacks record the response before the stale check, so superseded tasks are still
        // logged.
        reverseDepartureLocation(new FetchCallback<ReverseStationsInfo>() {

            @Override
            public void onFail(int errorNo) {
                // Response recording uses the real error code on failure; onSuccess uses 1.
                if (mMove2AdsorbPoint && !mMove2NearestPoint && mNeedNotify) {
                    TrackMainPageElementLaunch.getInstance().recordPinResponse(pinLatLng.latLng.longitude,
                            pinLatLng.latLng.latitude, errorNo,
                            System.currentTimeMillis());
                }
                DepartureTrack.trackPoiinfoResponse(pinLatLng.latLng, errorNo);
                L.warn("departure", "error code %d", errorNo);
                L.info(TAG, "reverseDepartureLocation failed.");
                //不是最后一次调度直接返回,等待下一次调度
                if (!isLatestTask()) {
                    // A stale failure changes nothing in the store or on the map.
                    L.info("departuretask", "onFailtaskid 60 is same operation: " + operation);
                    return;
                }
                if (mDepartureController.gethpNewCommonPoiMarker() != null) {
                    mDepartureController.gethpNewCommonPoiMarker().setNormal();
                }
                //获取失败，清空store数据并派发事件
                DepartureLocationStore.getInstance().clear();
                L.info(TAG, "地址获取失败");
                // The event carries code 2 and the pin coordinates, keyed by the departure type's
                // event name.
                String eventKey = DepartureLocationStore.getInstance().getEventType(mDepartureParam.getDepartureType());
                DefaultEvent event = new DefaultEvent(eventKey, 2,
                        pinLatLng.latLng);
                DepartureLocationStore.getInstance().dispatchEvent(event);
                // Recommended markers, the fence and any parking line are removed so the map shows
                // no leftover state from the previous address.
                mDepartureController.getRecommendDepartureController().removeRecommendDepartureMarks();
                mDepartureController.getFenceController().removeFence();
                if (mDepartureController.getDepartureParkingCallBack() != null) {
                    mDepartureController.getDepartureParkingCallBack().onRemoveParkingLine();
                }
            }

            @Override
            public void onSuccess(ReverseStationsInfo reverseStationsInfo) {
                // A null result returns at once: no response tracking and no animation stop.
                if (reverseStationsInfo == null) {
                    return;
                }

                if (mMove2AdsorbPoint && !mMove2NearestPoint && mNeedNotify) {
                    TrackMainPageElementLaunch.getInstance().recordPinResponse(pinLatLng.latLng.longitude,
                            pinLatLng.latLng.latitude, 1,
                            System.currentTimeMillis());
                    // Records the coordinates of up to the first three recommended start points.
                    // For example, with two points, result1 and result2 are recorded and case 2
                    // fails its size check. A null element is skipped, but a null base_info is not
                    // checked.
                    List<RpcPoi> poiList = reverseStationsInfo.recStartPoints;
                    if (!CollectionUtil.isEmpty(poiList)) {
                        for (int i = 0; i < 3; i++) {
                            int size = poiList.size();
                            switch (i) {
                                case 0:
                                    if (size >= 1 && poiList.get(0) != null) {
                                        TrackMainPageElementLaunch.getInstance().recordPinResult1(poiList.get(0).base_info.lng, poiList.get(0).base_info.lat);
                                    }
                                    break;
                                case 1:
                                    if (size >= 2 && poiList.get(1) != null) {
                                        TrackMainPageElementLaunch.getInstance().recordPinResult2(poiList.get(1).base_info.lng, poiList.get(1).base_info.lat);
                                    }
                                    break;
                                case 2:
                                    if (size >= 3 && poiList.get(2) != null) {
                                        TrackMainPageElementLaunch.getInstance().recordPinResult3(poiList.get(2).base_info.lng, poiList.get(2).base_info.lat);
                                    }
                                // Case 2 falls through into default, which only breaks.
                                default:
                                    break;
                            }
                        }
                    }
                }
                // Code 1 is logged as the success response, even for tasks found stale just below.
                DepartureTrack.trackPoiinfoResponse(pinLatLng.latLng, 1);
                //不是最后一次调度直接返回,等待下一次调度
                if (!isLatestTask()) {
                    L.info(TAG, "isLatestTask2 == false return.");
                    return;
                }

                if (mDepartureController.gethpNewCommonPoiMarker() != null) {
                    L.info(TAG, "stop Departure animation");
                    mDepartureController.gethpNewCommonPoiMarker().setNormal();
                }
                // The sug poi captured before the request travels on as rpcPoi.
                checkDistance(operation, poi, reverseStationsInfo);
            }
        }, operation);
    }

    /**
     * Queue mode: true only when taskId is the last queued id. Otherwise it compares with the
     * controller's last loading id. For example, if tasks 5 and 6 were started and 6 is last, task
     * 5's late callback gets false and is dropped.
     */
    private boolean isLatestTask() {
        boolean isLatestTask;
        if (DepartureApollo.isUseDepartureRequestQueue()) {
            isLatestTask = DepartureRequestQueue.isInQueueLast(taskId);
        } else {
            isLatestTask = (taskId == mDepartureController.getLastLoadingTaskId());
        }
        return isLatestTask;
    }

    /**
     * 仍是最新任务时，处理反查结果
     *
     * @param rpcPoi              可用于吸附的候选poi点
     * @param reverseStationsInfo 反查结果
     */
    private void checkDistance(String operation, RpcPoi rpcPoi, ReverseStationsInfo reverseStationsInfo) {
        // Stale check repeated because this runs from the async callback.
        if (!isLatestTask()) {
            L.info("departuretask", "checkDistance taskid is same operation: " + operation);
            return;
        }

        handleDistanceLlegal(operation, rpcPoi, reverseStationsInfo);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 处理反查结果，查找吸附点并更新出发点。
     *
     * @param rpcPoi              候选poi点
     * @param reverseStationsInfo 反查接口的返回值
     */
    public void handleDistanceLlegal(String operation, RpcPoi rpcPoi, ReverseStationsInfo reverseStationsInfo) {
        // Public entry, so the stale check is repeated here.
        if (!isLatestTask()) {
            L.info("departuretask", "handleDistanceLlegal taskid is same operation: " + operation);
            return;
        }
        L.info(TAG, "handleDistanceLlegal.");
        // prepare runs before the fence fields are cleared and before getRgeoPoi is read, so both
        // see the prepared data.
        reverseStationsInfo.prepare();
        // With fences disabled, the fence and station data are removed before the result reaches
        // the store, so no consumer sees them.
        if (!mDepartureController.getFenceController().isFenceEnable()) {
            reverseStationsInfo.startFenceInfo = null;
            reverseStationsInfo.showStationInfo = 0;
            reverseStationsInfo.stationInfo = null;
        }

        // The store gets the whole reverse result before any address decision is made.
        DepartureLocationStore.getInstance().setReverseResult(reverseStationsInfo);

        RpcPoi result = reverseStationsInfo.getRgeoPoi();
        List<RpcPoi> h5RecDepartures = reverseStationsInfo.recStartPoints;

        // "no_rec_start" is logged when the response has no recommended points; otherwise each
        // non-null point is logged on its own line.
        String dumpData = "no_rec_start";
        if (!CollectionUtil.isEmpty(h5RecDepartures)) {
            StringBuilder reason = new StringBuilder();
            for (RpcPoi poi : h5RecDepartures) {
                if (poi != null) {
                    reason.append(poi.toString());
                    reason.append("\n");
                }
            }
            dumpData = reason.toString();
        }
        L.info("departuretask", "handleDistanceLlegal departure:%s recstart:%s", result == null ? "no_departure" : result.toString(), dumpData);


        //反查结果基础数据
        String speciallist = reverseStationsInfo.specialPoiList;
        //是否有推荐点上车点
        if (!mDepartureController.getRecommendDepartureController().isShowMarker()) {
            //非推荐上车点
            moveOrNotifyGeoResult(reverseStationsInfo, speciallist, operation);

            // The log reads the reverse poi again after notifying and reports placeholders when it
            // is null.
            RpcPoi poi = reverseStationsInfo.getRgeoPoi();
            FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            DepartureTrack.trackDeparturePoiInfo(true
                    , false
                    , operation + "_no_show_rec"
                    , fenceInfo == null ? "no_rec_no_fence" : fenceInfo.fenceId
                    , poi == null ? "no_search_id" : poi.searchId
                    , poi == null ? null : poi.base_info);

            L.info("departuretask", "handleDistanceLlegal no_show_rec move to %s",
                    poi == null ? "no_start" : poi.toString());
        } else {
            //存在推荐点需要判断吸附点
            mDepartureController.getFenceController().fenceDrawOrRemove(reverseStationsInfo.startFenceInfo, reverseStationsInfo.fenceList);

            // Draws or removes the parking line before the absorb decision.
            handleNeedRequestParkingArea(reverseStationsInfo);

            mDepartureController.getFenceManagement().attachToMap(reverseStationsInfo.businessFenceInfo);

            //查找是否有和针点同坐标的推荐点
            List<RpcPoi> recDepartures = reverseStationsInfo.recStartPoints;
            // Matches the pin against this response's recommended points, not the store's list
            // used below.
            RpcPoi sameAddressPoi = findSameAddr(recDepartures, pinLatLng.latLng);

            //有，直接赋值给出发点
            if (null != sameAddressPoi) {
                // Sets the departure directly at the pin coordinates with source "backend"; the
                // method returns right after, skipping the server and sensing checks.
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseStationsInfo,
                        pinLatLng.latLng, sameAddressPoi, speciallist, bizId, mNeedNotify, operation,
                        "backend", mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6);

                FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();

                DepartureTrack.trackDeparturePoiInfo(true
                        , true
                        , operation + "_just_same_absorb"
                        , fenceInfo == null ? "same_departure_no_fence" : fenceInfo.fenceId
                        , sameAddressPoi.searchId
                        , sameAddressPoi.base_info);
                L.info("departuretask", "handleDistanceLlegal just_same_absorb move to " + sameAddressPoi);
                // Updates the recommended markers around the chosen point, as the server and
                // sensing branches do.
                mDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(sameAddressPoi, operation);
                traceMarkerPrick(1, sameAddressPoi);
                return;
            }

            L.info("departuretask", "absorb control by server is true");
            //服务端接口决定吸附点
            RpcPoi serverAdsorbPoint = findRecommendAdsorbPoint(DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
            // The server flag check uses the store's recommended list; the camera target becomes
            // the chosen point's coordinates, not the pin.
            if (serverAdsorbPoint != null) {
                LatLng latLng = new LatLng(serverAdsorbPoint.base_info.lat, serverAdsorbPoint.base_info.lng);
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseStationsInfo, latLng,
                        serverAdsorbPoint, speciallist, bizId, mNeedNotify, operation,
                        "backend", mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6);
                FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                DepartureTrack.trackDeparturePoiInfo(true
                        , true
                        , operation + "_absorb_by_server"
                        , fenceInfo == null ? "absorb_no_fence" : fenceInfo.fenceId
                        , serverAdsorbPoint.searchId
                        , serverAdsorbPoint.base_info);
                L.info("departuretask", "handleDistanceLlegal absorb_by_server move to " + serverAdsorbPoint);
                mDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(serverAdsorbPoint, operation);
                return;
            }
            //手动修正且开关开启时，尝试使用距离阈值吸附
            if ((mMove2NearestPoint) && DepartureApollo.isEnableDistanceAdsorbAfterPoi()) {
                L.info("departuretask", "check is absorb_5");
                // Sensing compares the current camera target with the store's recommended list.
                serverAdsorbPoint = mDepartureController.getRecommendDepartureController().sensing
                        (mDepartureParam.getMap().getCameraPosition().target,
                                DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                if (serverAdsorbPoint != null) {
                    LatLng latLng = new LatLng(serverAdsorbPoint.base_info.lat, serverAdsorbPoint.base_info.lng);
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseStationsInfo, latLng,
                            serverAdsorbPoint, speciallist, bizId, mNeedNotify, operation,
                            "backend", mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6);
                    FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    DepartureTrack.trackDeparturePoiInfo(true
                            , true
                            , operation + "_sensing"
                            , fenceInfo == null ? "absorb_5_no_fence" : fenceInfo.fenceId
                            , serverAdsorbPoint.searchId
                            , serverAdsorbPoint.base_info);
                    L.info("departuretask", "handleDistanceLlegal sensing move to " + serverAdsorbPoint);
                    mDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(serverAdsorbPoint, operation);
                    return;
                }
            }
            //没有满足吸附条件的点
            traceMarkerPrick(0, reverseStationsInfo.getRgeoPoi());
            // No absorb candidate: fall back to the plain reverse-geocode poi.
            moveOrNotifyGeoResult(reverseStationsInfo, speciallist, operation);

            FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            RpcPoi poi = reverseStationsInfo.getRgeoPoi();
            DepartureTrack.trackDeparturePoiInfo(true
                    , false
                    , operation + "_no_absorb"
                    , fenceInfo == null ? "no_fence" : fenceInfo.fenceId
                    , poi == null ? "no_search_id" : poi.searchId
                    , poi == null ? null : poi.base_info);
            L.info("departuretask", "handleDistanceLlegal no_absorb move to " + poi);
            // serverAdsorbPoint is null on every path that reaches this line, since each non-null
            // result returned earlier.
            mDepartureController.updateRecommendDepartureMarksAndAdsorb(serverAdsorbPoint);
        }
    }

    /**
     * A non-empty lineType plus an absorb poi and a callback draws the parking line and returns;
     * every other case asks the callback to remove it.
     */
    private void handleNeedRequestParkingArea(ReverseStationsInfo reverseStationsInfo) {
        if (reverseStationsInfo != null) {
            if (!TextUtils.isEmpty(reverseStationsInfo.lineType)) {
                RpcPoi adsorbPoint = reverseStationsInfo.getAdsorbPoi();

                if (adsorbPoint != null && mDepartureController != null && mDepartureController.getDepartureParkingCallBack() != null) {
                    L.info("departuretask", "handleNeedRequestParkingArea--onGetParkingLine--lineType==" + reverseStationsInfo.lineType + "---adsorbPoint=" + adsorbPoint);
                    mDepartureController.getDepartureParkingCallBack().onGetParkingLine(adsorbPoint);
                    return;
                }
            }
        }

        if (mDepartureController != null && mDepartureController.getDepartureParkingCallBack() != null) {
            L.info("departuretask", "handleNeedRequestParkingArea--onRemoveParkingLine()");
            mDepartureController.getDepartureParkingCallBack().onRemoveParkingLine();
        }
    }

    /**
     * 查找是否有服务端决策为可以用于吸附的推荐上车点
     *
     * @param recommendedDepartures 所有推荐上车点
     */
    public static RpcPoi findRecommendAdsorbPoint(List<RpcPoi> recommendedDepartures) {
        // Returns the first point whose is_recommend_absorb equals 1, so list order decides ties;
        // null or empty input gives null.
        if (recommendedDepartures == null || recommendedDepartures.isEmpty()) {
            return null;
        }
        for (RpcPoi poi : recommendedDepartures) {
            if (1 == poi.base_info.is_recommend_absorb) {
                return poi;
            }
        }
        return null;
    }

    /**
     * 给定坐标是否和推荐点的某个点同坐标
     *
     * @param list     推荐上车点的集合
     * @param centerLL 要比较的坐标
     */
    public static RpcPoi findSameAddr(List<RpcPoi> list, LatLng centerLL) {
        // Returns the first point that LatLngUtil.isSameLatLng considers equal to the given
        // coordinates; a null coordinate or a null or empty list gives null.
        if (centerLL == null || list == null || list.isEmpty()) {
            return null;
        }
        for (RpcPoi poi : list) {
            if (LatLngUtil.isSameLatLng(new LatLng(poi.base_info.lat, poi.base_info.lng), centerLL)) {
                return poi;
            }
        }
        return null;
    }

    /**
     * 通知反查结果，并在需要时移动地图视角。
     *
     * @param reverseStationsInfo 反查结果
     */
    private void moveOrNotifyGeoResult(ReverseStationsInfo reverseStationsInfo, String speciallist, String operation) {
        // Switch off: notify with the reverse poi's own coordinates and pan the camera there if it
        // differs from the current target. A poi without base_info means no notify at all.
        if (!DepartureApollo.isMoveRgeoPosition()) {
            if (reverseStationsInfo != null && reverseStationsInfo.getRgeoPoi() != null && reverseStationsInfo.getRgeoPoi().base_info != null) {
                LatLng latLng = new LatLng(reverseStationsInfo.getRgeoPoi().base_info.lat, reverseStationsInfo.getRgeoPoi().base_info.lng);
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseStationsInfo, latLng,
                        speciallist, bizId, mNeedNotify, operation, "none",
                        mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6);
                //动视角参考移动的位置
                if (!LatLngUtil.isSameLatLng(latLng, mDepartureParam.getMap().getCameraPosition().target)) {
                    PinActionUtil.animateCamera(mDepartureParam.getMap(), latLng);
                }
            }
        } else {
            //未关闭替换时，用针点坐标替换反查结果的坐标
            if (!DepartureApollo.isRemoveGeoReplace() && reverseStationsInfo.getRgeoPoi() != null
                    && reverseStationsInfo.getRgeoPoi().base_info != null) {
                // Unless replacement is switched off, the reverse poi's coordinates are
                // overwritten in place with the pin's, so the stored result matches the pin.
                reverseStationsInfo.getRgeoPoi().base_info.lat = pinLatLng.latLng.latitude;
                reverseStationsInfo.getRgeoPoi().base_info.lng = pinLatLng.latLng.longitude;
            }
            // Notifies at the pin coordinates with source "none", and pans the camera only when it
            // is not already on the pin.
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseStationsInfo, pinLatLng.latLng,
                    speciallist, bizId, mNeedNotify, operation, "none",
                    mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6);
            //动视角参考移动的位置
            if (!LatLngUtil.isSameLatLng(pinLatLng.latLng, mDepartureParam.getMap().getCameraPosition().target)) {
                PinActionUtil.animateCamera(mDepartureParam.getMap(), pinLatLng.latLng);
            }
        }
    }


    /**
     * 执行逆地址请求
     */
    public void reverseDepartureLocation(FetchCallback<ReverseStationsInfo> callback, String operation) {
        //地址加载中
        if (mDepartureController == null) {
            // Without a controller, neither the loading dispatch nor the fetch happens, and the
            // callback is never called.
            return;
        }
        // Listeners get the loading state before the fetch starts; the callback passed in receives
        // the result.
        mDepartureController.dispatchOnDepartureLoading(pinLatLng.latLng, pinLatLng.coordinateType);

        //执行反查接口
        DepartureLocationStore.getInstance().fetchDepartureLocation60(operation, mDepartureParam, pinLatLng,
                currentLocation, mDepartureController.getBusinessCallerId(),
                mDepartureController.getBusinessExtendParams(), callback);
    }


}
