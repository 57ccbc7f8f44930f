/*
 * Base for dialogs whose content comes from a subclass's getRootView, shown as a titleless window
 * with a transparent background and a shared animation. show and dismiss do no fragment work
 * directly. Each clears the main-thread handler's pending tasks and posts its transaction, so of
 * several quick calls only the last one runs. onStart then sizes the window to about 71% of the
 * screen width and dims what lies behind it.
 */
package com.didi.didipay.qrcode.view.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.didi.sdk.base.privatelib.R;

/**
 * Base dialog fragment that posts show and dismiss to the main thread.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Bound to the main looper so posted work runs on the UI thread whatever thread calls in; show
     * and dismiss share it so each can cancel the other's pending task.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A zero color is fully transparent, so only the inflated layout's own background is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().getAttributes().windowAnimations = R.style.common_dialog_anim_style;
        }
        return getRootView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Window window = dialog.getWindow();
            // Example: on a 1080-pixel-wide display, 1080 * .712 = 768.96, which is truncated to
            // 768 pixels; the height follows the content.
            int width = (int) (metrics.widthPixels * .712);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = window.getAttributes();
            // The dim amount only takes effect because FLAG_DIM_BEHIND is set on the next line.
            params.dimAmount = 0.4f;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(params);
        }
    }

    @Override
    public void show(@NonNull final FragmentManager manager, final String tag) {
        if (manager == null) {
            throw new IllegalArgumentException("manager is null");
        }
        // A null or empty tag falls back to one fixed name, so untagged dialogs replace one
        // another.
        final String t = TextUtils.isEmpty(tag) ? "__didi_AlertDialogFragment" : tag;
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                // The manager can be destroyed between posting and running, and adding a fragment
                // then would fail.
                if (manager.isDestroyed()) {
                    return;
                }
                Fragment fragment = manager.findFragmentByTag(t);
                // This fragment is already added under the tag, so it is not added a second time.
                if (fragment == BaseDialogFragment.this) {
                    return;
                }
                // A different dialog holding the same tag is dismissed so the new one takes its
                // place.
                if (fragment != null && (fragment instanceof DialogFragment)) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }

                FragmentTransaction ft = manager.beginTransaction();
                ft.add(BaseDialogFragment.this, t);
                // Allows the commit after the host's state is saved, accepting that the add may be
                // lost on restore.
                ft.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void dismissAllowingStateLoss() {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs DialogFragment's own dismissal; any exception it throws is caught and
                    // dropped.
                    BaseDialogFragment.super.dismissAllowingStateLoss();
                } catch (Exception e) {}
            }
        });
    }

    @Override
    public void dismiss() {
        // Routes to the same posted, state-loss-tolerant path.
        dismissAllowingStateLoss();
    }

    /**
     * Subclasses return the content view; it is called from onCreateView each time the view is
     * created.
     */
    abstract View getRootView(LayoutInflater inflater, ViewGroup container);
}
