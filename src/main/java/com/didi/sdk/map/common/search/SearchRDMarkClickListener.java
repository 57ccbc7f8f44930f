/*
 * Handles taps on recommended-point markers. After the base class handles the tap, the work is
 * posted to the UI thread, which sets the tapped point as the destination in SearchLocationStore
 * with mode "click_poi" and absorb "frontend". It then moves the camera there and, if the pin is
 * in its normal state, animates it onto the marker.
 */
package com.didi.sdk.map.common.search;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.newbubble.NewCommonMarkerWrapperView;
import com.didi.sdk.map.common.base.recommend.BaseDefaultRDMarkClickListener;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;

public class SearchRDMarkClickListener extends BaseDefaultRDMarkClickListener {

    private CommonSelectorParamConfig mConfig;
    private SearchController searchController;

    public SearchRDMarkClickListener(CommonSelectorParamConfig config,
                                     HpNewCommonPoiMarker pinMarker, SearchController searchController) {
        super(config, pinMarker);
        mConfig = config;
        this.searchController = searchController;
    }

    /**
     * The marker's address and its base_info must be non-null. The true flag marks the result as
     * not to be auto-switched, and the language comes from the current locale.
     */
    private void handleMarkerClick(CommonRecommendPoiMarker rdMarker) {
        if (rdMarker == null) {
            return;
        }
        LatLng latLng = new LatLng(rdMarker.getAddress().base_info.lat, rdMarker.getAddress().base_info.lng);
        SearchLocationStore.getInstance().notifyDestinationAddressChanged(rdMarker.getAddress(),
                true, latLng, LocaleCodeHolder.getInstance().getCurrentLang(), "click_poi", "frontend");
        RpcPoi start = rdMarker.getAddress();
        L.info("SearchRDMarkClickListener", "rdmarkeronclick click_rec move to %s", start == null ? "no_start" : start.toString());
        PinActionUtil.animateCamera(mConfig.getMap(), latLng, true);

        if (mPinMarker != null) {
            NewCommonMarkerWrapperView pinMarkerView = mPinMarker.getMarker();
            // The snapping animation runs only for the normal pin type; other pin states just get
            // the camera move.
            if (pinMarkerView != null && pinMarkerView.mDepartureType == HpNewCommonPoiMarker.MarkerType.TYPE_NORMAL) {
                PinActionUtil.startAdsorbRecommendAnimation(mConfig.getMap(), mPinMarker, rdMarker, 500);
            }
        }
    }

    @Override
    public void onClick(final CommonRecommendPoiMarker rdMarker) {
        super.onClick(rdMarker);
        // Posting defers the store update and the map calls until the base onClick has returned,
        // and keeps them on the UI thread.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                handleMarkerClick(rdMarker);
            }
        });
    }
}
