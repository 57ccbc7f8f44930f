/*
 * Sets up the safety SDK and places a draggable safety guard view onto a FrameLayout, either an
 * activity's decor view or a given layout. The singleton's constructor first links RecordManager
 * status changes to the event bus as RecordStatusEvent and then calls init, so the SDK is set up
 * before any attach call. attachView adds nothing unless the "safety_shield" switch is on and the
 * user is logged in. When it does attach, it seeds the new DriverSafetyGuardView with the current
 * recording status, or 3 when the record-audio permission is missing.
 */
package com.didi.alvilix.driver.base.module.onealarm;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.module.safely.RecordStatusEvent;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.alvilix.record.OnRecordStatusChangeListener;
import com.didi.alvilix.record.RecordManager;
import com.didi.sdk.safety.manager.SafetyManager;
import com.didi.sdk.safetyguard.api.FloatDragLayout;
import com.didi.sdk.safetyguard.api.SafetyGuardMgr;
import com.didichuxing.apollo.sdk.Apollo;

public class DIDISafetyHelper {

    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static DIDISafetyHelper helper;

    private DIDISafetyHelper() {
        // Each recording status change is posted as a RecordStatusEvent; DriverSafetyGuardView
        // subscribes to that event to update its local status.
        RecordManager.getInstance().setRecordStatusChangeListener(new OnRecordStatusChangeListener() {
            @Override
            public void onRecordStatusChanged(int status) {
                EventManager.post(new RecordStatusEvent(status));
            }
        });

        // init runs here, so a caller never needs to call it before the first attach.
        init();
    }

    public static DIDISafetyHelper getInstance() {
        if (helper == null) {
            helper = new DIDISafetyHelper();
        }
        return helper;
    }

    /**
     * 初始化，先于任何attach调用执行
     */
    public void init() {
        SafetyManager.getInstance().initSafety(BaseApplication.getApplication(), false);
        // Online maps to 3, the pre-release environment to 2, and anything else to 1; the online check wins
        // when both are true.
        SafetyGuardMgr.setServerEnv(EnvProxy.isOnline() ? 3 : EnvProxy.isPreRelease() ? 2 : 1);
    }

    public void attachToActivity(Activity activity) {
        // The decor view is cast to FrameLayout because attachView adds its drag layer to it as a
        // child.
        attachView(activity, (FrameLayout) activity.getWindow().getDecorView());
    }

    public void attachToFrameLayout(Context context, FrameLayout frameLayout) {
        attachView(context, frameLayout);
    }

    public void attachToActivity(Activity activity, Class<?> clz) {
        // Attaches exactly like the single-argument overload.
        attachView(activity, (FrameLayout) activity.getWindow().getDecorView());
    }

    /**
     * 将安全组件绑定到frameLayout上
     */
    private void attachView(Context context, FrameLayout parent) {
        //安全圆盾总开关
        if (!Apollo.pU("safety_shield").adu()) {
            // Switch off: the method returns before any view is created or added.
            return;
        }
        if (!LogicProxy.isLogin()) {
            // Logged out: nothing is attached.
            return;
        }
        FloatDragLayout floatDragLayout = new FloatDragLayout(context);
        // MATCH_PARENT in both directions, so the drag layer covers the whole parent and
        // the guard view can be dragged anywhere in it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        floatDragLayout.setLayoutParams(layoutParams);
        // The drag layer must be in the parent before the guard view is placed inside it with
        // addDragView.
        parent.addView(floatDragLayout);
        DriverSafetyGuardView view = new DriverSafetyGuardView(context);
        // The guard view starts on the left edge, centered vertically.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        floatDragLayout.addDragView(view, params);
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        // Starting status comes from RecordManager and is replaced below when the permission check
        // fails.
        int status = RecordManager.getInstance().getRecordStatus();

        // 无录音权限
        if (!PermissionUtils.d(context, perms)) {
            // 3 is the status for missing record-audio permission;
            // DriverSafetyGuardView.onEnterForeground resets it to 0 once the permission is
            // granted.
            status = 3;
        }

        // setRecordStatus stores the value and refreshes the view at once.
        view.setRecordStatus(status);
    }
}
