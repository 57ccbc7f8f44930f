/*
 * A dialog base class: a title-less dialog with a transparent window, an option to register on the
 * EventBus, and show and dismiss wrappers. The wrappers log failures instead of throwing them.
 * Callers set the tag, cancelability and listeners, then call showDialog or
 * showDialogKeepExisting; both refuse to show once the FragmentManager has saved state.
 */
package com.didi.alvilix.driver.base.ui.widget.dialog;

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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.didi.alvilix.driver.base.APPConstants;
import com.didi.alvilix.driver.base.utils.UIUtils;
import com.didi.ph.foundation.log.PLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 对话框的基类，统一对话框的显示生命周期等处理
 */
public class BaseDialogFragment extends DialogFragment {

    public static final String TAG = "Dialog";

    public String dialogTag;
    /**
     * Defaults to false. It is read only in onCreateDialog, so it must be set before the dialog is
     * created, and it controls both outside-touch and back-key cancel.
     */
    public boolean cancelable;
    public DialogInterface.OnClickListener clickListener;
    public DialogInterface.OnDismissListener dismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Subclasses return true to be registered on the default EventBus from onCreate until
     * onDestroy.
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before any content is added, because window features cannot be requested after
        // that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (dialog.getWindow() != null) {
            // 设置window为透明，便于自定义布局
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Changes to cancelable after the dialog exists do not reach it.
        dialog.setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);

        return dialog;
    }

    @Override
    public void onDestroy() {
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    @Deprecated
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ex) {
            PLog.errorWithStack(TAG, "Exception occurs while dismiss dialog.", ex);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception ex) {
            PLog.errorWithStack(TAG, "Exception occurs while dismiss dialog.", ex);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The caller's listener runs first. Its exceptions are caught so that super.onDismiss
        // still runs and the fragment is still removed.
        if (dismissListener != null) {
            try {
                dismissListener.onDismiss(dialog);
            } catch (Exception e) {
                PLog.errorWithStack(TAG, "Dismiss error.", e);
            }
        }

        super.onDismiss(dialog);
    }


    public void setCancelableOnTouch(boolean cancelable) {
        this.cancelable = cancelable;
    }


    /**
     * The tag is read only when the dialog is shown, so setting it while visible only logs a
     * warning.
     */
    public void setDialogTag(String dialogTag) {
        this.dialogTag = dialogTag;
        if (isVisible()) {
            PLog.warn(TAG, "Dialog is showing, new dialogTag will not take effect.");
        }
    }

    public void adjustDialogWidth() {
        if (getDialog() != null) {
            // 90% of the screen width, e.g. 1080 px gives 972 px; the height wraps the content. It
            // does nothing before the dialog exists.
            int width = UIUtils.getScreenWidth(getActivity()) * 90 / 100;
            getDialog().getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
        }
    }

    public void setClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void showDialog(FragmentManager fm) {
        showDialogKeepExisting(fm, false);
    }

    /**
     * With keep false, a fragment already registered under the default TAG is removed in the same
     * transaction. Only TAG is looked up, not a custom dialogTag. An empty tag falls back to TAG.
     */
    public void showDialogKeepExisting(FragmentManager fm, boolean keep) {
        PLog.info(TAG, "Show dialog: " + this + ", Tag:" + dialogTag);
        if (dialogTag == null)
            PLog.warnWithStack(TAG, "Stacktrace", new Exception("Tag should not be null."));

        // isStateSaved exists only from API 26. Below that a null fm reaches beginTransaction, and
        // the resulting exception is caught and logged below.
        if (APPConstants.sdkVersion >= Build.VERSION_CODES.O && (fm == null || fm.isStateSaved())) {
            PLog.error(TAG, "State saved, show dialog failed.");
            return;
        }
        try {
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag(TAG);
            if (prev != null && !keep) {
                transaction.remove(prev);
            }
            if (TextUtils.isEmpty(dialogTag)) {
                super.show(transaction, TAG);
            } else {
                super.show(transaction, dialogTag);
            }
        } catch (Exception e) {
            PLog.errorWithStack(TAG, "show fragment failed.", e);
        }
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            // Same saved-state guard as showDialogKeepExisting. Here a null fm on any API level
            // throws inside the try and is only logged.
            if (APPConstants.sdkVersion >= Build.VERSION_CODES.O && fm.isStateSaved()) {
                PLog.error(TAG, "State saved, show dialog failed.");
                return;
            }
            super.show(fm, tag);
        } catch (Exception e) {
            PLog.errorWithStack(TAG, "show fragment failed.", e);
        }

    }
}
