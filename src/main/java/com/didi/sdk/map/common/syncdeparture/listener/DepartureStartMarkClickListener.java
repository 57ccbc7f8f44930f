/*
 * Handles a tap on the start marker shown by DepartureMapElementController. onClick posts to the
 * UI thread, and handleMarkerClick turns the POI into a coordinate, publishes it to
 * SyncDepartureLocationStore as the departure address, then animates the camera there. The
 * controller is consulted only to decide whether the zoom level should change during that
 * animation.
 */
package com.didi.sdk.map.common.syncdeparture.listener;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.common.syncdeparture.SyncDepartureLocationStore;
import com.didi.sdk.map.common.syncdeparture.element.DepartureMapElementController;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureConstant;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.model.RpcPoi;

public class DepartureStartMarkClickListener implements DepartureMapElementController.OnSMarkClickListener {

    private CommonSelectorParamConfig mConfig;

    private DepartureMapElementController departureMapElementController;

    public DepartureStartMarkClickListener(CommonSelectorParamConfig config, DepartureMapElementController departureMapElementController) {
        mConfig = config;
        this.departureMapElementController = departureMapElementController;
    }

    /**
     * Returns without effect when the POI or its base_info is null, so neither the store nor the
     * camera is touched.
     */
    private void handleMarkerClick(RpcPoi mPoi) {

        if (mPoi == null || mPoi.base_info == null) {
            return;
        }

        LatLng latLng = new LatLng(mPoi.base_info.lat,
                mPoi.base_info.lng);

        SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(mPoi, false, latLng,
                LocaleCodeHolder.getInstance().getCurrentLang(), DepartureConstant.CLICK_REC_POINT, "frontend");

        // 移动大头针
        boolean isNeedAdjustZoomLevel = false;
        // The zoom flag stays false unless the controller, map, camera position and target all
        // exist. When they do, the flag is true if the current camera centre, not the tapped
        // point, lies beyond the controller's distance circle.
        if (departureMapElementController != null && mConfig != null && mConfig.getMap()
                != null && mConfig.getMap().getCameraPosition() != null &&
                mConfig.getMap().getCameraPosition().target != null) {
            isNeedAdjustZoomLevel = departureMapElementController.isOverDistanceCircle(mConfig.getMap().getCameraPosition().target);
        }
        PinActionUtil.animateCamera(mConfig.getMap(), latLng, true, isNeedAdjustZoomLevel);
    }

    @Override
    public void onClick(final RpcPoi mPoi) {

        // Posting defers the work, so the store and the map are touched on the UI thread rather
        // than in the caller's frame.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                handleMarkerClick(mPoi);
            }
        });

    }
}
