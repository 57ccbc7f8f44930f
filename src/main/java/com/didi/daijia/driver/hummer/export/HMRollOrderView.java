/*
 * Drives one countdown dialog shared through static fields: setJoinedCount and setRollTime
 * configure it, show attaches it to an Activity and starts the countdown, and hide drops the
 * reference. Each of the first three runs prepare() first, so they may come in any order and all
 * act on the same instance until it is cleared. The callback stored by setRollTime runs when the
 * shown dialog is dismissed.
 */
package com.didi.daijia.driver.hummer.export;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.alvilix.driver.ui.dialog.CountDownDialogFragment;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.ph.foundation.log.PLog;

@KeepClassMember
@Component("HMRollOrderView")
public class HMRollOrderView {
    /**
     * Shared by every call and every script context; null means the next prepare() builds a new
     * dialog with the default tip.
     */
    static CountDownDialogFragment mDownDialogFragment;
    /**
     * Last callback handed to setRollTime, possibly null; it is read when the dialog is dismissed,
     * not when it is stored.
     */
    static JSCallback dismissCallback;

    @JsMethod("hide")
    public static void hide() {
        // Only the reference is cleared; the next configuring call or show gets a freshly built
        // dialog.
        mDownDialogFragment = null;
    }

    private static void prepare() {
        // The dialog is created lazily once, so repeated setters keep earlier settings on the same
        // instance.
        if (mDownDialogFragment == null) {
            mDownDialogFragment = new CountDownDialogFragment();
            mDownDialogFragment.setTip("正在匹配最合适的司机");
        }
    }

    @JsMethod("setJoinedCount")
    public static void setJoinedCount( final Context context, int joinedCount){
        prepare();
        // The highlight text is set only when the passed Context is itself an Activity; unlike
        // show, no HummerContext unwrapping happens here.
        if (context instanceof Activity) {
            if (mDownDialogFragment != null) {
                mDownDialogFragment.setHighlightTip(context.getString(R.string.order_dialog_highlight_tip, joinedCount));
            }
        }
    }

    @JsMethod("setRollTime")
    public static void setRollTime(int seconds, final JSCallback callBack){
        prepare();
        // 存储回调，后续使用
        HMRollOrderView.dismissCallback = callBack;
        if (mDownDialogFragment != null) {
            // Negative seconds are clamped, e.g. -5 becomes 0.
            mDownDialogFragment.setCountDownSeconds(Math.max(seconds, 0));
        }
    }

    @JsMethod("show")
    public static void show(Context context){

        prepare();
        // 从 HummerContext 中取出原始 Context
        Context baseContext = context;
        // The bridge may hand in its own context wrapper, so the underlying Context is taken to
        // reach the Activity.
        if (context instanceof HummerContext) {
            baseContext = ((HummerContext) context).getBaseContext();
        }
        if (baseContext instanceof Activity) {
            Activity activity = (Activity) baseContext;

            // 检查 Activity 是否有效
            if (activity.isFinishing() || activity.isDestroyed()) {
                PLog.error("HMRollOrderView", "Activity is finishing or destroyed, cannot show dialog");
                return;
            }
            mDownDialogFragment.setCancelable(false);

            mDownDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The reference is cleared only when a callback is stored; with none, the
                    // dismissed instance stays in the field and the next show reuses it.
                    if (dismissCallback != null) {
                        dismissCallback.call();
                        mDownDialogFragment = null;
                    }
                }
            });
            // Both listener and cancelable flag are set before the dialog is shown, and the
            // countdown is started only after showing.
            mDownDialogFragment.show(activity.getFragmentManager(), true);
            // 启动倒计时
            mDownDialogFragment.startCountDown();
        }
    }
}
