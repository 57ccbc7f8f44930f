package com.didi.daijia.driver.module.navi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.SimpleNaviListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.daijia.driver.R;
import com.didi.ph.foundation.log.PLog;

/**
 * Riding or walking navigation from "start_poi" to "target_poi" (both {@link DDLatLng}); "navi_type"
 * 1 plans a riding route and 2 a walking one. Navigation starts on the planned route; the page's back
 * button, or the app (DJNavigator.stopRideNavi), ends it.
 */
public class AMapRideNaviActivity extends AppCompatActivity implements AMapNaviViewListener {

    public static final String TAG = "AMapRideNaviActivity";
    public static final String START_POI = "start_poi";
    public static final String TARGET_POI = "target_poi";
    public static final String NAVI_TYPE = "navi_type";
    public static final int NAVI_TYPE_RIDE = 1;
    public static final int NAVI_TYPE_WALK = 2;

    private AMapNaviView mAMapNaviView;
    private AMapNavi mAMapNavi;

    private final SimpleNaviListener mNaviListener = new SimpleNaviListener() {
        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
            mAMapNavi.startNavi(NaviType.GPS);
        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult result) {
            PLog.error(TAG, "route planning failed: " + (result == null ? "" : result.getErrorCode() + " " + result.getErrorDetail()));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_amap_navi);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        mAMapNaviView.setAMapNaviViewListener(this);
        mAMapNaviView.onCreate(savedInstanceState);
        try {
            mAMapNavi = AMapNavi.getInstance(this);
        } catch (AMapException e) {
            PLog.error(TAG, "AMapNavi getInstance failed: " + e.getErrorMessage());
            return;
        }
        mAMapNavi.addAMapNaviListener(mNaviListener);
        mAMapNavi.setUseInnerVoice(true);
        DDLatLng start = getIntent().getParcelableExtra(START_POI);
        DDLatLng target = getIntent().getParcelableExtra(TARGET_POI);
        if (start == null || target == null) {
            PLog.error(TAG, "no start or target: " + start + ", " + target);
            return;
        }
        NaviLatLng from = new NaviLatLng(start.lat, start.lng);
        NaviLatLng to = new NaviLatLng(target.lat, target.lng);
        if (getIntent().getIntExtra(NAVI_TYPE, NAVI_TYPE_RIDE) == NAVI_TYPE_WALK) {
            mAMapNavi.calculateWalkRoute(from, to);
        } else {
            mAMapNavi.calculateRideRoute(from, to);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
            mAMapNavi.removeAMapNaviListener(mNaviListener);
        }
        mAMapNaviView.onDestroy();
    }

    @Override
    public boolean onNaviBackClick() {
        finish();
        return true;
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviCancel() {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public void onLockMap(boolean isLock) {
    }

    @Override
    public void onMapTypeChanged(int mapType) {
    }

    @Override
    public void onNaviMapMode(int isLock) {
    }

    @Override
    public void onNaviViewShowMode(int showMode) {
    }

    @Override
    public void onNaviViewLoaded() {
    }
}
