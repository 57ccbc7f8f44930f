/*
 * No-op IOrangeAssistantPresenter whose constructor logs an error naming the page. Every method
 * either does nothing or returns a fixed value, so callers can use it without null checks.
 */
package com.didi.map.sdk.assistant.orange;

import android.os.Bundle;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class EmptyOrangePresenter implements IOrangeAssistantPresenter {

    private static final String TAG = "EmptyOrangePresenter";

    public EmptyOrangePresenter(String pageName) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "ERROR! returen EmptyOrangePresenter for pageName:" + pageName);
    }

    /**
     * Reports failure, so callers see that no keyboard view was attached.
     */
    @Override
    public boolean attachKeyboardView(Bundle extra) {
        return false;
    }

    @Override
    public void bindView(IAssistantOrangeView orangeView) {

    }

    /**
     * Never reports initialisation as finished. getCurrentState returns 0 here, not the base
     * class's initial -1.
     */
    @Override
    public boolean isInitFinish() {
        return false;
    }

    @Override
    public void setStartPoi(RpcPoiBaseInfo poiInfo) {

    }

    @Override
    public void setEndPoi(RpcPoiBaseInfo poiInfo) {

    }

    @Override
    public int getCurrentState() {
        return 0;
    }

    @Override
    public void onCreate(InitParams params) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void performOrangeViewClick() {

    }

    @Override
    public void performOrangeViewWake() {

    }

    /**
     * 退出按钮的点击处理
     */
    @Override
    public void performQuitViewClick() {

    }
}
