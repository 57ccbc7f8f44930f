/*
 * Resolves the map pin position into a departure address, either by reusing a known point whose
 * coordinate equals the pin or by a reverse lookup through DepartureLocationStore. Each task
 * copies the pin coordinate, current location, departure parameters and movement flags from a
 * DepartureController when it is built. The task id is compared with the controller's last loading
 * task id before the request and again when the response arrives, so a superseded task stops
 * without changing markers or the store. On success, handleDistanceLlegal stores the result, draws
 * the fence and picks a point in this order: a recommended point equal to the pin, a point the
 * server marked for adsorbing, a point sensed near the camera center, and finally the
 * reverse-geocoded point placed at the pin. On failure, the store is cleared and the recommend
 * markers and fence are removed.
 */
package com.didi.sdk.map.mappoiselect;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.log.Logger;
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

import java.util.List;

/**
 * 反地址算法 reverse  task
 */
public class DepartureLoadingTask {
    private final String TAG = DepartureLoadingTask.class.getSimpleName();
    private int bizId;
    /**
     * Compared with the controller's last loading task id at every stage; any mismatch means a
     * newer task has taken over, and this one returns early.
     */
    private int taskId;
    private Location currentLocation;
    /**
     * Coordinate being resolved; when the factory passes null, the controller's current marker
     * position is used instead.
     */
    private DepartureLatLngInfo pinLatLng;
    private IDepartureParamModel mDepartureParam;
    private DepartureController mDepartureController;
    /**
     * Static and shared by all tasks: it is true only until the first performNewTask call builds a
     * task, then stays false, and it feeds the prick model's if_first field.
     */
    private static boolean mFirstTime = true;
    /**
     * method and if_first are fixed at construction; lat, lng and type are overwritten by
     * traceMarkerPrick before each trace, so one model serves every trace of this task.
     */
    private DeparturePrickModel mPrickModel;
    private boolean mMove2AdsorbPoint = true; // 是否需要移动到吸附点
    private boolean mMove2NearestPoint = false; // 是否需要移动坐标到推荐点中最近的点
    private boolean mNeedNotify = true; // 是否需要通知

    /**
     * The flags are encoded as 0/1 in the prick model, e.g. moveToNearestPoint true with firstTime
     * false gives method 1 and if_first 0. currentLocation stays null when the controller has no
     * location.
     */
    private DepartureLoadingTask(DepartureLatLngInfo pinLatLng, DepartureController departureController, int taskId,
                                 boolean moveToNearestPoint, boolean firstTime, boolean moveToAdsorbPoint, boolean needNotify) {
        this.mDepartureController = departureController;
        this.bizId = departureController.getBusinessIdInt();
        this.taskId = taskId;
        this.pinLatLng = pinLatLng == null ? departureController.getDepartureMarkerLatLng() : pinLatLng;
        if (departureController.getCurrentLocation() != null) {
            this.currentLocation = departureController.getCurrentLocation();
        }
        this.mPrickModel = new DeparturePrickModel();
        this.mPrickModel.method = moveToNearestPoint ? 1 : 0;
        this.mPrickModel.if_first = firstTime ? 1 : 0;
        this.mDepartureParam = departureController.getDepartureParam();
        this.mMove2AdsorbPoint = moveToAdsorbPoint;
        this.mNeedNotify = needNotify;
        // 移动到最近点时，不移动到吸附点，但始终需要通知
        if (moveToNearestPoint) {
            this.mMove2NearestPoint = true;
            this.mMove2AdsorbPoint = false;
            this.mNeedNotify = true;
        }
    }

    /**
     * Tells the controller that loading has started at the pin, then hands the pin, current
     * location, caller id and extended params to the store, which reports back through
     * fetchCallback.
     */
    public void reverseDepartureLocation(FetchCallback<ReverseStationsInfo> fetchCallback) {
        if (null == mDepartureController) {
            return;
        }
        mDepartureController.dispatchOnDepartureLoading(pinLatLng.latLng, pinLatLng.coordinateType);
        DepartureLocationStore.getInstance().fetchDepartureLocation(mDepartureParam, pinLatLng, currentLocation,
                mDepartureController.getBusinessCallerId(), mDepartureController.getBusinessExtendParams(),
                fetchCallback);
    }

    /**
     * Returns without building a task when the controller or its departure param is missing;
     * otherwise runs start(), which may skip the network lookup.
     */
    public static void performNewTask(DepartureLatLngInfo pinLatLng, DepartureController departureController,
                                      boolean moveToNearestPoint, int taskId, boolean moveToAdsorbPoint,
                                      boolean needNotify) {
        if (null == departureController || null == departureController.getDepartureParam()) {
            return;
        }
        DepartureLoadingTask newTask = new DepartureLoadingTask(pinLatLng, departureController, taskId,
                moveToNearestPoint, mFirstTime, moveToAdsorbPoint, needNotify);
        // Cleared before start() runs, so a task that turns out to be superseded still uses up the
        // first-time mark.
        mFirstTime = false;
        newTask.start();
    }

    /**
     * Unlike the other overload, this always asks for moving to the adsorb point and skips
     * start()'s same-coordinate shortcuts, going straight to the reverse lookup.
     */
    public static void performNewTask(DepartureLatLngInfo pinLatLng, DepartureController departureController,
                                      boolean moveToNearestPoint, int taskId, boolean needNotify) {
        if (null == departureController || null == departureController.getDepartureParam()) {
            return;
        }
        DepartureLoadingTask newTask = new DepartureLoadingTask(pinLatLng, departureController, taskId,
                moveToNearestPoint, mFirstTime, true, needNotify);
        mFirstTime = false;
        newTask.reverseDepartureLocation();
    }

    /**
     * 开始反地址查询：
     * 展示推荐点时，若大头针与推荐点或当前上车点坐标相同，则直接使用该点，不需要反查；
     * 否则做反查
     */
    private void start() {
        // Checked before anything else so that a superseded task notifies no address.
        if (!isLatestTask()) {
            Logger.t("DepartureController").i(" start() isLatestTask == false return.");
            return;
        }

        // Cleared by either shortcut below; if neither matches, the reverse lookup runs.
        boolean doReverse = true;
        // Shortcuts are tried only while recommend markers are shown, the language check passes
        // and the store reports no sug/rec operation; in any other case the lookup always runs.
        if (mDepartureController.getRecommendDepartureController().isShowMarker()
                && DepartureUtil.isSameLanguage()
                && !DepartureLocationStore.getInstance().isSugOrRecOperation()) {
            /**
             * if the submit point is the same with a recommend-start point, use it directly.
             */
            RpcPoi sameAddr = findSameAddr(DepartureLocationStore.getInstance().getRecommendDepartureAddressList(), pinLatLng.latLng);
            String strSpecialPoiList = DepartureLocationStore.getInstance().getSpecialPoiList();
            // A recommended point at the pin's exact coordinate is notified as a recommended point
            // with source "frontend"; the special poi list is attached only when non-empty,
            // leaving any existing value otherwise.
            if ( null != sameAddr ){
                doReverse = false;
                if (!TextUtils.isEmpty(strSpecialPoiList)) {
                    sameAddr.specialPoiList = strSpecialPoiList;
                }
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(sameAddr, true, pinLatLng.latLng,
                        bizId, true, LocaleCodeHolder.getInstance().getCurrentLang(),
                        DepartureLocationStore.getInstance().getOperation(), "frontend", DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(),
                                DepartureControllerType.DEPARTURE_V5, false));
                FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                DepartureTrack.trackDeparturePoiInfo(true, true,
                        DepartureLocationStore.getInstance().getOperation() + "_task_start_asborb_recommend",
                        fenceInfo == null ? "task_start_no_fence" : fenceInfo.fenceId,
                        sameAddr.searchId, sameAddr.base_info);
                L.info("departuretask", "task_start_asborb_recommend same point move to %s", sameAddr.toString());
                // Trace type 1 marks a recommended point; the current-departure shortcut below
                // uses 0.
                traceMarkerPrick(1, sameAddr);
                Logger.t("DepartureController").i("推荐点不需要反查");
            }
            // 大头针与当前上车点坐标相同时，也不需要反查
            DepartureAddress oldDepartureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
            // Tried only when no recommended point matched: if the pin still sits on the store's
            // current departure point, that point is re-notified, keeping its own recommended
            // flag.
            if (doReverse && null != oldDepartureAddress) {
                RpcPoi oldMidpoint = oldDepartureAddress.getAddress();
                RpcPoiBaseInfo departureBaseInfo = oldMidpoint.base_info;
                // Without base_info there is no coordinate to compare, so doReverse stays true and
                // the lookup runs.
                if (null != departureBaseInfo) {
                    LatLng oldMidpointLatlng = new LatLng(departureBaseInfo.lat, departureBaseInfo.lng);
                    if (LatLngUtil.isSameLatLng(pinLatLng.latLng, oldMidpointLatlng)) {
                        doReverse = false;
                        if (!TextUtils.isEmpty(strSpecialPoiList)) {
                            oldMidpoint.specialPoiList = strSpecialPoiList;
                        }
                        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(oldMidpoint, oldDepartureAddress.isRecommendPoi(), pinLatLng.latLng,
                                bizId, true, LocaleCodeHolder.getInstance().getCurrentLang(),
                                DepartureLocationStore.getInstance().getOperation(), "frontend", DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(),
                                        DepartureControllerType.DEPARTURE_V5, false));
                        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                        DepartureTrack.trackDeparturePoiInfo(true, true,
                                DepartureLocationStore.getInstance().getOperation() + "_task_start_departure",
                                fenceInfo == null ? "task_start_no_fence" : fenceInfo.fenceId,
                                oldMidpoint.searchId, oldMidpoint.base_info);
                        L.info("departuretask", "task_start_departure same point move to %s", oldMidpoint.toString());
                        traceMarkerPrick(0, oldMidpoint);
                        Logger.t("DepartureController").i("非推荐点不需要反查");
                    }
                }
            }
        }

        // Reached with true whenever markers are hidden or neither shortcut found a point at the
        // pin.
        if (doReverse) { // 需要反查
            reverseDepartureLocation();
        }
    }

    /**
     * 反地址算法
     */
    private void reverseDepartureLocation() {
        // Checked again here because the five-argument performNewTask calls this method directly
        // without start().
        if (!isLatestTask()) {
            Logger.t("DepartureController").i("isLatestTask == false return.");
            return;
        }
        // Started here and stopped by setNormal in both callbacks once the response belongs to the
        // latest task.
        if (mDepartureController.gethpNewCommonPoiMarker() != null) {
            mDepartureController.gethpNewCommonPoiMarker().startLoadingAnimation();
            Logger.t("DepartureController").i("startLoadingAnimation");
        }

        // 记录上车点坐标请求
        if (mMove2AdsorbPoint && !mMove2NearestPoint && mNeedNotify) {
            // Pin request and response are recorded only for a plain adsorbing task that notifies;
            // the same condition guards the response records in both callbacks, so each recorded
            // request has a matching response.
            TrackMainPageElementLaunch.getInstance().recordPinRequest(pinLatLng.latLng.longitude, pinLatLng.latLng.latitude, System.currentTimeMillis());
        }
        // Set before the request, whatever its outcome.
        mDepartureController.isHasGetDeparture = true;
        DepartureTrack.trackPoiinfoRequest(pinLatLng.latLng);

        // Captured when the request is sent so the result is handled under the operation current
        // at that time, even if the store's operation changes before the response.
        final String op = DepartureLocationStore.getInstance().getOperation();
        final RpcPoi tempOldmidpoint = DepartureLocationStore.getInstance().getSugRpcPoi();

        reverseDepartureLocation(new FetchCallback<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo result) {
                // A null result ends the callback before any tracking or marker reset.
                if (result == null) {
                    return;
                }
                // 记录上车点坐标响应及前三个推荐点
                if (mMove2AdsorbPoint && !mMove2NearestPoint && mNeedNotify) {
                    TrackMainPageElementLaunch.getInstance().recordPinResponse(pinLatLng.latLng.longitude, pinLatLng.latLng.latitude, 1, System.currentTimeMillis());
                    // Records the coordinates of at most the first three recommended points by
                    // index, skipping null entries; e.g. a list of two records results 1 and 2
                    // only.
                    List<RpcPoi> recommendList = result.recStartPoints;
                    if (!CollectionUtil.isEmpty(recommendList)) {
                        int recommendSize = recommendList.size();
                        if (recommendSize >= 1 && recommendList.get(0) != null) {
                            TrackMainPageElementLaunch.getInstance().recordPinResult1(recommendList.get(0).base_info.lng, recommendList.get(0).base_info.lat);
                        }
                        if (recommendSize >= 2 && recommendList.get(1) != null) {
                            TrackMainPageElementLaunch.getInstance().recordPinResult2(recommendList.get(1).base_info.lng, recommendList.get(1).base_info.lat);
                        }
                        if (recommendSize >= 3 && recommendList.get(2) != null) {
                            TrackMainPageElementLaunch.getInstance().recordPinResult3(recommendList.get(2).base_info.lng, recommendList.get(2).base_info.lat);
                        }
                    }
                }
                // Success is tracked with code 1, failure with the errno received.
                DepartureTrack.trackPoiinfoResponse(pinLatLng.latLng, 1);

                // Tracking above happens for stale responses too; only the marker and store
                // updates below are limited to the latest task.
                if (!isLatestTask()) {
                    Logger.t("DepartureController").i("isLatestTask2 == false return.");
                    return;
                }

                if (mDepartureController.gethpNewCommonPoiMarker() != null) {
                    Logger.t("DepartureController").i("stop Departure animation");
                    mDepartureController.gethpNewCommonPoiMarker().setNormal();
                }

                // op and tempOldmidpoint are the values captured before the request.
                checkDistance(op, tempOldmidpoint, result);
            }

            @Override
            public void onFail(int errno) {
                // 记录上车点坐标响应
                if (mMove2AdsorbPoint && !mMove2NearestPoint && mNeedNotify) {
                    // Same guard as the request record, so this closes the pair with the error
                    // code.
                    TrackMainPageElementLaunch.getInstance().recordPinResponse(pinLatLng.latLng.longitude, pinLatLng.latLng.latitude, errno, System.currentTimeMillis());
                }
                DepartureTrack.trackPoiinfoResponse(pinLatLng.latLng, errno);
                L.warn("departure", "error code %d", errno);
                Logger.t("DepartureController").i("reverseDepartureLocation failed.");

                // A stale failure leaves the marker and store untouched, since a newer task owns
                // them.
                if (!isLatestTask()) {
                    Logger.t("DepartureController").i(" onFail  isLatestTask == false return.");
                    return;
                }

                if (mDepartureController.gethpNewCommonPoiMarker() != null) {
                    mDepartureController.gethpNewCommonPoiMarker().setNormal();
                }
                // Failure of the latest task clears the store, sends the modify-address event with
                // code 2 and the pin, and removes recommend markers and the fence.
                DepartureLocationStore.getInstance().clear();
                Logger.t("DepartureLocationStore").d("地址获取失败");
                DepartureLocationStore.getInstance().dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 2, pinLatLng.latLng));
                mDepartureController.getRecommendDepartureController().removeRecommendDepartureMarks();
                mDepartureController.getFenceController().removeFence();
            }
        });
    }

    /**
     * Rechecks freshness before delegating; handleDistanceLlegal checks again, so a stale result
     * is dropped either way.
     */
    private void checkDistance(String op, RpcPoi tempOldmidpoint, ReverseStationsInfo result) {
        if (!isLatestTask()) {
            L.info("departuretask", "checkDistance taskid is same operation: " + op);
            return;
        }
        handleDistanceLlegal(op, tempOldmidpoint, result);
    }

    /**
     * 查找与给定坐标相同的点
     *
     * @param odList   候选点列表
     * @param odLatlng 要比较的坐标
     * @return 坐标相同的点，没有则返回 null
     */
    public static RpcPoi findSameAddr(List<RpcPoi> odList, LatLng odLatlng) {
        // Null coordinate, null list or empty list all give null.
        if (null == odLatlng || null == odList || odList.isEmpty()) {
            return null;
        }
        // Returns the first entry in list order whose coordinate LatLngUtil.isSameLatLng accepts;
        // with [A, B] both at the pin, A is returned. Entries and their base_info are read without
        // null checks, so callers pass lists whose entries are non-null.
        for (RpcPoi odPoint : odList) {
            RpcPoiBaseInfo baseInfo = odPoint.base_info;
            LatLng departureStartPoi = new LatLng(baseInfo.lat, baseInfo.lng);
            if (LatLngUtil.isSameLatLng(departureStartPoi, odLatlng)) {
                return odPoint;
            }
        }

        return null;
    }

    // 依次考虑：与大头针坐标相同的推荐点、服务端建议吸附的推荐点、感知到的推荐点，
    // 都没有时使用反查结果
    public void handleDistanceLlegal(String op, RpcPoi tempOldmidpoint, ReverseStationsInfo result) {
        // Public, so it repeats the freshness check for callers other than checkDistance.
        if (!isLatestTask()) {
            L.info("departuretask", "handleDistanceLlegal taskid is same operation: " + op);
            return;
        }
        Logger.t("DepartureController").i("handleDistanceLlegal.");

        // 如果围栏关闭，则不展示
        if (!mDepartureController.getFenceController().isFenceEnable()) {
            result.startFenceInfo = null; // 起点围栏
            result.showStationInfo = 0; //车站上车点
            result.stationInfo = null; //车站信息
        }
        // update store center first
        DepartureLocationStore.getInstance().setReverseResult(result);

        // The result has been stored before any branch below notifies an address.
        RpcPoi departureStart = result.getRgeoPoi();
        List<RpcPoi> recommendStarts = result.recStartPoints;
        // Despite the name, this ends up holding the concatenated text of all non-null recommended
        // points, or "no_rec_start" when there are none; it is used only in the log line.
        String recommandSize = "no_rec_start";
        if (!CollectionUtil.isEmpty(recommendStarts)) {
            StringBuilder builder = new StringBuilder();
            for (RpcPoi rec : recommendStarts) {
                if (rec != null) {
                    builder.append(rec.toString());
                    builder.append("\n");
                }
            }
            recommandSize = builder.toString();
        }
        L.info("departuretask", "handleDistanceLlegal departure:%s recstart:%s", departureStart == null ? "no_departure" : departureStart.toString(), recommandSize);

        String strSpecialPoiList = result.specialPoiList;
        // 不展示推荐点
        if (!(mDepartureController.getRecommendDepartureController().isShowMarker())) {
            // With recommend markers hidden, no fence is drawn and no recommended point is
            // searched; the reverse-geocoded point is used at the pin.
            moveOrNotifyGeoResult(result, strSpecialPoiList, op);
            RpcPoi d = result.getRgeoPoi();
            FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            DepartureTrack.trackDeparturePoiInfo(true, false,
                    op + "_no_show_rec",
                    fenceInfo == null ? "no_rec_no_fence" : fenceInfo.fenceId,
                    d != null ? d.searchId : "no_search_id",
                    d != null ? d.base_info : null);
            L.info("departuretask", "handleDistanceLlegal no_show_rec move to %s", d == null ? "no_start" : d.toString());
            return;
        }
        // 画围栏
        mDepartureController.getFenceController().fenceDrawOrRemove(result.startFenceInfo, null);
        // Fence is drawn from startFenceInfo, which is null when the fence is disabled. First
        // tier: a recommended point in this response with the pin's exact coordinate.
        RpcPoi offEntratapoi = findSameAddr(result.recStartPoints, pinLatLng.latLng);
        if (null != offEntratapoi) {
            // Notified at the pin coordinate, which equals the matched point's coordinate.
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(result, pinLatLng.latLng,
                    offEntratapoi, strSpecialPoiList, bizId, mNeedNotify, op, "backend", mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V5);
            FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            DepartureTrack.trackDeparturePoiInfo(true, true,
                    op + "_just_same_absorb",
                    fenceInfo == null ? "same_departure_no_fence" : fenceInfo.fenceId,
                    offEntratapoi.searchId, offEntratapoi.base_info);
            L.info("departuretask", "handleDistanceLlegal just_same_absorb move to " + offEntratapoi);
            mDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(offEntratapoi, op);
            // Trace type 1 because a recommended point was chosen.
            traceMarkerPrick(1, offEntratapoi);
        } else {
            // 后台控制的建议上车点
            L.info("departuretask", "absorb control by server is true");

            // 满足吸附规则,移动到推荐点
            RpcPoi offEntratapoiTemp = findRecommendAdsorbPoint(DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
            // Second tier: the first point in the store's recommend list flagged for adsorbing; it
            // is notified at its own coordinate, not the pin's.
            if (null != offEntratapoiTemp) {
                RpcPoiBaseInfo departureBaseInfo = offEntratapoiTemp.base_info;
                LatLng offEntraLatlng = new LatLng(departureBaseInfo.lat, departureBaseInfo.lng);
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(result, offEntraLatlng
                        , offEntratapoiTemp, strSpecialPoiList, bizId, mNeedNotify, op, "backend", mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V5);
                FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                DepartureTrack.trackDeparturePoiInfo(true, true,
                        op + "_absorb_by_server",
                        fenceInfo == null ? "absorb_no_fence" : fenceInfo.fenceId,
                        offEntratapoiTemp.searchId, offEntratapoiTemp.base_info);
                L.info("departuretask", "handleDistanceLlegal absorb_by_server move to " + offEntratapoiTemp);
                mDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(offEntratapoiTemp, op);
            } else {
                // 没有服务端建议的吸附点时，尝试按地图中心感知推荐点
                boolean recStartByableMove = false;
                // Third tier, tried only when the task was asked to move to the nearest point and
                // the remote switch allows it; sensing measures from the camera target, not from
                // the pin.
                if ( mMove2NearestPoint && DepartureApollo.isEnableDistanceAdsorbAfterPoi()){
                    L.info("departuretask", "check is absorb_5");
                    offEntratapoiTemp = mDepartureController.getRecommendDepartureController().sensing(mDepartureParam.getMap().getCameraPosition().target, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                    if (null != offEntratapoiTemp) {
                        RpcPoiBaseInfo departureBaseInfo = offEntratapoiTemp.base_info;
                        LatLng offEntraLatlng = new LatLng(departureBaseInfo.lat, departureBaseInfo.lng);
                        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(result, offEntraLatlng
                                , offEntratapoiTemp, strSpecialPoiList, bizId, mNeedNotify, op, "backend", mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V5);
                        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                        DepartureTrack.trackDeparturePoiInfo(true, true,
                                op + "_sensing",
                                fenceInfo == null ? "absorb_5_no_fence" : fenceInfo.fenceId,
                                offEntratapoiTemp.searchId, offEntratapoiTemp.base_info);
                        L.info("departuretask", "handleDistanceLlegal sensing move to " + offEntratapoiTemp);
                        mDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(offEntratapoiTemp, op);
                        recStartByableMove = true;
                    }
                }

                // A sensed point has already been notified and drawn, so the fallback must not run
                // and overwrite it.
                if (recStartByableMove){
                    return;
                }
                // 使用原始上车点的图
                traceMarkerPrick(0, result.getRgeoPoi());
                // Fallback: the reverse-geocoded point is traced with type 0 (skipped when null)
                // and notified at the pin coordinate.
                moveOrNotifyGeoResult(result, strSpecialPoiList, op);
                FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                RpcPoi d = result.getRgeoPoi();
                DepartureTrack.trackDeparturePoiInfo(true, false,
                        op + "_no_absorb",
                        fenceInfo == null ? "no_fence" : fenceInfo.fenceId,
                        d != null ? d.searchId : "no_search_id",
                        d != null ? d.base_info : null);
                L.info("departuretask", "handleDistanceLlegal no_absorb move to " + d);
                // offEntratapoiTemp is null in every path that reaches here, because a sensed
                // point returns above, so markers are refreshed with no adsorb target.
                mDepartureController.updateRecommendDepartureMarksAndAdsorb(offEntratapoiTemp);
            }
        }
    }

    /**
     * 使用大头针坐标通知反查结果，必要时移动地图到大头针位置
     *
     * @param result        api返回的数据
     * @param strSpecialPoi 附加点信息
     * @param operation     当前操作
     */
    private void moveOrNotifyGeoResult(ReverseStationsInfo result,
                                      String strSpecialPoi, String operation) {
        // 用大头针坐标覆盖反查结果的坐标
        if (result.getRgeoPoi() != null) {
            // The notified address sits exactly at the pin even when the server returned a
            // different coordinate for it; this changes the result object in place.
            result.getRgeoPoi().base_info.lat = pinLatLng.latLng.latitude;
            result.getRgeoPoi().base_info.lng = pinLatLng.latLng.longitude;
        }
        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(result, pinLatLng.latLng, strSpecialPoi,
                bizId, mNeedNotify, operation, "none", mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V5);
        // The camera moves only when its target differs from the pin, e.g. after a shortcut-free
        // lookup triggered away from the screen center.
        if (!LatLngUtil.isSameLatLng(pinLatLng.latLng, mDepartureParam.getMap().getCameraPosition().target)) {
            PinActionUtil.animateCamera(mDepartureParam.getMap(), pinLatLng.latLng);
        }
    }

    /**
     * 查找服务端标记为推荐吸附的点
     *
     * @param adsorbList 推荐点列表
     * @return 推荐吸附的点，没有则返回 null
     */
    public static RpcPoi findRecommendAdsorbPoint(List<RpcPoi> adsorbList) {

        // Null or empty input gives null.
        if (null == adsorbList || adsorbList.isEmpty()) {
            return null;
        }

        // Returns the first point whose is_recommend_absorb equals 1; any other value is treated
        // as not flagged, and base_info is read without a null check.
        for (RpcPoi adsorbPoint : adsorbList) {
            if (1 == adsorbPoint.base_info.is_recommend_absorb) {
                return adsorbPoint;
            }
        }
        return null;
    }

    /**
     * 发送上车点埋点
     */
    private void traceMarkerPrick(int eventType, RpcPoi rpcPoi) {
        // A null point sends no trace and leaves the model unchanged.
        if (null == rpcPoi) {
            return;
        }
        mPrickModel.lat = rpcPoi.base_info.lat;
        mPrickModel.lng = rpcPoi.base_info.lng;
        mPrickModel.type = eventType;
        DepartureTrack.traceDepartureMarkerPrick(mPrickModel);
    }

    private boolean isLatestTask() {
        // Plain equality: any other id, larger or smaller, marks this task as superseded.
        return taskId == mDepartureController.getLastLoadingTaskId();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
