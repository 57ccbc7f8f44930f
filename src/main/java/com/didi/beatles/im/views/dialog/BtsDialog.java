/*
 * Wraps one progress or alert dialog fragment so it can be shown as non-cancelable and later
 * dismissed, either at once or through a task posted to a lifecycle controller. The owning
 * activity is held only weakly. Before each show or dismiss, check confirms that a dialog was set
 * and that the activity still exists, is not finishing and is a FragmentActivity. If any test
 * fails, the call silently does nothing, so setDialog must come first.
 */
package com.didi.beatles.im.views.dialog;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.beatles.im.common.BtsLifecycleHandler;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

import java.lang.ref.WeakReference;

public class BtsDialog {
    private DialogFragment dialog;

    private WeakReference<Activity> activityRef;

    public BtsDialog(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setDialog(DialogFragment dialog) {
        // Other fragment types throw IllegalArgumentException and leave any earlier dialog in
        // place; null fails both tests and also throws.
        if (dialog instanceof ProgressDialogFragment
                || dialog instanceof AlertDialogFragment) {
            this.dialog = dialog;
        } else throw new IllegalArgumentException(
                "BtsDialog only accept ProgressDialogFragment or AlertDialogFragment.");
    }

    public void show(@Nullable BtsLifecycleHandler.Controller controller,
                     @NonNull final FragmentManager manager,
                     final String tag) {
        // With a controller, showing waits until the posted task runs; with null, it happens
        // immediately on the caller's thread.
        if (controller != null) {
            controller.post(new Runnable() {
                @Override
                public void run(){
                    showInternal(manager, tag);
                }
            });
        } else {
            showInternal(manager, tag);
        }
    }

    final void showInternal(FragmentManager manager, String tag) {
        if (!check()) {
            return;
        }
        // Back presses cannot close it, so a dismiss call is needed.
        dialog.setCancelable(false);
        dialog.show(manager, tag);
    }

    /**
     * Unlike show, this dereferences controller without a null test.
     */
    public void dismiss(BtsLifecycleHandler.Controller controller) {
        controller.post(new Runnable() {
            @Override
            public void run(){
                dismissInternal();
            }
        });
    }

    final void dismissInternal() {
        if (!check()) {
            return;
        }
        this.dialog.dismiss();
    }

    public void dismiss() {
        dismissInternal();
    }

    private boolean check() {
        if (dialog == null) {
            return false;
        }
        if (activityRef == null
                || activityRef.get() == null) {
            return false;
        }
        Activity activity = activityRef.get();
        if (activity == null
                || activity.isFinishing()) {
            return false;
        }
        if (!(activity instanceof FragmentActivity)) {
            return false;
        }
        // Only this activity's manager is tested; show uses the manager passed by the caller.
        FragmentManager manager = ((FragmentActivity)activity).getSupportFragmentManager();
        return manager != null;
    }

    public interface Callback {
        void onSubmit();
        void onCancel();
    }
}
