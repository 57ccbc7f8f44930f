/*
 * Reacts to a tap on a recommended pickup marker by making that marker's address the new departure
 * and moving the map to it. onClick first lets the base listener run, then posts handleMarkerClick
 * to the UI thread. handleMarkerClick builds the coordinate, notifies the shared
 * SyncDepartureLocationStore singleton, animates the camera and, for a normal pin, starts the snap
 * animation toward the marker.
 */
package com.didi.sdk.map.common.syncdeparture.listener;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.newbubble.NewCommonMarkerWrapperView;
import com.didi.sdk.map.common.base.recommend.BaseDefaultRDMarkClickListener;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.common.syncdeparture.SyncDepartureLocationStore;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureConstant;
import com.didi.sdk.util.UiThreadHandler;

public class DepartureRDMarkClickListener extends BaseDefaultRDMarkClickListener {

    private CommonSelectorParamConfig mConfig;

    public DepartureRDMarkClickListener(CommonSelectorParamConfig config, HpNewCommonPoiMarker pinMarker) {
        super(config, pinMarker);
        mConfig = config;
    }

    private void handleMarkerClick(CommonRecommendPoiMarker rdMarker) {

        if (rdMarker == null) {
            return;
        }

        LatLng latLng = new LatLng(rdMarker.getAddress().base_info.lat,
                rdMarker.getAddress().base_info.lng);

        // The notification uses operation CLICK_REC_POINT ("click_poi") and source "frontend". The
        // true flag is what sets this path apart from the start-marker listener, which passes
        // false.
        SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(rdMarker.getAddress(), true, latLng,
                LocaleCodeHolder.getInstance().getCurrentLang(), DepartureConstant.CLICK_REC_POINT, "frontend");

        rdMarker.getAddress();

        // 移动大头针
        PinActionUtil.animateCamera(mConfig.getMap(), latLng);

        // 启动吸附动画
        if (mPinMarker != null) {
            NewCommonMarkerWrapperView markerView = mPinMarker.getMarker();
            if (markerView != null) {
                // The adsorb animation runs only for TYPE_NORMAL pins; any other pin type gets
                // just the camera move.
                if (markerView.mDepartureType == HpNewCommonPoiMarker.MarkerType.TYPE_NORMAL) {
                    PinActionUtil.startAdsorbRecommendAnimation(mConfig.getMap(), mPinMarker, rdMarker, 500);
                }
            }
        }
    }

    @Override
    public void onClick(CommonRecommendPoiMarker rdMarker) {
        super.onClick(rdMarker);

        // The work runs later on the UI thread, after super.onClick has returned.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                handleMarkerClick(rdMarker);
            }
        });
    }
}
