/*
 * Handles taps on recommended departure markers by making the tapped point the selected departure.
 * onClick decides when that work runs. While the controller callback reports both isVersionMin and
 * isNeedTrriger, a V6 controller queues a MarkerClickRunnable on the shared DepartureTaskManger,
 * and a V8 controller notifies the map-operation listener and then handles the tap at once. In
 * every other case the tap is handled immediately. handleMarkerClick either shows the gray-point
 * hint and stops, or publishes the address to the DepartureLocationStore singleton, records
 * tracking, moves the camera and animates a normal HpDepartureMarker pin.
 */
package com.didi.sdk.map.mappoiselect.recommend;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureControllerType;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.DepartureStoreInfo;
import com.didi.sdk.map.mappoiselect.DepartureTaskManger;
import com.didi.sdk.map.mappoiselect.DepartureType;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.listener.IControllerMessageCallBack;
import com.didi.sdk.map.mappoiselect.listener.IMapOperationTriggerListener;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.PinActionUtil;
import com.didi.sdk.util.ToastHelper;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;

public class DefaultRDMarkClickListener implements RecommendDepartureMarker.OnRDMarkClickListener {

    private final IDepartureParamModel mDepartureParamModel;
    /**
     * Pin that receives the adsorb animation. It may be null, in which case only the camera moves.
     */
    private HpDepartureMarker mPinMarker;
    private final IControllerMessageCallBack controllerMessageCallBack;
    private IMapOperationTriggerListener mapOperationTriggerListener;
    /**
     * The constructor always overwrites this default, so a null argument leaves it null and
     * matches neither branch in onClick.
     */
    private DepartureControllerType mDepartureControllerType =  DepartureControllerType.DEPARTURE_V6;

    public DefaultRDMarkClickListener(
            IDepartureParamModel mDepartureParamModel,
            HpDepartureMarker mPinMarker,
            IControllerMessageCallBack controllerMessageCallBack,
            IMapOperationTriggerListener mapOperationTriggerListener,
            DepartureControllerType  mDepartureControllerType){
        this.mDepartureParamModel = mDepartureParamModel;
        this.mPinMarker = mPinMarker;
        this.controllerMessageCallBack = controllerMessageCallBack;
        this.mapOperationTriggerListener = mapOperationTriggerListener;
        this.mDepartureControllerType = mDepartureControllerType;
    }

    @Override
    public void onClick(RecommendDepartureMarker rdMarker) {

        // If the callback is absent or either flag is false, the tap goes straight to
        // handleMarkerClick.
        if(controllerMessageCallBack != null && controllerMessageCallBack.isVersionMin() && controllerMessageCallBack.isNeedTrriger()){
            L.info("departuretask","addrun(new MarkerClickRunnable(rdMarker)");
            if(DepartureControllerType.DEPARTURE_V6 == mDepartureControllerType){
                // The task manager runs the click later, while the listener is told right away
                // with code 2.
                DepartureTaskManger.getInstance().addrun(new MarkerClickRunnable(rdMarker));
                if(mapOperationTriggerListener != null){
                    mapOperationTriggerListener.onMapOperationTrigger(2);
                }
            }else if(DepartureControllerType.DEPARTURE_V8 == mDepartureControllerType){
                // A controller type other than V6 or V8 enters neither branch, so under this
                // condition the tap does nothing.
                if(mapOperationTriggerListener != null){
                    mapOperationTriggerListener.onMapOperationTriggerV8(2);
                    mapOperationTriggerListener.onMapFromMin2Max();
                }
                handleMarkerClick(rdMarker);
            }
        }else{
            handleMarkerClick(rdMarker);
        }

    }

    /**
     * A non-static inner class, so the deferred run reads this listener's fields when it executes,
     * not when the tap happened.
     */
    public class MarkerClickRunnable implements Runnable {

        RecommendDepartureMarker rdMarker;

        public MarkerClickRunnable(RecommendDepartureMarker rdMarker){
            this.rdMarker = rdMarker;
        }

        @Override
        public void run() {
            handleMarkerClick(rdMarker);
        }
    }

    private void handleMarkerClick(RecommendDepartureMarker rdMarker) {
        // A null marker is ignored, including one passed in through MarkerClickRunnable.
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
        DepartureController.setHasDragged(true);
        LatLng rdLatlng = new LatLng(rdMarker.getAddress().base_info.lat, rdMarker.getAddress().base_info.lng);
        // Publishes the tapped address with its own coordinates, the business id and the current
        // language, tagged click_poi and frontend. The store info uses false as its last flag.
        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(rdMarker.getAddress(), true, rdLatlng
                , mDepartureParamModel.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang(),"click_poi" , "frontend" ,
                DepartureStoreInfo.getDepartureStoreInfo(mDepartureParamModel.getDepartureType(),mDepartureControllerType,false));
        // Read after the notify call, so it reflects the store once the new address is set.
        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        RpcPoi poi = rdMarker.getAddress();
        // Missing values become placeholders: a null fence gives absorb_no_fence, and a null poi
        // gives no_searchid and null base info.
        DepartureTrack.trackDeparturePoiInfo(true, true, "click_rec",
                fenceInfo == null ? "absorb_no_fence" : fenceInfo.fenceId, poi == null ? "no_searchid" : poi.searchId,
                poi == null ? null : poi.base_info);
        L.info("departuretask","rdmarkeronclick click_rec move to %s",poi == null ? "no_start" : poi.toString());
        PinActionUtil.animateCamera(mDepartureParamModel.getMap(), rdLatlng);
        // Animates only when the pin and its marker exist and the marker type is TYPE_NORMAL. 500L
        // is passed as the last argument.
        if (!(mPinMarker == null || mPinMarker.getMarker() == null || mPinMarker.getMarker().mDepartureType != HpDepartureMarker.DepartureMarkerType.TYPE_NORMAL)) {
            PinActionUtil.startAdsorbRecommendAnimation(mDepartureParamModel.getMap(), mPinMarker, rdMarker, 500L);
        }
    }
}
