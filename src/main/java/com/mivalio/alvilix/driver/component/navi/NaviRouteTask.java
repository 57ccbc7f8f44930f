package com.mivalio.alvilix.driver.component.navi;

import android.app.Activity;
import android.app.FragmentManager;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.mivalio.alvilix.driver.ui.base.BaseFragment;
import com.mivalio.alvilix.driver.util.UiUtils;

/**
 * A route asked for a page: its answer leaves the navigator's listeners and the busy dialog,
 * keeps the paths (all of them when the scene lets the driver choose among them) and goes to the
 * page's listener.
 */
class NaviRouteTask extends DefaultNaviListener {

    private final BaseFragment fragment;
    private final NaviListener listener;
    private final boolean needNaviPaths;

    NaviRouteTask(Activity activity, NaviManager.RouteScene routeScene, int initStatus,
                  BaseFragment fragment, int requestCode, NaviListener listener, boolean needNaviPaths) {
        this.fragment = fragment;
        this.listener = listener;
        this.needNaviPaths = needNaviPaths;
    }

    private void finish() {
        NaviManager.removeListener(this);
        FragmentManager manager = fragment.getFragmentManager();
        if (manager != null) {
            UiUtils.dismissLoading(manager);
        }
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
        finish();
        NaviManager.updateNaviPaths(needNaviPaths);
        if (listener != null) {
            listener.onCalculateRouteSuccess(result);
        }
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
        onCalculateRouteFailure(result.getErrorCode());
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        finish();
        if (listener != null) {
            listener.onCalculateRouteFailure(errorCode);
        }
    }
}
