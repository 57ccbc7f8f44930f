/*
 * Resolves the departure address for a map pin position and applies the result to the map, the
 * shared address store, markers, fences and the parking line. A static performNewTask builds a
 * task that carries the pin, a task id and movement flags. With the request queue switch on, the
 * task id is first registered in DepartureRequestQueue. start first tries to reuse a shown
 * recommended point or the stored address that sits exactly at the pin, and reverse geocodes only
 * when neither matches; the five-argument entry goes straight to reverse geocoding through
 * DepartureLocationStore. On success, handleDistanceLlegal picks an exact recommended match, a
 * server-marked adsorb point, a sensed nearby point or the plain geocode result, in that order.
 * Each stage re-checks isLatestTask so that results of superseded task ids are dropped.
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

public class DepartureLoadingTask80 {
    private final String TAG = DepartureLoadingTask80.class.getSimpleName();
    /**
     * Static, so shared by every instance: it stays true until the first task is built and is
     * false for every later task.
     */
    private static boolean mFirstTime = true;
    private DepartureController80 mDepartureController;
    private int bizId;
    private IDepartureParamModel mDepartureParam;
    /**
     * Position being resolved: the caller's value, or the controller's current departure marker
     * position when the caller passes null.
     */
    private DepartureLatLngInfo pinLatLng;
    /**
     * One tracking payload per task: method and if_first are fixed in the constructor, while
     * traceMarkerPrick overwrites lat, lng and type on each call.
     */
    private DeparturePrickModel mPrickModel;
    /**
     * 对外透传参数
     */
    private Location currentLocation;

    /**
     * Identity of this request, compared in isLatestTask against the queue tail or the
     * controller's last loading id.
     */
    private int taskId;
    /**
     * Together with mMove2NearestPoint and mNeedNotify, this gates the recordPin request, response
     * and result tracking, which runs only when this is true, nearest is false and notify is true.
     */
    private boolean mMove2AdsorbPoint = true;
    private boolean mMove2NearestPoint = false;
    private boolean mNeedNotify = true;

    /**
     * move2NearestPoint overrides the other flags: for example move2NearestPoint=true,
     * move2AdsorbPoint=true, needNotify=false ends as nearest=true, adsorb=false, notify=true, so
     * the recordPin tracking is skipped and address changes are still notified.
     */
    private DepartureLoadingTask80(DepartureLatLngInfo latLngInfo, DepartureController80 departureController, int taskId, boolean move2NearestPoint, boolean ifFirst, boolean move2AdsorbPoint, boolean needNotify) {
        this.mDepartureController = departureController;
        this.bizId = departureController.getBusinessIdInt();
        this.taskId = taskId;
        if (latLngInfo == null) {
            pinLatLng = departureController.getDepartureMarkerLatLng();
        } else {
            pinLatLng = latLngInfo;
        }
        // currentLocation is left null when the controller has none and is passed on unchanged to
        // fetchDepartureLocation60.
        if (departureController.getCurrentLocation() != null) {
            currentLocation = departureController.getCurrentLocation();
        }
        mPrickModel = new DeparturePrickModel();
        // The tracking method is 1 for a nearest-point request and 0 otherwise; if_first copies
        // the static first-time flag passed in by performNewTask.
        mPrickModel.method = move2NearestPoint ? 1 : 0;
        mPrickModel.if_first = ifFirst ? 1 : 0;
        mDepartureParam = departureController.getDepartureParam();
        mMove2AdsorbPoint = move2AdsorbPoint;
        mNeedNotify = needNotify;
        if (move2NearestPoint) {
            mMove2NearestPoint = move2NearestPoint;
            mMove2AdsorbPoint = false;
            mNeedNotify = true;
        }
    }

    /**
     * Does nothing when the controller or its departure param is null. If the queue switch is on
     * and addQueue rejects the id, it returns before mFirstTime is consumed, so the next accepted
     * task still counts as first.
     */
    public static void performNewTask(DepartureLatLngInfo latLngInfo, DepartureController80 departureController, boolean move2NearestPoint, int taskId, boolean move2AdsorbPoint, boolean needNotify) {
        if (departureController != null && departureController.getDepartureParam() != null) {
            if (DepartureApollo.isUseDepartureRequestQueue()) {
                if (!DepartureRequestQueue.addQueue(taskId)) {
                    return;
                }
            }
            // mFirstTime is read here and cleared on the next line, so only the first task built
            // by either overload gets if_first = 1.
            DepartureLoadingTask80 departureLoadingTask = new DepartureLoadingTask80(latLngInfo, departureController, taskId, move2NearestPoint, mFirstTime, move2AdsorbPoint, needNotify);
            mFirstTime = false;
            // Goes through start, which may settle the address locally without any request.
            departureLoadingTask.start(DepartureLocationStore.getInstance().getOperation());
        }
    }

    /**
     * Same as the other overload except that move2AdsorbPoint is fixed to true and start's local
     * reuse check is skipped, so a reverse geocode request is always attempted.
     */
    public static void performNewTask(DepartureLatLngInfo latLngInfo, DepartureController80 departureController, boolean move2NearestPoint, int taskId, boolean needNotify) {
        if (departureController != null && departureController.getDepartureParam() != null) {
            if (DepartureApollo.isUseDepartureRequestQueue()) {
                if (!DepartureRequestQueue.addQueue(taskId)) {
                    return;
                }
            }
            DepartureLoadingTask80 departureLoadingTask = new DepartureLoadingTask80(latLngInfo, departureController, taskId, move2NearestPoint, mFirstTime, true, needNotify);
            mFirstTime = false;
            departureLoadingTask.reverseDepartureLocation(DepartureLocationStore.getInstance().getOperation());
        }
    }

    /**
     * Linear scan that returns the first POI whose base_info coordinates match under
     * LatLngUtil.isSameLatLng. It returns null for a null position, for a null or empty list, or
     * when nothing matches.
     */
    public static RpcPoi findSameAddr(List<RpcPoi> poiList, LatLng latLng1) {
        if (latLng1 == null) return null;
        if (poiList != null && !poiList.isEmpty()) {
            for (RpcPoi rpcPoi : poiList) {
                RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
                LatLng otherLatLng = new LatLng(baseInfo.lat, baseInfo.lng);
                if (LatLngUtil.isSameLatLng(otherLatLng, latLng1)) return rpcPoi;
            }
        }
        return null;
    }

    /**
     * Returns the first POI whose is_recommend_absorb equals exactly 1. Any other value is
     * ignored, and null is returned for a null or empty list or when nothing is flagged.
     */
    public static RpcPoi findRecommendAdsorbPoint(List<RpcPoi> poiList) {
        if (poiList != null && !poiList.isEmpty()) {
            for (RpcPoi rpcPoi : poiList) {
                if (1 == rpcPoi.base_info.is_recommend_absorb) return rpcPoi;
            }
        }
        return null;
    }

    /**
     * No distance is computed here: it repeats the latest-task check and then hands the response
     * to handleDistanceLlegal.
     */
    private void checkDistance(String operation, RpcPoi driverStartAddress, ReverseStationsInfo reverseStationsInfo) {
        if (!this.isLatestTask()) {
            L.info("departuretask", "checkDistance taskid is same operation: " + operation);
        } else {
            this.handleDistanceLlegal(operation, driverStartAddress, reverseStationsInfo);
        }
    }

    /**
     * Applies a reverse geocode response. It prepares the response and strips fence data when
     * fences are off, then stores it and logs it. It then chooses how the departure is set: the
     * plain geocode result when no recommend marker is shown; otherwise an exact recommended match
     * at the pin, then a server adsorb point, then a sensed point in nearest mode, and finally the
     * plain geocode result.
     */
    public void handleDistanceLlegal(String operation, final RpcPoi driverStartAddress, final ReverseStationsInfo reverseStationsInfo) {
        if (!this.isLatestTask()) {
            L.info("departuretask", "handleDistanceLlegal taskid is same operation: " + operation);
        } else {
            L.info(TAG, "handleDistanceLlegal.");
            // prepare() runs before the response is stored or read through getRgeoPoi below.
            reverseStationsInfo.prepare();
            // With fences disabled, the start fence and station data are cleared before the result
            // reaches the store, so no fence or station information is kept from this response.
            if (!this.mDepartureController.getFenceController().isFenceEnable()) {
                reverseStationsInfo.startFenceInfo = null;
                reverseStationsInfo.showStationInfo = 0;
                reverseStationsInfo.stationInfo = null;
            }
            DepartureLocationStore.getInstance().setReverseResult(reverseStationsInfo);
            RpcPoi departurePoi = reverseStationsInfo.getRgeoPoi();
            List<RpcPoi> recStartAddressList = reverseStationsInfo.recStartPoints;
            // Placeholder used in the log line when the response has no recommended start points.
            String recStartAddressListText = "no_rec_start";
            if (!CollectionUtil.isEmpty(recStartAddressList)) {
                StringBuilder sb = new StringBuilder();
                Iterator it = recStartAddressList.iterator();
                while (it.hasNext()) {
                    RpcPoi rpcPoi = (RpcPoi) it.next();
                    if (rpcPoi != null) {
                        sb.append(rpcPoi.toString());
                        sb.append("\n");
                    }
                }
                recStartAddressListText = sb.toString();
            }
            L.info("departuretask", "handleDistanceLlegal departure:%s recstart:%s", departurePoi == null ? "no_departure" : departurePoi.toString(), recStartAddressListText);
            String sptList = reverseStationsInfo.specialPoiList;
            String searchId;
            RpcPoiBaseInfo baseInfo;
            // 无推荐图层，直接上DepartureAddress
            if (!this.mDepartureController.getRecommendDepartureController().isShowMarker()) {
                this.moveOrNotifyGeoResult(reverseStationsInfo, sptList, operation);
                RpcPoi noShowRecPoi = reverseStationsInfo.getRgeoPoi();
                // 埋点
                FenceInfo fenceInfo3 = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                // Each branch uses its own fallback rule id, so tracking can tell which branch ran
                // even when no fence is active.
                String fenceRuleId = fenceInfo3 == null ? "no_rec_no_fence" : fenceInfo3.fenceId;
                searchId = noShowRecPoi != null ? noShowRecPoi.searchId : "no_search_id";
                baseInfo = noShowRecPoi != null ? noShowRecPoi.base_info : null;
                DepartureTrack.trackDeparturePoiInfo(true, false, operation + "_no_show_rec", fenceRuleId, searchId, baseInfo);
                L.info("departuretask", "handleDistanceLlegal no_show_rec move to %s", noShowRecPoi == null ? "no_start" : noShowRecPoi.toString());
            } else {
                // Fence drawing and the parking-line update happen before the address is chosen,
                // in all three sub-branches below.
                this.mDepartureController.getFenceController().fenceDrawOrRemove(reverseStationsInfo.startFenceInfo, reverseStationsInfo.fenceList);
                this.handleNeedRequestParkingArea(reverseStationsInfo);

                // The pin is matched against this response's recStartPoints. A match wins over
                // every adsorb rule and is notified at the pin's own coordinates with the matched
                // POI and source "backend".
                RpcPoi sameAddrPoi = findSameAddr(reverseStationsInfo.recStartPoints, this.pinLatLng.latLng);
                if (sameAddrPoi != null) {
                    // 同点，使用服务端返回值覆盖（保证上车点替换）
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseStationsInfo, this.pinLatLng.latLng, sameAddrPoi, sptList, this.bizId, this.mNeedNotify, operation, "backend", this.mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V8);
                    FenceInfo fenceInfo5 = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    String fenceRuleId2 = fenceInfo5 == null ? "same_departure_no_fence" : fenceInfo5.fenceId;
                    searchId = sameAddrPoi.searchId;
                    baseInfo = sameAddrPoi.base_info;
                    DepartureTrack.trackDeparturePoiInfo(true, true, operation + "_just_same_absorb", fenceRuleId2, searchId, baseInfo);
                    L.info("departuretask", "handleDistanceLlegal just_same_absorb move to " + sameAddrPoi);
                    this.mDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(sameAddrPoi, operation);
                    // The marker prick type is 1 for a point taken from the recommended set and 0
                    // for plain geocode or stored results.
                    this.traceMarkerPrick(1, sameAddrPoi);
                } else {
                    RpcPoi adsorbPoint = null;
                    L.info("departuretask", "absorb control by server is true");
                    // The adsorb candidate comes from the store's recommended list rather than
                    // from reverseStationsInfo.recStartPoints directly.
                    adsorbPoint = DepartureLoadingTask80.findRecommendAdsorbPoint(DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                    if (adsorbPoint != null) {
                        // 服务端下发吸附点的
                        RpcPoiBaseInfo addressBaseInfo = adsorbPoint.base_info;
                        LatLng adsorbPointLatLng = new LatLng(addressBaseInfo.lat, addressBaseInfo.lng);
                        // Unlike the same-point case, the departure is notified at the adsorb
                        // point's coordinates rather than at the pin.
                        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseStationsInfo, adsorbPointLatLng, adsorbPoint, sptList, this.bizId, this.mNeedNotify, operation, "backend", this.mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V8);
                        // 埋点
                        FenceInfo fenceInfo6 = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                        String fenceRuleId3 = fenceInfo6 == null ? "absorb_no_fence" : fenceInfo6.fenceId;
                        searchId = adsorbPoint.searchId;
                        baseInfo = adsorbPoint.base_info;
                        DepartureTrack.trackDeparturePoiInfo(true, true, operation + "_absorb_by_server", fenceRuleId3, searchId, baseInfo);
                        L.info("departuretask", "handleDistanceLlegal absorb_by_server move to " + adsorbPoint);
                        this.mDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(adsorbPoint, operation);
                    } else if (mMove2NearestPoint && DepartureApollo.isEnableDistanceAdsorbAfterPoi()) {
                        L.info("departuretask", "check is absorb_5");
                        adsorbPoint = mDepartureController.getRecommendDepartureController().sensing(this.mDepartureParam.getMap().getCameraPosition().target, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                        if (adsorbPoint != null) {
                            RpcPoiBaseInfo addressBaseInfo = adsorbPoint.base_info;
                            LatLng adsorbPointLatLng = new LatLng(addressBaseInfo.lat, addressBaseInfo.lng);
                            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseStationsInfo, adsorbPointLatLng, adsorbPoint, sptList, this.bizId, this.mNeedNotify, operation, "backend", this.mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V8);
                            // 埋点
                            FenceInfo fenceInfo6 = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                            String fenceRuleId3 = fenceInfo6 == null ? "absorb_5_no_fence" : fenceInfo6.fenceId;
                            searchId = adsorbPoint.searchId;
                            baseInfo = adsorbPoint.base_info;
                            DepartureTrack.trackDeparturePoiInfo(true, true, operation + "_sensing", fenceRuleId3, searchId, baseInfo);
                            L.info("departuretask", "handleDistanceLlegal sensing move to " + adsorbPoint);
                            this.mDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(adsorbPoint, operation);
                            // Returns so that the plain fallback below is skipped. The
                            // server-adsorb branch skips it instead through the adsorbPoint null
                            // check.
                            return;
                        }
                    }
                    // 都不满足，正常的move
                    if (adsorbPoint == null) {
                        this.traceMarkerPrick(0, reverseStationsInfo.getRgeoPoi());
                        // 默认的正常逆地址解析过程
                        this.moveOrNotifyGeoResult(reverseStationsInfo, sptList, operation);
                        // 埋点
                        FenceInfo fenceInfo6 = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                        String fenceRuleId3 = fenceInfo6 == null ? "no_fence" : fenceInfo6.fenceId;
                        RpcPoi noAbsorbPoi = reverseStationsInfo.getRgeoPoi();
                        searchId = noAbsorbPoi != null ? noAbsorbPoi.searchId : "no_search_id";
                        baseInfo = noAbsorbPoi != null ? noAbsorbPoi.base_info : null;
                        DepartureTrack.trackDeparturePoiInfo(true, false, operation + "_no_absorb", fenceRuleId3, searchId, baseInfo);
                        L.info("departuretask", "handleDistanceLlegal no_absorb move to " + noAbsorbPoi);
                        // Uses the non-level variant with a null point, unlike the adsorb
                        // branches, which call updateRecommendDepartureMarksAndAdsorbByLevel with
                        // the chosen POI.
                        this.mDepartureController.updateRecommendDepartureMarksAndAdsorb(adsorbPoint);
                    }
                }
            }
        }
    }

    /**
     * 处理需要请求停车场
     */
    private void handleNeedRequestParkingArea(ReverseStationsInfo reverseStationsInfo) {
        // A parking line is requested only when the response has a non-empty lineType and an
        // adsorb POI. In every other case where a callback exists, the line is removed, so a line
        // from an earlier result does not outlive a response without one.
        if (reverseStationsInfo != null && !TextUtils.isEmpty(reverseStationsInfo.lineType)) {
            RpcPoi adsorbPoint = reverseStationsInfo.getAdsorbPoi();
            if (adsorbPoint != null && mDepartureController != null && mDepartureController.getDepartureParkingCallBack() != null) {
                L.info("departuretask", "handleNeedRequestParkingArea--onGetParkingLine--lineType==" + reverseStationsInfo.lineType + "---adsorbPoint=" + adsorbPoint);
                mDepartureController.getDepartureParkingCallBack().onGetParkingLine(adsorbPoint);
                return;
            }
        }

        if (mDepartureController != null && mDepartureController.getDepartureParkingCallBack() != null) {
            L.info("departuretask", "handleNeedRequestParkingArea--onRemoveParkingLine()");
            mDepartureController.getDepartureParkingCallBack().onRemoveParkingLine();
        }
    }

    /**
     * 检查是否是最后一次task
     *
     * @return true, 是最新task; false, 不是最新task;
     */
    private boolean isLatestTask() {
        // Two schemes decide staleness: with the queue switch on, the id must be the last in
        // DepartureRequestQueue; otherwise it must equal the controller's last loading task id. A
        // false result makes each caller drop its work.
        if (DepartureApollo.isUseDepartureRequestQueue()) {
            return DepartureRequestQueue.isInQueueLast(taskId);
        } else {
            return taskId == mDepartureController.getLastLoadingTaskId();
        }
    }

    /**
     * 使用正常的逆地址逻辑
     */
    private void moveOrNotifyGeoResult(ReverseStationsInfo reverseStationsInfo, String sptList, String operation) {
        // With the move-rgeo switch off, the address and camera follow the geocoded POI, and
        // nothing happens when that POI or its base_info is missing. With it on, the pin position
        // is kept, and the POI's coordinates are replaced only when it has them.
        if (!DepartureApollo.isMoveRgeoPosition()) {
            if (reverseStationsInfo != null && reverseStationsInfo.getRgeoPoi() != null && reverseStationsInfo.getRgeoPoi().base_info != null) {
                LatLng addressLatLng = new LatLng(reverseStationsInfo.getRgeoPoi().base_info.lat, reverseStationsInfo.getRgeoPoi().base_info.lng);
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseStationsInfo, addressLatLng, sptList, this.bizId, this.mNeedNotify, operation, "none", this.mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V8);
                // The camera is animated only when its target differs from the new address, which
                // avoids a redundant move when it is already there.
                if (!LatLngUtil.isSameLatLng(addressLatLng, this.mDepartureParam.getMap().getCameraPosition().target)) {
                    PinActionUtil.animateCamera(this.mDepartureParam.getMap(), addressLatLng);
                }
            }
        } else {
            // With the isRemoveGeoReplace switch on, the geocoded POI keeps its own coordinates,
            // while the notification below still uses the pin position.
            if (!DepartureApollo.isRemoveGeoReplace() && reverseStationsInfo.getRgeoPoi() != null
                    && reverseStationsInfo.getRgeoPoi().base_info != null) {
                // 用大头针的原始坐标覆盖逆地址结果
                reverseStationsInfo.getRgeoPoi().base_info.lat = pinLatLng.latLng.latitude;
                reverseStationsInfo.getRgeoPoi().base_info.lng = pinLatLng.latLng.longitude;
            }
            // In this mode the store is notified even when the response has no geocoded POI,
            // unlike the other branch, which does nothing in that case.
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseStationsInfo, pinLatLng.latLng, sptList, this.bizId, this.mNeedNotify, operation, "none", this.mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V8);
            if (!LatLngUtil.isSameLatLng(pinLatLng.latLng, this.mDepartureParam.getMap().getCameraPosition().target)) {
                PinActionUtil.animateCamera(this.mDepartureParam.getMap(), pinLatLng.latLng);
            }
        }
    }

    /**
     * Request path: it checks staleness, starts the marker loading animation, records request
     * tracking and marks the controller as having fetched a departure, then issues the
     * asynchronous fetch. Its callbacks repeat the staleness check before touching the UI or the
     * store.
     */
    private void reverseDepartureLocation(String operation) {
        if (!isLatestTask()) {
            L.info(TAG, "isLatestTask == false return.");
            return;
        }
        if (mDepartureController.gethpNewCommonPoiMarker() != null) {
            mDepartureController.gethpNewCommonPoiMarker().startLoadingAnimation();
            L.info(TAG, "startLoadingAnimation");
        }
        // Pin request and response tracking is recorded only for a plain adsorbing pin request
        // that notifies and is not in nearest-point mode.
        if (mMove2AdsorbPoint && !mMove2NearestPoint && mNeedNotify) {
            TrackMainPageElementLaunch.getInstance().recordPinRequest(pinLatLng.latLng.longitude, pinLatLng.latLng.latitude, System.currentTimeMillis());
        }

        DepartureTrack.trackPoiinfoRequest(pinLatLng.latLng);
        mDepartureController.isHasGetDeparture = true;
        // The sug POI is read before the request is sent, so the callback works with the value
        // that was current at request time.
        final RpcPoi sugPoi = DepartureLocationStore.getInstance().getSugRpcPoi();
        reverseDepartureLocation(new FetchCallback<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo reverseStationsInfo) {
                // A null response ends the callback before any tracking, marker or store update.
                if (reverseStationsInfo == null) {
                    return;
                }
                if (mMove2AdsorbPoint && !mMove2NearestPoint && mNeedNotify) {
                    TrackMainPageElementLaunch.getInstance().recordPinResponse(pinLatLng.latLng.longitude, pinLatLng.latLng.latitude, 1, System.currentTimeMillis());
                    List<RpcPoi> stationlist = reverseStationsInfo.recStartPoints;
                    if (!CollectionUtil.isEmpty(stationlist)) {
                        int size = stationlist.size();
                        // Records the coordinates of at most the first three recommended points. A
                        // null entry skips only its own slot, so result2 always refers to index 1.
                        if (size >= 1 && stationlist.get(0) != null) {
                            TrackMainPageElementLaunch.getInstance().recordPinResult1(stationlist.get(0).base_info.lng, stationlist.get(0).base_info.lat);
                        }
                        if (size >= 2 && stationlist.get(1) != null) {
                            TrackMainPageElementLaunch.getInstance().recordPinResult2(stationlist.get(1).base_info.lng, stationlist.get(1).base_info.lat);
                        }
                        if (size >= 3 && stationlist.get(2) != null) {
                            TrackMainPageElementLaunch.getInstance().recordPinResult3(stationlist.get(2).base_info.lng, stationlist.get(2).base_info.lat);
                        }
                    }
                }
                // Response tracking happens before the staleness check, so responses of superseded
                // tasks are tracked too.
                DepartureTrack.trackPoiinfoResponse(pinLatLng.latLng, 1);
                // A second staleness check is needed because a newer task may have started while
                // this request was in flight.
                if (!isLatestTask()) {
                    L.info(TAG, "isLatestTask2 == false return.");
                    return;
                }

                if (mDepartureController.gethpNewCommonPoiMarker() != null) {
                    L.info(TAG, "stop Departure animation");
                    mDepartureController.gethpNewCommonPoiMarker().setNormal();
                }
                checkDistance(operation, sugPoi, reverseStationsInfo);
            }

            @Override
            public void onFail(int errCode) {
                if (mMove2AdsorbPoint && !mMove2NearestPoint && mNeedNotify) {
                    TrackMainPageElementLaunch.getInstance().recordPinResponse(pinLatLng.latLng.longitude, pinLatLng.latLng.latitude, errCode, System.currentTimeMillis());
                }
                DepartureTrack.trackPoiinfoResponse(pinLatLng.latLng, errCode);
                L.warn("departure", "error code %d", errCode);
                L.info(TAG, "reverseDepartureLocation failed.");
                // Only the latest task resets state on failure. It clears the store, dispatches an
                // event with code 2 carrying the pin position, and removes recommend marks, the
                // fence and the parking line.
                if (!isLatestTask()) {
                    L.info("departuretask", "onFailtaskid 80 is same operation: " + operation);
                    return;
                }
                if (mDepartureController.gethpNewCommonPoiMarker() != null) {
                    mDepartureController.gethpNewCommonPoiMarker().setNormal();
                }
                DepartureLocationStore.getInstance().clear();
                L.info(TAG, "\u5730\u5740\u83b7\u53d6\u5931\u8d25");
                //广播未获取到地址的信息
                String eventType = DepartureLocationStore.getInstance().getEventType(mDepartureParam.getDepartureType());
                DepartureLocationStore.getInstance().dispatchEvent(new DefaultEvent(eventType, 2, pinLatLng.latLng));
                mDepartureController.getRecommendDepartureController().removeRecommendDepartureMarks();
                mDepartureController.getFenceController().removeFence();
                // 移除停车场
                if (mDepartureController.getDepartureParkingCallBack() != null) {
                    mDepartureController.getDepartureParkingCallBack().onRemoveParkingLine();
                }
            }
        }, operation);
    }


    /**
     * Local shortcut before any request. It runs only when the recommend marker is shown,
     * DepartureUtil.isSameLanguage holds and the current operation is not a sug or rec operation;
     * otherwise it falls straight through to reverse geocoding.
     */
    private void start(String operation) {
        if (!isLatestTask()) {
            L.info(TAG, "start()80  isLatestTask == false return.");
            return;
        }
        // 如果marker和上车点位置相同，不需要去拉敞口了，直接用
        boolean needReverseDepartureLoaction = true;
        if (mDepartureController.getRecommendDepartureController().isShowMarker() && DepartureUtil.isSameLanguage() && !DepartureLocationStore.getInstance().isSugOrRecOperation()) {
            //检验是否选择的为推荐点
            RpcPoi sameRecommendPoi = findSameAddr(DepartureLocationStore.getInstance().getRecommendDepartureAddressList(), pinLatLng.latLng);
            String sptList = DepartureLocationStore.getInstance().getSpecialPoiList();
            if (sameRecommendPoi != null) {
                // The store's special POI list replaces the POI's own only when it is non-empty;
                // otherwise the POI keeps its existing value.
                if (!TextUtils.isEmpty(sptList)) {
                    sameRecommendPoi.specialPoiList = sptList;
                }
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(sameRecommendPoi, true, pinLatLng.latLng, this.bizId, true, LocaleCodeHolder.getInstance().getCurrentLang(), operation, "frontend", DepartureStoreInfo.getDepartureStoreInfo(this.mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V8, false));
                FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                String fenceRuleId = currentFenceInfo == null ? "task_start_no_fence" : currentFenceInfo.fenceId;
                DepartureTrack.trackDeparturePoiInfo(true, true, operation + "_task_start_asborb_recommend", fenceRuleId, sameRecommendPoi.searchId, sameRecommendPoi.base_info);
                L.info("departuretask", "task_start_asborb_recommend same point move to %s", sameRecommendPoi.toString());
                this.traceMarkerPrick(1, sameRecommendPoi);
                L.info(TAG, "\u63a8\u8350\u70b9\u4e0d\u9700\u8981\u53cd\u67e5");
                needReverseDepartureLoaction = false;
            }
            // Runs even when the recommended check above matched, so both notifications can fire.
            // The stored address is reused when its coordinates equal the pin, keeping its own
            // isRecommendPoi flag.
            DepartureAddress storedDepartureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
            if (storedDepartureAddress != null) {
                RpcPoi storedAddress = storedDepartureAddress.getAddress();
                if (storedAddress.base_info != null && LatLngUtil.isSameLatLng(pinLatLng.latLng, new LatLng(storedAddress.base_info.lat, storedAddress.base_info.lng))) {
                    if (!TextUtils.isEmpty(sptList)) {
                        storedAddress.specialPoiList = sptList;
                    }
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(storedAddress, storedDepartureAddress.isRecommendPoi(), pinLatLng.latLng, this.bizId, true, LocaleCodeHolder.getInstance().getCurrentLang(), operation, "frontend", DepartureStoreInfo.getDepartureStoreInfo(this.mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V8, false));
                    FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    String fenceRuleId = currentFenceInfo == null ? "task_start_no_fence" : currentFenceInfo.fenceId;
                    DepartureTrack.trackDeparturePoiInfo(true, true, operation + "_task_start_departure", fenceRuleId, storedAddress.searchId, storedAddress.base_info);
                    L.info("departuretask", "task_start_departure same point move to %s", storedAddress.toString());
                    this.traceMarkerPrick(0, storedAddress);
                    L.info(TAG, "\u975e\u63a8\u8350\u70b9\u4e0d\u9700\u8981\u53cd\u67e5");
                    needReverseDepartureLoaction = false;
                }
            }
        }
        // A reverse geocode request is sent only when neither the recommended list nor the stored
        // address matched the pin.
        if (needReverseDepartureLoaction) {
            reverseDepartureLocation(operation);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * A null POI is ignored. Otherwise the shared prick model gets the POI's coordinates and the
     * given type, while method and if_first keep their constructor values.
     */
    private void traceMarkerPrick(int bestAddress, RpcPoi poi) {
        if (poi == null) {
            return;
        }
        mPrickModel.lat = poi.base_info.lat;
        mPrickModel.lng = poi.base_info.lng;
        mPrickModel.type = bestAddress;
        DepartureTrack.traceDepartureMarkerPrick(mPrickModel);
    }

    /**
     * 出发点地址自动获取策略，服务实现
     */
    public void reverseDepartureLocation(final FetchCallback<ReverseStationsInfo> fetchCallback, String operation) {
        // With a null controller it returns without invoking the callback. Otherwise it dispatches
        // the loading event for the pin before the fetch, and passes currentLocation, which may be
        // null, along with the caller id and extend params.
        if (mDepartureController == null) {
            return;
        }
        mDepartureController.dispatchOnDepartureLoading(pinLatLng.latLng, pinLatLng.coordinateType);
        DepartureLocationStore.getInstance().fetchDepartureLocation60(operation, mDepartureParam, pinLatLng, currentLocation, mDepartureController.getBusinessCallerId(), mDepartureController.getBusinessExtendParams(), fetchCallback);
    }
}
