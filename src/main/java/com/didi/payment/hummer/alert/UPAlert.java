/*
 * Shows alert dialogs for script callers and reports a confirm back through a JSCallback. The
 * weakly held Context must still be a FragmentActivity when an alert is shown; if it is not,
 * showAlert gives up, while the callback variants fall back to an activity from the stack manager.
 * Every text argument goes through toString, so none may be null.
 */
package com.didi.payment.hummer.alert;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.adapter.navigator.impl.ActivityStackManager;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.hummer.HummerBase;

import java.lang.ref.WeakReference;
import java.util.Map;

public class UPAlert {
    public static final String TAG = "UPAlertManager";
    /**
     * Weak, so a UPAlert does not keep a destroyed Activity reachable.
     */
    public WeakReference<Context> contextRef;

    public UPAlert(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Passes null where the other variants pass a confirm callback, so nothing is reported to
     * script.
     */
    public void showAlert(Object title, Object button) {
        if (contextRef == null || contextRef.get() == null ||
                !(contextRef.get() instanceof FragmentActivity)) {
            PayLogUtils.warn(HummerBase.TAG, TAG, "alert failed, sContext not valid.");
            return;
        }
        PayLogUtils.info(HummerBase.TAG, TAG, "show alert, title: " + title + ", button: " + button);
        PayChinaDialog.showActivityButtonDialog((FragmentActivity) contextRef.get(),
                title.toString(), button.toString(), null);
    }

    /**
     * Null options keep the dialog cancelable.
     */
    public void showAlertWithCallback(Object title, Object subTitle, Object btnText, final JSCallback callback) {
        showAlertWithOptions(title, subTitle, btnText, null, callback);
    }

    public void showAlertWithOptions(Object title, Object subTitle, Object btnText, Map<String, Object> options,
                                     final JSCallback callback) {
        final JSCallback jsCallback = callback;
        boolean cancelable = true;
        // cancelable defaults to true; only a Boolean stored under "cancelable" changes it, and a
        // value of another type makes the cast throw ClassCastException.
        if (options != null) {
            Boolean cancelableOption = (Boolean) options.get("cancelable");
            if (cancelableOption != null) {
                cancelable = cancelableOption;
            }
        }
        // When the stored context is unusable, the dialog is shown through the fallback activity
        // with its own fragment manager. Both branches return, so the cast of the stored context
        // below runs only when it is a FragmentActivity.
        if (contextRef == null || contextRef.get() == null ||
                !(contextRef.get() instanceof FragmentActivity)) {
            // 无可用 Context 时退回到栈顶 Activity
            Activity activity = ActivityStackManager.f().h();
            // The top Activity must be a FragmentActivity. Finishing or destroyed
            // activities are skipped so the dialog is not attached to a dead window.
            if (activity instanceof FragmentActivity && !activity.isFinishing() && !activity.isDestroyed()) {
                PayLogUtils.info(HummerBase.TAG, TAG, "show alert, title: " + title + ", button: " + btnText);
                PayChinaDialog.showCancelableDialog(activity, ((FragmentActivity) activity).
                        getSupportFragmentManager(), title.toString(), subTitle.toString(), btnText.toString(),
                        cancelable, new PayChinaDialog.OkCallback() {
                            @Override
                            public void onConfirm() {
                                // Confirm is reported as the string "1"; with a null callback the
                                // dialog still shows but reports nothing.
                                if (jsCallback != null) {
                                    jsCallback.call("1");
                                }
                            }
                        });
                return;
            } else {
                PayLogUtils.warn(HummerBase.TAG, TAG, "alert failed, sContext not valid.");
                return;
            }
        }
        PayLogUtils.info(HummerBase.TAG, TAG, "show alert, title: " + title + ", button: " + btnText);
        // Same dialog and confirm reporting as the fallback path, shown through the stored
        // FragmentActivity.
        PayChinaDialog.showActivityCancelableDialog((FragmentActivity) contextRef.get(), title.toString(),
                subTitle.toString(), btnText.toString(), cancelable, new PayChinaDialog.OkCallback() {
                    @Override
                    public void onConfirm() {
                        if (jsCallback != null) {
                            jsCallback.call("1");
                        }
                    }
                });
    }


}
