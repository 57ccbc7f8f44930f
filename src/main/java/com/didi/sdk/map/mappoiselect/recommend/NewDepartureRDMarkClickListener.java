/*
 * Handles taps on recommended departure markers for a pin of type HpNewCommonPoiMarker, with the
 * same flow as DefaultRDMarkClickListener. Under the isVersionMin and isNeedTrriger condition, a
 * V6 controller defers the work to DepartureTaskManger through MarkerClickRunnable, and a V8
 * controller sends its map-operation notices before running it directly. Without that condition
 * the tap runs at once. handleMarkerClick then either rejects an invalid gray point or stores the
 * tapped address, logs it and moves the camera and pin to it.
 */
package com.didi.sdk.map.mappoiselect.recommend;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureControllerType;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.DepartureStoreInfo;
import com.didi.sdk.map.mappoiselect.DepartureTaskManger;
import com.didi.sdk.map.mappoiselect.DepartureType;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.listener.IControllerMessageCallBack;
import com.didi.sdk.map.mappoiselect.listener.IMapOperationTriggerListener;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.PinActionUtil;
import com.didi.sdk.util.ToastHelper;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;

public class NewDepartureRDMarkClickListener implements RecommendDepartureMarker.OnRDMarkClickListener {

    private final IDepartureParamModel mDepartureParamModel;
    /**
     * May be null or hold a non-normal marker; in either case the adsorb animation is skipped but
     * the camera still moves.
     */
    private HpNewCommonPoiMarker mPinMarker;
    private final IControllerMessageCallBack controllerMessageCallBack;
    private IMapOperationTriggerListener mapOperationTriggerListener;
    /**
     * Set by the constructor and compared in onClick and passed into DepartureStoreInfo. A null
     * value matches neither V6 nor V8.
     */
    private DepartureControllerType mDepartureControllerType = DepartureControllerType.DEPARTURE_V6;

    public NewDepartureRDMarkClickListener(IDepartureParamModel mDepartureParamModel, HpNewCommonPoiMarker mPinMarker, IControllerMessageCallBack controllerMessageCallBack, IMapOperationTriggerListener mapOperationTriggerListener,
                                           DepartureControllerType mDepartureControllerType) {
        this.mDepartureParamModel = mDepartureParamModel;
        this.mPinMarker = mPinMarker;
        this.controllerMessageCallBack = controllerMessageCallBack;
        this.mapOperationTriggerListener = mapOperationTriggerListener;
        this.mDepartureControllerType = mDepartureControllerType;
    }

    @Override
    public void onClick(RecommendDepartureMarker rdMarker) {

        // All three checks must pass for the deferred or pre-notified paths. Otherwise the tap is
        // handled synchronously.
        if (controllerMessageCallBack != null && controllerMessageCallBack.isVersionMin() && controllerMessageCallBack.isNeedTrriger()) {
            L.info("departuretask", "addrun(new MarkerClickRunnable(rdMarker)");
            if (DepartureControllerType.DEPARTURE_V6 == mDepartureControllerType) {
                // The listener gets code 2 immediately, before the queued click has run.
                DepartureTaskManger.getInstance().addrun(new MarkerClickRunnable(rdMarker));
                if (mapOperationTriggerListener != null) {
                    mapOperationTriggerListener.onMapOperationTrigger(2);
                }
            } else if (DepartureControllerType.DEPARTURE_V8 == mDepartureControllerType) {
                // These two notices come before handleMarkerClick, so the listener hears of the
                // operation before the store and camera change. Types other than V6 and V8 fall
                // through and drop the tap.
                if (mapOperationTriggerListener != null) {
                    mapOperationTriggerListener.onMapOperationTriggerV8(2);
                    mapOperationTriggerListener.onMapFromMin2Max();
                }
                handleMarkerClick(rdMarker);
            }
        } else {
            handleMarkerClick(rdMarker);
        }

    }


    /**
     * Inner class bound to this listener, so a queued run uses its state at run time.
     */
    public class MarkerClickRunnable implements Runnable {

        RecommendDepartureMarker rdMarker;

        public MarkerClickRunnable(RecommendDepartureMarker rdMarker) {
            this.rdMarker = rdMarker;
        }

        @Override
        public void run() {
            handleMarkerClick(rdMarker);
        }
    }

    private void handleMarkerClick(RecommendDepartureMarker rdMarker) {
        // Guards against a null marker, including one captured by MarkerClickRunnable.
        if (rdMarker == null) {
            return;
        }
        //灰点逻辑单独走
        if (mDepartureParamModel.getDepartureType() == DepartureType.DEPARTURE_CONFIRM && rdMarker.getAddress() != null && rdMarker.getAddress().isInvalid()) {
            if (mDepartureParamModel.getContext() != null && rdMarker.getAddress().extend_info != null && !TextUtils.isEmpty(rdMarker.getAddress().extend_info.startClickToastInfo)) {
                ToastHelper.showShortInfo(mDepartureParamModel.getContext(), rdMarker.getAddress().extend_info.startClickToastInfo);
            }
            DepartureTrack.map_mp_pt_pickupconfirm_gray_point_ck(rdMarker.getAddress());
            return;
        }
        // The tap is recorded as a drag on DepartureController before the store is told of the new
        // address.
        DepartureController.setHasDragged(true);
        LatLng rdLatlng = new LatLng(rdMarker.getAddress().base_info.lat, rdMarker.getAddress().base_info.lng);
        // The address is sent with its own base_info coordinates, the business id, the current
        // language, the click_poi and frontend tags, and store info built with false as its last
        // flag.
        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(rdMarker.getAddress(), true, rdLatlng, mDepartureParamModel.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang(), "click_poi", "frontend",
                DepartureStoreInfo.getDepartureStoreInfo(mDepartureParamModel.getDepartureType(), mDepartureControllerType, false));
        // Fetched after the update, so it is the fence the store holds for the new address.
        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        RpcPoi poi = rdMarker.getAddress();
        // For example, with no fence and no poi this logs absorb_no_fence, no_searchid and null
        // base info.
        DepartureTrack.trackDeparturePoiInfo(true, true, "click_rec",
                fenceInfo == null ? "absorb_no_fence" : fenceInfo.fenceId, poi == null ? "no_searchid" : poi.searchId,
                poi == null ? null : poi.base_info);
        L.info("departuretask", "rdmarkeronclick click_rec move to %s", poi == null ? "no_start" : poi.toString());
        // The camera moves to the tapped point whether or not the pin animates.
        PinActionUtil.animateCamera(mDepartureParamModel.getMap(), rdLatlng);
        // Runs only for an existing pin whose marker type is TYPE_NORMAL, passing 500L as the last
        // argument.
        if (!(mPinMarker == null || mPinMarker.getMarker() == null || mPinMarker.getMarker().mDepartureType != HpNewCommonPoiMarker.MarkerType.TYPE_NORMAL)) {
            PinActionUtil.startAdsorbRecommendAnimation(mDepartureParamModel.getMap(), mPinMarker, rdMarker, 500L);
        }
    }
}
