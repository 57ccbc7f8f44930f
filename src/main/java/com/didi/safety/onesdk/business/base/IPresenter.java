package com.didi.safety.onesdk.business.base;

import com.didi.safety.onesdk.business.DetectController;

/**
 * Presenter接口，位于MVP架构中间层
 * 为Activity或Fragment提供生命周期、返回键等触发的回调方法
 * 同时提供页面标识和Presenter对应的DetectController
 */
public interface IPresenter {
    /**
     * 获取Presenter对应的页面标识
     * @return 页面id
     */
    String getPageId();

    /**
     * 获取Presenter对应的DetectController
     * @return DetectController
     */
    DetectController getDetectController();

    /**
     * Activity/Fragment的 onResume生命周期时触发
     */
    void onResume();

    /**
     * Activity/Fragment的 onPause生命周期时触发
     */
    void onPause();

    /**
     * 系统返回键按下时触发
     */
    void onBackPressed();

    /**
     * Activity/Fragment的 onDestroy生命周期时触发
     */
    void onDestroy();
}
