package com.didi.daijia.driver.drn.turbomodules.navi;

import android.app.Activity;

import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.alvilix.driver.drn.DJCallback;

/**
 * Navigation entry points. Every method returns immediately and does its work asynchronously.
 */
public interface NavigatorService {
    /**
     * 进入首页
     */
    boolean navigateToHome();

    /**
     * 打开合乘 H5 页面
     */
    boolean gotoGjH5();

    /**
     * 打开 H5 入口页面
     */
    boolean gotoGXQCH5();

    /**
     * 通过路线开启导航
     *
     * @param routeId
     */
    boolean startNavigation(Activity activity, String routeId);

    /**
     * 结束导航
     */
    boolean stopNavigation();

    /**
     * 跳转至sdk拍照页面
     *
     * @param greatId
     */
    boolean gotoSDKPhotoValidatePage(Activity activity, String greatId, DJCallback djCallback);

    /**
     * 骑行导航
     *
     * @param startPoi
     * @param targetPoi
     */
    boolean startRideNavi(Activity activity, DDLatLng startPoi, DDLatLng targetPoi);

    /**
     * 步行导航
     *
     * @param startPoi
     * @param targetPoi
     */
    boolean startWalkNavi(Activity activity, DDLatLng startPoi, DDLatLng targetPoi);

    /**
     * Opens the passenger app via a deep link, or shows a toast if that app is not installed.
     */
    boolean gotoDidiPassengerApp(Activity activity);

    /**
     * Closes the ride/walk navigation page only when it is the top activity.
     */
    boolean stopRideNavi();
}
