/*
 * Runs one destination resolution per pin position, keyed by a task id. At start, before issuing
 * the request, and again in each callback, the task compares its id with the controller's last
 * loading task id and stops silently when a newer task exists. Flow goes performNewTask, then
 * start, then either a local match notified straight to SearchLocationStore or
 * reverseDestinationLocation. Its success path continues through checkDistance into
 * handleDistanceLegal; its failure path clears the store and dispatches a failure event. Snap
 * decisions are pushed into SearchLocationStore and the controller's marker, fence and map-element
 * controllers.
 */
package com.didi.sdk.map.common.search;

import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;

import java.util.List;

/**
 * 终点加载任务：
 * 1. 大头针位置与推荐点或当前终点重合时，复用本地结果，不再反查。
 * 2. 否则请求服务端反查中心点位置。
 * 3. 处理反查结果：优先吸附相同的推荐终点，其次吸附服务端推荐的吸附点，都没有则使用反查结果。
 */
public class SearchLoadingTask {

    private final String TAG = SearchLoadingTask.class.getSimpleName();
    /**
     * Supplies the param config, the last loading task id, the pin marker and the recommend, fence
     * and map-element controllers used throughout the task.
     */
    private SearchController mSearchController;
    private CommonSelectorParamConfig mDestinationConfig;
    private CommonLatLngInfo pinLatLng;
    private int taskId;
    /**
     * Passed to the store as the change flag on every backend notify.
     */
    private boolean mNeedNotify;
    /**
     * Copied from the config at construction, so later config changes do not affect this task.
     */
    private int bizId;

    /**
     * With a null latLngInfo the pin is read from the map's centre marker, which needs a non-null
     * config, as performNewTask guarantees. needForceNotify overrides needNotify: needNotify false
     * with force true gives true.
     */
    private SearchLoadingTask(CommonLatLngInfo latLngInfo,
                              SearchController mSearchController, int taskId, boolean needForceNotify, boolean needNotify) {
        super();
        this.mSearchController = mSearchController;
        this.taskId = taskId;
        if (mSearchController != null) {
            mDestinationConfig = mSearchController.getParamConfig();
            bizId = mDestinationConfig.getBizId();
        }
        this.pinLatLng =
                latLngInfo != null ? latLngInfo : CommonPoiSelectUtil.getCenterMarkerLatLng(mDestinationConfig.getMap());
        mNeedNotify = needNotify;
        if (needForceNotify) {
            mNeedNotify = true;
        }
    }

    /**
     * 场站检测当前位置是否合法
     *
     * @param op
     */
    private void checkDistance(final String op, final RpcPoi poi, final DestinationPointInfo destinationPointInfo) {
        // Stops before handleDistanceLegal when a newer task has started, so results from a
        // superseded pin never move the destination.
        if (!isLatestTask()) {
            L.info(TAG, "checkDistance taskid is same operation: " + op);
            return;
        }
        handleDistanceLegal(op, poi, destinationPointInfo);
    }

    /**
     * 返回列表中第一个推荐吸附的点
     *
     * @param recPoiList
     */
    public static RpcPoi findRecommendAdsorbPoint(List<RpcPoi> recPoiList) {
        // Returns the first POI whose is_recommend_absorb equals 1. For flags [0, 1, 1] that is
        // the second entry. Null or empty lists and lists with no flagged entry give null; entries
        // and their base_info must be non-null.
        if (recPoiList == null || recPoiList.isEmpty()) {
            return null;
        }
        for (RpcPoi rpcPoi : recPoiList) {
            if (1 == rpcPoi.base_info.is_recommend_absorb) {
                return rpcPoi;
            }
        }
        return null;
    }

    /**
     * True only when this task's id equals the controller's last loading id at the moment of the
     * call, so each check sees tasks started since.
     */
    private boolean isLatestTask() {
        if (taskId != mSearchController.getLastLoadingTaskId()) {
            return false;
        }
        return true;
    }

    /**
     * Recommended end points are logged one per line, skipping nulls; an empty list logs
     * "no_rec_start" and a missing recommended end logs "no_end".
     */
    private void logRecEnds(DestinationPointInfo destinationPointInfo) {
        RpcPoi recPoi = destinationPointInfo.getRecommendedEndPoint();
        String recendStr = "no_rec_start";
        List<RpcPoi> sendAppearList = destinationPointInfo.recEndPoints;
        if (!CollectionUtil.isEmpty(sendAppearList)) {
            StringBuilder sb = new StringBuilder();
            for (RpcPoi appearPoi : sendAppearList) {
                if (appearPoi != null) {
                    sb.append(appearPoi.toString());
                    sb.append("\n");
                }
            }
            recendStr = sb.toString();
        }
        L.info(TAG, "handleDistanceLlegal end:%s recend:%s", recPoi == null ? "no_end"
                : recPoi.toString(), recendStr);
    }

    /**
     * 吸附在终点，移动地图，并更新文案
     *
     * @param destinationPointInfo
     */
    private void moveOrNotifyGeoResult(DestinationPointInfo destinationPointInfo, String operation) {
        // The recommended end point is edited in place so it sits exactly on the pin;
        // getRecommendedEndPoint must be non-null here.
        destinationPointInfo.getRecommendedEndPoint().base_info.lat = pinLatLng.latLng.latitude;
        destinationPointInfo.getRecommendedEndPoint().base_info.lng = pinLatLng.latLng.longitude;

        SearchLocationStore.getInstance().notifyDestinationAddressChanged(destinationPointInfo,
                pinLatLng.latLng, null, bizId, mNeedNotify, operation, "none");
        // The camera is animated only when its target differs from the pin, so an already centred
        // map is not animated again.
        LatLng previousLatLng = mDestinationConfig.getMap().getCameraPosition().target;
        if (!LatLngUtil.isSameLatLng(pinLatLng.latLng, previousLatLng)) {
            PinActionUtil.animateCamera(mDestinationConfig.getMap(), pinLatLng.latLng);
        }
    }

    /**
     * Silently does nothing when the controller or its config is null. The caller chooses the task
     * id, and the task only proceeds if it equals the controller's last loading id.
     */
    public static void performNewTask(CommonLatLngInfo latLngInfo,
                                      SearchController mSearchController, boolean needForceNotify, int taskId, boolean needNotify) {
        if (null == mSearchController) {
            return;
        }
        CommonSelectorParamConfig mDestinationConfig = mSearchController.getParamConfig();
        if (null == mDestinationConfig) {
            return;
        }
        SearchLoadingTask currentTask = new SearchLoadingTask(latLngInfo,
                mSearchController, taskId, needForceNotify, needNotify);
        currentTask.start();
    }

    /**
     * 反查目标地点
     */
    private void reverseDestinationLocation() {
        // Operation and suggested POI are read before the request and captured for the callbacks,
        // so they reflect the task's start even if the store changes meanwhile.
        final String op = SearchLocationStore.getInstance().getOperation();
        final RpcPoi poi = SearchLocationStore.getInstance().getSugRpcPoi();
        if (!isLatestTask()) {
            Logger.t(TAG).i("isLatestTask == false return.--op==" + op);
            return;
        }
        // 开始获取反查
        if (null != mSearchController.getHpCommonPoiMarker()) {
            // The loading animation stays until a callback from the latest task sets the marker
            // normal; stale callbacks return first and leave the marker to the newer task.
            mSearchController.getHpCommonPoiMarker().startLoadingAnimation();
        }
        reverseDestinationLocation(new FetchCallback<DestinationPointInfo>() {
            @Override
            public void onSuccess(DestinationPointInfo destinationPointInfo) {
                if (!isLatestTask()) {
                    L.info(TAG, "isLatestTask2 == false return");
                    return;
                }

                if (null != mSearchController.getHpCommonPoiMarker()) {
                    mSearchController.getHpCommonPoiMarker().setNormal();
                }

                // The triggering operation is recorded only by the latest task, just before the
                // result is applied.
                mSearchController.triggerRgoOperation = op;
                L.info(TAG, "onSuccess handleDistancelegal op=" + op);
                checkDistance(op, poi, destinationPointInfo);
            }

            @Override
            public void onFail(int errorCode) {
                L.warn(TAG, "reverseDestinationLocation failed error code %d", errorCode);

                //如果不是最近一次的task了，则不走接下来的逻辑
                if (!isLatestTask()) {
                    return;
                }

                mSearchController.triggerRgoOperation = op;

                if (null != mSearchController.getHpCommonPoiMarker()) {
                    mSearchController.getHpCommonPoiMarker().setNormal();
                }
                // Failure resets store state, broadcasts the pin coordinate with event arg 2 and
                // an "operation_key" bundle, then removes recommend marks, fence and map elements.
                SearchLocationStore.getInstance().clear();//清空当前的状态
                L.info(TAG, "reverseDestinationLocation onFail op=" + op);
                DefaultEvent event = new DefaultEvent("com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS", 2,
                        pinLatLng.latLng);
                Bundle args = new Bundle();
                args.putString("operation_key", op);
                event.setData(args);
                SearchLocationStore.getInstance().dispatchEvent(event);

                mSearchController.getCommonRecommendMarkerController().removeRecommendMarks();
                mSearchController.getCommonFenceController().removeFence();
                mSearchController.getSearchMapElementController().removeAllElements();
            }
        });

    }

    /**
     * Local reuse is tried only when the stored result's language matches and the operation is not
     * suggestion or recommendation driven. The recommended list is checked first, then the current
     * destination, and both can notify in one run. Only when neither matches the pin does a
     * reverse-geocode start.
     */
    private void start() {

        if (!isLatestTask()) {
            return;
        }
        boolean languageIsSame = CommonPoiSelectUtil.isSameLanguage(SearchLocationStore.getInstance().getCurrentStoreLang());
        boolean needCheck = true;
        if (languageIsSame && !SearchLocationStore.getInstance().isSugOrRecOperation()) {

            RpcPoi sameAddr = CommonPoiSelectUtil.findSameAddr(SearchLocationStore.getInstance()
                    .getRecommendDestinationAddressList(), pinLatLng.latLng);
            if (null != sameAddr) {
                SearchLocationStore.getInstance().notifyDestinationAddressChanged(sameAddr, true,
                        pinLatLng.latLng, LocaleCodeHolder.getInstance().getCurrentLang(),
                        SearchLocationStore.getInstance().getOperation(), "frontend");

                L.info(TAG, "task_start_asborb_recommend same point move to %s", sameAddr);
                Logger.t(TAG).i("推荐点不需要反查");
                needCheck = false;
            }

            CommonAddressResult commonAddressResult = SearchLocationStore.getInstance().getDestinationAddress();
            if (null != commonAddressResult) {
                RpcPoi destinationPoi = commonAddressResult.getAddress();
                if (null != destinationPoi.base_info
                        && LatLngUtil.isSameLatLng(pinLatLng.latLng,
                        new LatLng(destinationPoi.base_info.lat,
                                destinationPoi.base_info.lng))) {

                    String language = LocaleCodeHolder.getInstance().getCurrentLang();
                    // The current destination's recommend flag is passed as the absorb flag, and
                    // "frontend" marks that no server lookup was made.
                    SearchLocationStore.getInstance().notifyDestinationAddressChanged(destinationPoi,
                                    commonAddressResult.isRecommendPoi(), pinLatLng.latLng, language,
                                    SearchLocationStore.getInstance().getOperation(), "frontend");
                    L.info(TAG, "task_start_destination same point move to %s", destinationPoi);
                    Logger.t("searchController").i("非推荐点不需要反查");
                    needCheck = false;
                }
            }
        }

        if (needCheck) {
            reverseDestinationLocation();
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * The result is stored even when null; a null result then ends the method with no fence,
     * element or marker changes. Otherwise the snap target is chosen in order: a recommended end
     * at the pin, then the first server-flagged absorb point, then the reverse result itself.
     */
    public void handleDistanceLegal(final String operation, RpcPoi poi, DestinationPointInfo destinationPointInfo) {
        if (!isLatestTask()) {
            L.info(TAG, "handleDistanceLlegal taskid is same operation: " + operation);
            return;
        }

        SearchLocationStore.getInstance().setReverseResult(destinationPointInfo);

        if (null != destinationPointInfo) {

            L.info(TAG, "handleDistanceLlegal end:%s recend:%s",
                    destinationPointInfo.getRecommendedEndPoint() == null ? "no_end" :
                            destinationPointInfo.getRecommendedEndPoint(), CommonPoiSelectUtil.getLogStr(destinationPointInfo.recEndPoints));

            // Fence and prohibited elements are refreshed from this response before choosing a
            // target, so they update whichever branch returns.
            mSearchController.getCommonFenceController().fenceDrawOrRemove(destinationPointInfo.dropOffFenceInfoArray);
            mSearchController.getSearchMapElementController().addProhibitedMapElement();
            List<RpcPoi> recEndPoiList = destinationPointInfo.getRecEndPoints();
            // 普通终点吸附
            RpcPoi endPoi = CommonPoiSelectUtil.findSameAddr(recEndPoiList, pinLatLng.latLng);
            if (null != endPoi) {
                SearchLocationStore.getInstance().notifyDestinationAddressChanged(destinationPointInfo, pinLatLng.latLng, endPoi, bizId, mNeedNotify, operation, "backend");
                L.info(TAG, "handleDistanceLegal just_same_absorb move to " + endPoi);
                mSearchController.updateRecommendDestinationMarksAndAdsorbByLevel(endPoi, operation);
                return;
            }

            L.info(TAG, "absorb control by server is true");
            // The absorb candidate is searched in the store's recommended destination list, and
            // the notify below uses the candidate's own coordinate rather than the pin's.
            RpcPoi absorbPoi = findRecommendAdsorbPoint(SearchLocationStore.getInstance().getRecommendDestinationAddressList());

            //有吸附点
            if (null != absorbPoi) {
                RpcPoiBaseInfo baseInfo = absorbPoi.base_info;
                LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);
                SearchLocationStore.getInstance().notifyDestinationAddressChanged(destinationPointInfo, latLng, absorbPoi, bizId, mNeedNotify, operation, "backend");
                L.info(TAG, "handleDistanceLlegal absorb_by_server move to " + absorbPoi);
                mSearchController.updateRecommendDestinationMarksAndAdsorbByLevel(absorbPoi, operation);
                return;

            } else {
                //无吸附点
                moveOrNotifyGeoResult(destinationPointInfo, operation);
                RpcPoi recoPoi = destinationPointInfo.getRecommendedEndPoint();
                L.info(TAG, "handleDistanceLlegal no_absorb move to " + recoPoi);
                mSearchController.updateRecommendDestinationMarksAndAdsorb(absorbPoi, null, true, null);
                return;
            }
        }

    }

    /**
     * 反查目标点
     */
    public void reverseDestinationLocation(FetchCallback<DestinationPointInfo> callback) {
        // Does nothing when the controller is null, and then the callback is never called.
        // Listeners learn of the lookup through the pin coordinate and coordinate type before the
        // request starts.
        if (null == mSearchController) {
            return;
        }
        // 通知外面开始反查
        mSearchController.dispatchOnDestinationLoading(pinLatLng.latLng, pinLatLng.coordinateType);

        // 开始反查
        SearchLocationStore.getInstance()
                .fetchDestinationPoiInfor(mDestinationConfig, pinLatLng, callback);
    }
}
