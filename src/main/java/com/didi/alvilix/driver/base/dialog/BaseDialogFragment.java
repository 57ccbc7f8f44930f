/*
 * Base DialogFragment that shows and dismisses dialogs without letting fragment-state exceptions
 * escape. On Android O and later, the show paths refuse to run once the manager has saved its
 * state, and failures while dismissing, showing or in listeners are logged rather than thrown.
 * Callers set tag, canceledOnTouchOutside and the dismiss listener before showing, because the
 * show path and onCreateDialog read them then. Subclasses that return true from useEventBus are
 * registered with the default EventBus in onCreate and unregistered in onDestroy.
 */
package com.didi.alvilix.driver.base.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;

import com.didi.alvilix.driver.base.APPConstants;
import com.didi.ph.foundation.log.PLog;
import com.didi.universal.pay.sdk.util.UIUtils;

import org.greenrobot.eventbus.EventBus;

public class BaseDialogFragment extends DialogFragment {
    public static final String DEFAULT_TAG = "Dialog";
    public String tag;

    public boolean useEventBus() {
        return false;
    }

    /**
     * Read only in onCreateDialog, so changing it after the dialog exists has no effect.
     */
    public boolean canceledOnTouchOutside;
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnClickListener onClickListener;

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setTag(String tag) {
        this.tag = tag;
        // The tag is used when the fragment is added, so a change while visible only matters for
        // the next show.
        if (isVisible()) {
            PLog.warn(DEFAULT_TAG, "Dialog is showing, new dialogTag will not take effect.");
        }
    }

    public void adjustWidthToScreen() {
        if (getDialog() == null) return;
        // For example, a 1080-pixel-wide screen gives a 972-pixel dialog whose height wraps its
        // content; nothing happens before the dialog is created.
        int dialogWidth = UIUtils.getScreenWidth(getActivity()) * 90 / 100;//dialog为屏幕宽度的90%
        int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    @Override
    @Deprecated
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            PLog.errorWithStack(DEFAULT_TAG, "Exception occurs while dismiss dialog.", e);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            PLog.errorWithStack(DEFAULT_TAG, "Exception occurs while dismiss dialog.", e);
        }
    }

    public void setOnClickListener2(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void showDialog(FragmentManager manager) {
        showDialogReplacingExisting(manager, false);
    }

    /**
     * When keepExisting is false, any fragment registered under DEFAULT_TAG is removed in the same
     * transaction that adds this one. Fragments shown under a custom tag are never found by that
     * lookup, so they are left in place.
     */
    public void showDialogReplacingExisting(FragmentManager manager, boolean keepExisting) {
        PLog.info(DEFAULT_TAG, "Show dialog: " + this + ", Tag:" + tag);
        if (tag == null) {
            PLog.warnWithStack(DEFAULT_TAG, "Stacktrace", new Exception("Tag should not be null."));
        }
        // isStateSaved exists only from Android O, hence the version check. Below O, a null
        // manager reaches beginTransaction, and the resulting exception is caught and logged.
        if (APPConstants.sdkVersion >= Build.VERSION_CODES.O && (manager == null || manager.isStateSaved())) {
            PLog.error(DEFAULT_TAG, "State saved, show dialog failed.");
            return;
        }
        try {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            Fragment prev = manager.findFragmentByTag(DEFAULT_TAG);
            if (prev != null && !keepExisting) {
                fragmentTransaction.remove(prev);
            }
            // An empty or null tag falls back to DEFAULT_TAG, which makes this dialog replaceable
            // by the next showDialog call.
            if (TextUtils.isEmpty(this.tag)) {
                super.show(fragmentTransaction, DEFAULT_TAG);
            } else {
                super.show(fragmentTransaction, this.tag);
            }
        } catch (Exception e) {
            PLog.errorWithStack(DEFAULT_TAG, "show fragment failed.", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content view is set, which
        // happens only after onCreateDialog returns.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public void onDestroy() {
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            try {
                // A failing listener is only logged, so super.onDismiss still runs and the
                // fragment is still removed.
                dismissListener.onDismiss(dialog);
            } catch (Exception e) {
                PLog.errorWithStack(DEFAULT_TAG, "Dismiss error.", e);
            }
        }
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (APPConstants.sdkVersion >= Build.VERSION_CODES.O && manager.isStateSaved()) {
                PLog.error(DEFAULT_TAG, "State saved, show dialog failed.");
                return;
            }
            super.show(manager, tag);
        } catch (Exception e) {
            PLog.errorWithStack(DEFAULT_TAG, "show fragment failed.", e);
        }
    }
}
