/*
 * Runs one round of work after the destination pin moves. If the stored destination address
 * already sits at the pin, it notifies that address again; otherwise it reverse geocodes the pin
 * and publishes the first returned POI through PoiSearchLocationStore, with its coordinates set to
 * the pin's, and pans the camera when the pin is off the camera target. performNewTask builds a
 * task with a caller-given id and starts it. Geocoding is asynchronous, so each stage compares
 * that id with the controller's last loading task id and stops once a newer task has been issued,
 * leaving only the latest pin move to update the store, marker and map.
 */
package com.didi.sdk.map.common.poi;

import android.os.Bundle;

import androidx.annotation.Nullable;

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
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.util.ArrayList;

/**
 * 用来执行一个杆点变化之后的任务，如请求地址信息，可能改变最终杆点的位置，或者判断请求来的的地址是否要变化等等
 */
public class PoiSearchLoadingTask {
    private final String TAG = PoiSearchLoadingTask.class.getSimpleName();

    /**
     * Id given by the caller; isLatestTask compares it with the controller's last loading task id.
     */
    private int taskId;

    private PoiSearchController mSearchController;
    private CommonSelectorParamConfig mDestinationConfig;
    private CommonLatLngInfo pinLatLng;
    private int bizId;
    /**
     * Whether listeners are notified; forceNotify in the constructor overrides a false needNotify.
     */
    private boolean mNeedNotify = true;

    /**
     * performNewTask rejects a null controller or config before calling this, so the config and
     * its map can be read here.
     */
    private PoiSearchLoadingTask(CommonLatLngInfo latLng, PoiSearchController commonPoiController, int taskId, boolean forceNotify, boolean needNotify) {
        mSearchController = commonPoiController;
        this.taskId = taskId;
        if (commonPoiController != null) {
            mDestinationConfig = commonPoiController.getParamConfig();
            bizId = mDestinationConfig.getBizId();
        }
        // 没有设置 latLng 时使用地图中心点
        pinLatLng = latLng == null ? CommonPoiSelectUtil.getCenterMarkerLatLng(mDestinationConfig.getMap()) : latLng;
        mNeedNotify = needNotify;

        // 强制通知
        if (forceNotify) {
            mNeedNotify = true;
        }
    }

    /**
     * 检查距离，设置地址信息相关的信息
     *
     * @param operation 地址流程
     * @param poi       传入的sug提示点
     * @param geoResult 逆地理编码结果
     */
    private void checkDistance(String operation, RpcPoi poi, ReverseGeoResult geoResult) {
        if (!isLatestTask()) {
            L.info(TAG, "checkDistance taskid is same operation: " + operation);
            return;
        }
        handleDistanceLegal(operation, poi, geoResult);
    }

    /**
     * 通知发出，或者移动地图
     */
    private void moveOrNotifyGeoResult(ReverseGeoResult result, String coordinateInfo) {
        // Overwrites the first POI's coordinates with the pin's, so the published address sits
        // exactly where the pin stands even when the geocoder returned a nearby point.
        RpcPoi poi = getRegoPoint(result);
        if (poi != null && poi.isBaseInfoValid()) {
            RpcPoiBaseInfo baseInfo = poi.base_info;
            baseInfo.lat = pinLatLng.latLng.latitude;
            baseInfo.lng = pinLatLng.latLng.longitude;
        }
        PoiSearchLocationStore.getInstance().notifyDestinationAddressChanged(result, pinLatLng.latLng, null, bizId, mNeedNotify, coordinateInfo, "none");
        // 中心点没有移动的时候，不用移动相机到新的target
        if (!LatLngUtil.isSameLatLng(pinLatLng.latLng, mDestinationConfig.getMap().getCameraPosition().target)) {
            PinActionUtil.animateCamera(mDestinationConfig.getMap(), pinLatLng.latLng);
        }
    }

    private void reverseDestinationLocation() {
        // The operation and sug POI are read when the request is sent, so both callbacks use those
        // values even if the store changes before the response arrives.
        final String op = PoiSearchLocationStore.getInstance().getOperation();
        final RpcPoi poi = PoiSearchLocationStore.getInstance().getSugRpcPoi();
        if (!isLatestTask()) {
            Logger.t(TAG).i("isLatestTask == false return.--op==" + op);
            return;
        }
        // The marker shows a loading animation until either callback resets it with setNormal.
        if (mSearchController.getHpCommonPoiMarker() != null) {
            mSearchController.getHpCommonPoiMarker().startLoadingAnimation();
        }
        reverseDestinationLocation(new FetchCallback<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult address) {
                // A response can arrive after a newer pin move; it is then ignored, and the marker
                // is left to the newer task.
                if (!isLatestTask()) {
                    L.info(TAG, "isLatestTask2 == false return");
                    return;
                }
                if (mSearchController.getHpCommonPoiMarker() != null) {
                    mSearchController.getHpCommonPoiMarker().setNormal();
                }
                mSearchController.triggerRgoOperation = op;
                L.info(TAG, "onSuccess handleDistancelegal op=" + op);
                checkDistance(op, poi, address);
            }

            @Override
            public void onFail(int code) {
                L.warn(TAG, "reverseDestinationLocation failed error code %d", code);
                // When the latest task fails, the store is cleared, a modify-address event with
                // code 2, the pin position and the operation is dispatched, and the recommended
                // markers, fence and search map elements are removed, so no stale selection stays
                // on the map.
                if (!isLatestTask()) return;
                mSearchController.triggerRgoOperation = op;
                if (mSearchController.getHpCommonPoiMarker() != null) {
                    mSearchController.getHpCommonPoiMarker().setNormal();
                }
                //失败状态下重置选址状态
                PoiSearchLocationStore.getInstance().clear();
                L.info(TAG, "reverseDestinationLocation onFail op=" + op);
                DefaultEvent event = new DefaultEvent("com.didi.passenger.ACTION_MODIFY_POI_CONFIRM_ADDRESS", 2, pinLatLng.latLng);
                Bundle bundle = new Bundle();
                bundle.putString("operation_key", op);

                event.setData(bundle);
                PoiSearchLocationStore.getInstance().dispatchEvent(event);
                //失败状态下移除Fence&CommonRecPoint
                mSearchController.getCommonRecommendMarkerController().removeRecommendMarks();
                mSearchController.getCommonFenceController().removeFence();
                mSearchController.getSearchMapElementController().removeAllElements();
            }
        });
    }

    /**
     * The controller's last id can change between the asynchronous steps, so every step calls this
     * again.
     */
    private boolean isLatestTask() {
        return taskId == mSearchController.getLastLoadingTaskId();
    }

    /**
     * 启动
     */
    private void start() {
        if (!isLatestTask()) return;
        // The request is skipped only when the store's language matches the current one, the
        // operation is not sug or rec, and the stored destination lies at the pin; the stored POI
        // is then notified again as a frontend result. Every other case falls through to reverse
        // geocoding.
        if (CommonPoiSelectUtil.isSameLanguage(PoiSearchLocationStore.getInstance().getCurrentStoreLang())
                && !PoiSearchLocationStore.getInstance().isSugOrRecOperation()) {
            CommonAddressResult commonAddressResult = PoiSearchLocationStore.getInstance().getDestinationAddress();

            if (commonAddressResult != null) {
                final RpcPoi poi = commonAddressResult.getAddress();
                if (poi.base_info != null && LatLngUtil.isSameLatLng(pinLatLng.latLng, new LatLng(poi.base_info.lat, poi.base_info.lng))) {
                    PoiSearchLocationStore.getInstance().notifyDestinationAddressChanged(poi, commonAddressResult.isRecommendPoi(), pinLatLng.latLng,
                            LocaleCodeHolder.getInstance().getCurrentLang(), PoiSearchLocationStore.getInstance().getOperation(), "frontend");
                    L.info(TAG, "task_start_destination same point move to %s", poi);
                    Logger.t(TAG).i("非推荐点不需要反查");
                    return;
                }
            }
        }
        reverseDestinationLocation();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public void handleDistanceLegal(String operation, RpcPoi poi, ReverseGeoResult result) {
        if (!isLatestTask()) {
            //ignore 同时只能有一个任务执行
            L.info(TAG, "handleDistanceLlegal taskid is same operation: " + operation);
            return;
        }
        // The result is stored before the null check, so a null result is recorded as well; in
        // that case nothing is notified and the camera does not move.
        PoiSearchLocationStore.getInstance().setReverseResult(result);
        if (result == null) {
            return;
        }

        // The operation string is passed as the coordinateInfo argument.
        moveOrNotifyGeoResult(result, operation);

        RpcPoi getPoi = getRegoPoint(result);
        L.info(TAG, "handleDistanceLlegal no_absorb move to " + getPoi);
    }

    public void reverseDestinationLocation(FetchCallback<ReverseGeoResult> listener) {
        if (mSearchController == null) return;
        // Tells the controller that loading started at the pin, then asks the store to fetch
        // address info for the pin with the destination config, and the listener receives the
        // outcome.
        mSearchController.dispatchOnDestinationLoading(pinLatLng.latLng, pinLatLng.coordinateType);
        PoiSearchLocationStore.getInstance().fetchDestinationPoiInfo(mDestinationConfig, pinLatLng, listener);
    }

    @Nullable
    private RpcPoi getRegoPoint(ReverseGeoResult result) {
        // Returns the first POI, or null when the result is null or its list is empty.
        if (result == null) return null;
        ArrayList<RpcPoi> poiList = result.getPoiList();
        if (!CollectionUtil.isEmpty(poiList)) return poiList.get(0);
        return null;
    }

    /**
     * Nothing runs without a controller and its config; start checks the id first, so a task whose
     * id is no longer the latest does nothing.
     */
    public static void performNewTask(CommonLatLngInfo latLng, PoiSearchController poiController, boolean forceNotify, int taskId, boolean needNotify) {
        if (poiController == null || poiController.getParamConfig() == null) return;
        PoiSearchLoadingTask loadingTask = new PoiSearchLoadingTask(latLng, poiController, taskId, forceNotify, needNotify);
        loadingTask.start();
    }
}
