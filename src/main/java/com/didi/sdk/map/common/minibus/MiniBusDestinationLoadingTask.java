/*
 * Resolves the minibus destination pin into an address, one task per request. performNewTask
 * builds a task that snapshots the pin, current location, config and biz id from the controller,
 * then starts it. start reuses the stored station address when nothing relevant has changed;
 * otherwise it asks the store for a reverse lookup. Every stage compares the task's id with the
 * controller's last loading task id, so a task overtaken by a newer one drops its result. A
 * successful lookup picks an adsorb point and notifies the store, while an empty or failed lookup
 * resets the marker and dispatches a modify-destination event.
 */
package com.didi.sdk.map.common.minibus;

import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;

import java.util.List;

public class MiniBusDestinationLoadingTask {

    private final String TAG = MiniBusDestinationLoadingTask.class.getSimpleName();

    private MiniBusDestinationController mDestinationController;

    /**
     * The coordinate being resolved. It falls back to the controller's center marker position when
     * the caller passes null.
     */
    private CommonLatLngInfo pinLatLng;
    private int bizId;
    private CommonSelectorParamConfig mDestinationConfig;
    private CommonLocation currentCommonLocation;
    private boolean mNeedNotify;
    /**
     * Compared with the controller's last loading task id. Only the task whose id matches
     * proceeds, so a task started before a newer one is ignored at every checkpoint.
     */
    private int taskId;

    private MiniBusDestinationLoadingTask(CommonLatLngInfo addressInfo,
                                          MiniBusDestinationController departureController, final int taskId, boolean forceNotify, boolean needNotify) {
        mNeedNotify = true;
        mDestinationController = departureController;
        this.taskId = taskId;
        if (addressInfo == null) {
            addressInfo = mDestinationController.getCenterMarkerLatLng();
        }
        this.pinLatLng = addressInfo;
        // Left null when the controller has no location, and passed to the fetch as it is.
        if (mDestinationController.getCurrentLocation() != null) {
            currentCommonLocation = mDestinationController.getCurrentLocation();
        }
        mDestinationConfig = mDestinationController.getParamConfig();
        // The config is never null here, because performNewTask checks getParamConfig() before
        // constructing the task.
        bizId = mDestinationConfig.getBizId();
        // forceNotify overrides needNotify: needNotify false with forceNotify true still gives
        // true.
        this.mNeedNotify = needNotify;
        if (forceNotify) { //强制刷新
            mNeedNotify = true;
        }
    }

    public static void performNewTask(CommonLatLngInfo addressInfo,
                                      MiniBusDestinationController departureController, boolean forceNotify,
                                      final int taskId, boolean needNotify) {
        // Returns silently, starting nothing, when there is no controller or no config.
        if (departureController == null || departureController.getParamConfig() == null) {
            return;
        }
        MiniBusDestinationLoadingTask task = new MiniBusDestinationLoadingTask(addressInfo,
                departureController, taskId, forceNotify, needNotify);
        task.start();
    }

    private boolean isLatestTask() {
        return taskId == mDestinationController.getLastLoadingTaskId();
    }

    /**
     * Recommended end points take priority over result POIs. Example: rec ends [A, B] and POIs [C]
     * give A; empty rec ends with POIs [C] give C; both null or empty give null.
     */
    public static RpcPoi findAdsorbPoint(List<RpcPoi> recEndList, List<RpcPoi> poiList) {
        RpcPoi adsorbPoi = null;
        if (recEndList != null && !recEndList.isEmpty()) {
            adsorbPoi = recEndList.get(0);
        } else if (poiList != null && !poiList.isEmpty()) {
            adsorbPoi = poiList.get(0);
        }
        return adsorbPoi;
    }

    /**
     * Null entries are skipped. An empty or null list is logged as "no_rec_start".
     */
    private void logRecEnds(DestinationPointInfo resp) {
        RpcPoi end = resp.getRecommendedEndPoint();
        List<RpcPoi> recEnds = resp.recEndPoints;
        String recEndsStr = "no_rec_start";
        if (!CollectionUtil.isEmpty(recEnds)) {
            StringBuilder builder = new StringBuilder();
            for (RpcPoi poi : recEnds) {
                if (poi == null) {
                    continue;
                }
                builder.append(poi.toString()).append("\n");
            }
            recEndsStr = builder.toString();
        }
        L.info(TAG, "handleDistanceLlegal end:%s recend:%s", end == null ? "no_end" : end.toString(), recEndsStr);
    }

    // 将逆地址结果的坐标替换为当前大头针坐标后通知，地图中心不在大头针处时移动地图
    private void moveOrNotifyGeoResult(DestinationPointInfo resp, String operation) {
        resp.getRecommendedEndPoint().base_info.lat = pinLatLng.latLng.latitude;
        resp.getRecommendedEndPoint().base_info.lng = pinLatLng.latLng.longitude;
        MiniBusDestinationLocationStore.getInstance().
                notifyDestinationAddressChanged(resp, pinLatLng.latLng, null, bizId, mNeedNotify, operation, "none");
        if (!LatLngUtil.isSameLatLng(pinLatLng.latLng, mDestinationConfig.getMap().getCameraPosition().target)) {
            PinActionUtil.animateCamera(mDestinationConfig.getMap(), pinLatLng.latLng);
        }
    }

    /**
     * 处理逆地址失败
     */
    private void dispatchReverseFailed(String operation) {
        // Takes the marker out of its loading state, then clears the store before dispatching.
        // Listeners therefore get event code 2 with the pin coordinate and the operation under
        // "operation_key", and the store no longer holds the previous destination.
        if (mDestinationController.getHpDestinationMarker() != null) {
            mDestinationController.getHpDestinationMarker().setNormal();
        }
        MiniBusDestinationLocationStore.getInstance().clear();
        DefaultEvent event = new DefaultEvent("com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS", 2, pinLatLng.latLng);
        Bundle bundle = new Bundle();
        bundle.putString("operation_key", operation);
        event.setData(bundle);
        MiniBusDestinationLocationStore.getInstance().dispatchEvent(event);
    }

    /**
     * 正常情况下逆地址的路径
     *
     * @param operation
     * @param resp
     */
    private void handleReverseGuideResultSuccess(String operation, DestinationPointInfo resp) {
        if (resp == null) {
            return;
        }
        //把逆地址结果保存到本地
        MiniBusDestinationLocationStore.getInstance().setReverseGuideResult(resp);
        logRecEnds(resp);
        // The existing destination marker is removed before the store is notified of the adsorb
        // point.
        mDestinationController.removeDestinationMarker();
        RpcPoi adsorbPoi = findAdsorbPoint(resp.getRecEndPoints(), resp.getResultPois());

        if (adsorbPoi != null) {
            LatLng moveTo = new LatLng(adsorbPoi.base_info.lat, adsorbPoi.base_info.lng);
            // The store is told to move to the adsorb point, with the source tag "backend".
            MiniBusDestinationLocationStore.getInstance().
                    notifyDestinationAddressChanged(resp, moveTo, adsorbPoi, bizId, mNeedNotify, operation, "backend");
            L.info(TAG, "handleReverseGuideResultSuccess absorb server move to: " + adsorbPoi);
        } else {
            Logger.t(TAG).d("地址获取成功，但是没有推荐点也没有反解点2");
            dispatchReverseFailed(operation);
        }
    }

    public void handleDistanceLegal(String operation, RpcPoi sugRpcPoi, DestinationPointInfo resp) {
        // Rechecked here even though checkDistance already checked, because this method is public
        // and can be called directly.
        if (!isLatestTask()) {
            L.info(TAG, "handleDistanceLlegal taskid is same operation: " + operation);
            return;
        }
        L.info(TAG, "handleDistanceLlegal.");
        MiniBusDestinationLocationStore.getInstance().setReverseResult(resp);
        logRecEnds(resp);
        RpcPoi adsorbPoi = findAdsorbPoint(resp.getRecEndPoints(), resp.getResultPois());
        if (adsorbPoi != null) {
            LatLng moveTo = new LatLng(adsorbPoi.base_info.lat, adsorbPoi.base_info.lng);
            MiniBusDestinationLocationStore.getInstance().notifyDestinationAddressChanged(resp, moveTo, adsorbPoi, bizId, mNeedNotify, operation, "backend");
            L.info(TAG, "handleDistanceLlegal just_same_absorb move to " + adsorbPoi);
            // The best-view adjustment runs only after the store has been notified of the adsorb
            // point.
            mDestinationController.doDepartureBestView(adsorbPoi);
        } else {
            L.info(TAG, "地址获取成功，但是没有推荐点也没有反解点");
            dispatchReverseFailed(operation);
        }
    }

    /**
     * Tells the controller the pin is loading, then hands the snapshot config, location and pin to
     * the store. The callback receives the result or the error code.
     */
    public void reverseDestinationLocation(final FetchCallback<DestinationPointInfo> callback) {
        final MiniBusDestinationController controller = mDestinationController;
        if (controller == null) {
            return;
        }
        CommonLatLngInfo latLng = pinLatLng;
        controller.dispatchOnDestinationLoading(latLng.latLng, latLng.coordinateType);
        MiniBusDestinationLocationStore.getInstance().
                fetchDestinationPoiInfor(mDestinationConfig, currentCommonLocation, pinLatLng, callback);
    }

    /**
     * Only guards on the task id and delegates. sugRpcPoi is passed along but not read by
     * handleDistanceLegal.
     */
    private void checkDistance(final String operation, final RpcPoi sugRpcPoi,DestinationPointInfo resp) {
        if (!isLatestTask()) {
            L.info(TAG, "checkDistance taskid is same operation: " + operation);
            return;
        }
        handleDistanceLegal(operation, sugRpcPoi, resp);
    }

    private void reverseDestinationLocation() {
        if (!isLatestTask()) {
            Logger.t(TAG).i("isLatestTask == false return.");
            return;
        }
        // Marker loading starts before the request; both onSuccess and dispatchReverseFailed call
        // setNormal to end it.
        if (mDestinationController.getHpDestinationMarker() != null) {
            mDestinationController.getHpDestinationMarker().startLoadingAnimation();
            Logger.t("destinationController").i("startLoadingAnimation");
        }
        // Operation and suggestion POI are captured before the asynchronous call, so the callbacks
        // use the values from request time even if the store changes meanwhile.
        final String op = MiniBusDestinationLocationStore.getInstance().getOperation();
        final RpcPoi sugRpcPoi = MiniBusDestinationLocationStore.getInstance().getSugRpcPoi();
        reverseDestinationLocation(new FetchCallback<DestinationPointInfo>() {
            @Override
            public void onSuccess(DestinationPointInfo resp) {

                // Checked again because a newer task may have started while the request was in
                // flight.
                if (!isLatestTask()) {
                    Logger.t(TAG).i("isLatestTask2 == false return.");
                    return;
                }

                if (mDestinationController.getHpDestinationMarker() != null) {
                    Logger.t(TAG).i("stop Departure animation");
                    mDestinationController.getHpDestinationMarker().setNormal();
                }

                // 处理不同的结果返回
                String mode = MiniBusDestinationLocationStore.getInstance().getMode();
                // Mode "n" takes the guide path. Any other mode, including null, goes through
                // checkDistance.
                if ("n".equals(mode)) {
                    L.info(TAG, "handleDistanceLlegal mode N...");
                    handleReverseGuideResultSuccess(op, resp);
                } else {
                    L.info(TAG, "handleDistanceLlegal mode O...");
                    checkDistance(op, sugRpcPoi, resp);
                }

            }

            @Override
            public void onFail(int errcode) {
                L.warn(TAG, "error code %d", errcode);
                Logger.t(TAG).i("reverseDestinationLocation failed.");
                // A failure from an outdated task is logged but dispatches nothing.
                if (!isLatestTask()) {
                    return;
                }
                Logger.t(TAG).d("地址获取失败");
                dispatchReverseFailed(op);
            }
        });
    }

    private void start() {

        if (!isLatestTask()) {
            return;
        }

        // Reuse requires the same language and an operation that is not a suggestion or
        // recommendation pick. The stored result must also carry station info and base info within
        // the tolerance of the pin. Example: a pin 0.000001 off the stored address reuses it with
        // the "frontend" tag and always notifies, skipping the request.
        if (CommonPoiSelectUtil.isSameLanguage(MiniBusDestinationLocationStore.getInstance().getCurrentStoreLang())
                && !MiniBusDestinationLocationStore.getInstance().isSugOrRecOperation()) {
            final CommonAddressResult destinationAddress = MiniBusDestinationLocationStore.getInstance().getDestinationAddress();
            if (destinationAddress != null && destinationAddress.getMiniBusStationInfo() != null) {
                final RpcPoi address = destinationAddress.getAddress();
                if (address.base_info != null && LatLngUtil.isSameLatLng(pinLatLng.latLng,
                        new LatLng(address.base_info.lat, address.base_info.lng))) {
                    MiniBusDestinationLocationStore.getInstance().notifyDestinationAddressChanged(address,
                            destinationAddress.isRecommendPoi(),
                            pinLatLng.latLng,
                            bizId,
                            true,
                            LocaleCodeHolder.getInstance().getCurrentLang(),
                            MiniBusDestinationLocationStore.getInstance().getOperation(),
                            "frontend"
                    );
                    L.info(TAG, "task_start_destination same point move to %s", address.toString());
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
}
