/*
 * Abstract adapter over SceneEventListener that gives default bodies to the extra hooks, so hosts
 * override only what they need; @Keep keeps it through code shrinking.
 */
package com.didi.sdk.safetyguard.api;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * Emergency SDK事件回调
 */
@Keep
public abstract class SceneRichEventListener implements SceneEventListener {

    /**
     * Default is an empty string; the role hook defaults to 0 and the click and permission hooks
     * do nothing.
     */
    public String onGetCommonJson() {
        return "";
    }

    @Override
    public void onRouteShareClickEvent(String routeShare) {
    }

    public void onSafetyServiceClickEvent() {
    }

    /**
     * 获取当前的录音录像权限状态
     *
     * {@link SafetyGuardViewStatus#RECORD_STATUS_STOP}、{@link SafetyGuardViewStatus#RECORD_STATUS_RECORDING}、{@link SafetyGuardViewStatus#RECORD_STATUS_CLOSED_NO_PERMISSION}
     */
    public int onGetRecordStatus() {
        // 0 equals SafetyGuardViewStatus.RECORD_INVALID_VALUE, the default record state.
        return 0;
    }

    public void requestPermissions(@NonNull String[] permissions, String describeContentOnDialog) {
        // just a hook, do nothing
    }

    public int onGetRoleOfCarMate() {
        return 0;
    }

}
