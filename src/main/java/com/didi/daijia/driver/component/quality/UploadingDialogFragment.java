/*
 * Holds a progress dialog and a follow-up tip dialog for an upload; the class itself is not a
 * fragment. show must run first, because it stores the FragmentManager and creates the progress
 * dialog. updateProgress rewrites the progress text. showUploadSuccess and showUploadFailure close
 * the progress dialog, replace any tip, and schedule the tip's dismissal after DISMISS_DELAY_MS
 * through the handler.
 */
package com.didi.daijia.driver.component.quality;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didichuxing.uicomponent.ProgressDialogFragment;
import com.didichuxing.uicomponent.UIUtils;

public class UploadingDialogFragment {
    public static final String LOG_TAG = "UploadingDialogFragment";

    public static final int MSG_DISMISS = 1;
    public static final int DISMISS_DELAY_MS = 3000;

    public ProgressDialogFragment progressDialog;
    public TipDialogFragment tipDialog;

    public FragmentManager fragmentManager;

    /**
     * Only used in show, so it must be set before show is called to reach the progress dialog.
     */
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so the
     * object must be created on a thread with a Looper, such as the main thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS:
                    // The tip is only dismissed while its FragmentManager is still alive.
                    if (fragmentManager != null && !fragmentManager.isDestroyed()) {
                        if (tipDialog != null) {
                            tipDialog.dismissAllowingStateLoss();
                        }
                    }

                    break;
            }
        }
    };

    public static UploadingDialogFragment create() {
        return new UploadingDialogFragment();
    }

    public void showUploadFailure() {
        showTip(R.drawable.ic_upload_failure, R.string.dialog_uploading_failure);
    }

    public void showUploadSuccess() {
        showTip(R.drawable.ic_upload_success, R.string.dialog_uploading_success);
    }

    public final void showTip(int resId, int messageId) {
        // Requires show to have run, because progressDialog and fragmentManager are set there.
        progressDialog.dismissAllowingStateLoss();

        // Clears any pending timer so an older message cannot close the new tip early, then closes
        // the old tip so only one stays up.
        handler.removeMessages(MSG_DISMISS);
        if (tipDialog != null) {
            tipDialog.dismissAllowingStateLoss();
        }
        tipDialog = TipDialogFragment.newInstance();
        tipDialog.showTip(fragmentManager, resId, BaseApplication.getApplication().getString(messageId));

        // The new tip closes itself 3000 ms later unless another showTip restarts the timer.
        handler.sendEmptyMessageDelayed(MSG_DISMISS, DISMISS_DELAY_MS);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public void updateProgress(int current, int total) {
        if (progressDialog != null) {
            // Formats the string resource with the two numbers, such as current 2 and total 5.
            progressDialog.setMessage(BaseApplication.getApplication().getString(R.string.dialog_uploading, current, total));
        } else {
            Log.getStackTraceString(new Throwable());
        }
    }

    public void show(Activity activity) {
        fragmentManager = activity.getFragmentManager();
        // The dismiss listener is attached to the new progress dialog, so setOnDismissListener has
        // no effect after this.
        progressDialog = UIUtils.createProgressDialog(fragmentManager, false);
        progressDialog.setDismissListener(dismissListener);
    }
}
