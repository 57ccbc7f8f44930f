/*
 * Navigation screen. onCreate inflates the layout, wires the navigation view to this listener, and
 * starts guidance on the AMapNavi instance, selecting a requested route when it exists. Pause,
 * resume and destroy are forwarded to the view, and onDestroy also stops navigation. Of the view
 * callbacks, only the back click acts, closing the screen.
 */
package com.didi.ph.amp;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.didi.ph.foundation.log.PLog;

/**
 * 导航引导
 *
 */

public class AMapNaviActivity extends AppCompatActivity implements AMapNaviViewListener {

    public static final String TAG = "AMapNaviActivity";
    public static final String ROUTE_ID = "routeId";
    public static double locationLat;
    public static double locationLng;

    private RelativeLayout layout_main;
    private AMapNaviView mAMapNaviView;
    private PopupWindow popWindow;

    private RadioButton rg_hightspeed;
    private RadioButton rg_avoidhightspeed;
    private CheckBox cb_congestion;
    private boolean hightspeed;
    private boolean avoidhightspeed;
    private boolean congestion;

    private void startNavi() {
        // The default -1 applies when the intent has no routeId; selectRouteId is then called only
        // if -1 is among the path keys.
        int routeId = getIntent().getIntExtra("routeId", -1);
        AMapNavi aMapNavi = null;
        try {
            aMapNavi = AMapNavi.getInstance(this);
        } catch (AMapException e) {
            PLog.error(TAG, "startNavi failed occur AMap Exception while AMapNavi getInstance");
            e.printStackTrace();
            return;
        }
        // A route is selected only when paths exist and contain routeId. Otherwise startNavi runs
        // on whatever route the instance already holds.
        if (aMapNavi.getNaviPaths() != null) {
            if (aMapNavi.getNaviPaths().containsKey(routeId)) {
                aMapNavi.selectRouteId(routeId);
            }
        }
        mAMapNaviView.setNaviMode(0);
        aMapNavi.startNavi(1);
        aMapNavi.setUseInnerVoice(true); // 使用app 内部tts
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_amap_navi);
        layout_main = (RelativeLayout) findViewById(R.id.layout_main);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        mAMapNaviView.setAMapNaviViewListener(this);
        // The view receives onCreate before startNavi, so it is set up when guidance begins.
        mAMapNaviView.onCreate(savedInstanceState);
        startNavi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guidance is stopped on the instance as well as the view. A getInstance failure here is
        // only logged.
        mAMapNaviView.onDestroy();
        try {
            AMapNavi.getInstance(this).stopNavi();
        } catch (AMapException e) {
            PLog.error(TAG, "onDestroy failed occur AMap Exception while AMapNavi getInstance");
        }
    }

    @Override
    public void onLockMap(boolean isLock) {
    }

    @Override
    public boolean onNaviBackClick() {
        // Returning true marks the back click as handled after the screen is closed.
        AMapNaviActivity.this.finish();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so the navigation view follows the activity lifecycle; onResume does the same.
        mAMapNaviView.onPause();
    }

    @Override
    public void onMapTypeChanged(int mapType) {
    }

    @Override
    public void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    public void onNaviCancel() {
    }

    @Override
    public void onNaviMapMode(int isLock) {
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNaviViewShowMode(int showMode) {
    }

    @Override
    public void onNaviViewLoaded() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    private void setAmapNaviViewOptions() {
    }
}
