/*
 * Host-side hooks for the assistant. Every method has an empty or fixed default except
 * getHostMapCenter, which hosts must implement. BaseOrangePresenter calls onStatusChanged from
 * setStatus, getHostMapCenter for the map centre, and onRequestAudioPermissionDenied after a
 * denied recording request.
 */
package com.didi.map.sdk.assistant.orange;

import com.didi.map.sdk.assistant.IHintSoundPlayDone;

public abstract class HostCallBack {

    /**
     * 当前的动作执行状态
     */
    public void onStatusChanged(int status) {

    }

    /**
     * 多轮对话结束
     */
    public void onMultiTurnFinish() {

    }

    /**
     * 获取宿主地图中心点
     */
    public abstract Latlng getHostMapCenter();

    /**
     * orange view 初始化完成
     */
    public void onInitFinish() {

    }
    /**
     * 唤醒结果回调，默认返回true
     */
    public boolean onWakeupWithResult(boolean isSuccess, IHintSoundPlayDone callback) {
        // Returns true whatever isSuccess is, and the given callback is not invoked here.
        return true;
    }

    /**
     * 退出界面
     */
    public void onQuitView() {

    }

    /**
     * 当用户点击唤醒后
     */
    public void onWakeup() {

    }

    /**
     * 语音权限开关告知
     */
    public void audioPermissionForbiden(boolean isForbiden) {

    }
    /**
     * 语音权限开关告知
     */
    public void audioPermissionForbiddenInCallState(boolean isForbiden) {

    }

    /***
     * 语音权限请求失败
     */
    public void onRequestAudioPermissionDenied() {

    }

    /**
     * 获取当前的路名，默认返回null
     */
    public String getCurrentRoadName() {
        return null;
    }
}
