/*
 * Base for framework DialogFragments. It styles the dialog with no title and a transparent
 * background, can block the back key, and controls cancelling on outside touch. It optionally
 * registers with EventBus and wraps show and dismiss calls so that failures are logged rather than
 * thrown. On API 26 and above, the show overloads refuse to run once the manager has saved its
 * state. Settings must be made before the dialog is created, because onCreateDialog reads them
 * once.
 */
package com.didi.alvilix.driver.base.ui;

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
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.didi.alvilix.driver.base.APPConstants;
import com.didi.alvilix.driver.base.utils.UIUtils;
import com.didi.ph.foundation.log.PLog;

import org.greenrobot.eventbus.EventBus;

/**
 * description: Some common functions for dialog
 */
public class BaseDialogFragment extends DialogFragment {

    public static final String TAG = "Dialog";
    protected DialogInterface.OnClickListener mCallback;
    protected DialogInterface.OnDismissListener mDismissListener;
    protected String dialogTag;

    private boolean mCanceledOnTouchOutside;
    private boolean mShouldShieldKeycodeBack = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses returning true from isRegisterEventBus are registered here and unregistered
        // in onDestroy, so the method must return the same value both times.
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 当需要注册eventBus时使用true
     */
    public boolean isRegisterEventBus(){
        return false;
    }

    @Deprecated
    @Override
    public void dismiss() {
        // Exceptions from dismissing, such as after state has been saved, are logged instead of
        // thrown.
        try {
            super.dismiss();
        } catch (Exception e) {
            PLog.errorWithStack(TAG, "Exception occurs while dismiss dialog.", e);
        }
    }

    @Override
    public void dismissAllowingStateLoss(){
        try{
            super.dismissAllowingStateLoss();
        } catch (Exception e){
            PLog.errorWithStack(TAG, "Exception occurs while dismiss dialog.", e);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //init dialog style
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow()!=null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Read once here, so calling setCanceledOnTouchOutside after the dialog exists does not
        // change it.
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so the dialog stays open; every other key
                // is passed on.
                return mShouldShieldKeycodeBack && (keyCode == KeyEvent.KEYCODE_BACK);
            }
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDismissListener != null){
            try {
                // A failing listener is logged so that super.onDismiss still runs.
                mDismissListener.onDismiss(dialog);
            } catch (Exception e) {
                PLog.errorWithStack(TAG, "Dismiss error.", e);
            }
        }
        super.onDismiss(dialog);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
    }

    /**
     * Sets tag for dialog.
     *
     * @param tag Tag name.
     */
    public void setDialogTag(String tag) {
        dialogTag = tag;
        // The tag is read when show is called, so a change made while the dialog is visible
        // applies only to the next show.
        if (isVisible()) {
            PLog.warn(TAG, "Dialog is showing, new dialogTag will not take effect.");
        }
    }

    /**
     * 设置宽度为屏幕宽度的90%
     */
    public void setMinWidth() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Uses integer math: a 1080 px screen gives 1080 * 90 / 100 = 972 px.
            int screenWidth = UIUtils.getScreenWidth(getActivity()) * 90 / 100;
            dialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnDialogCallback(DialogInterface.OnClickListener listener) {
        mCallback = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
    }

    public void setScreenWidth() {
        // Does nothing until the dialog has been created.
        if (getDialog() != null) {
            int screenWidth = UIUtils.getScreenWidth(getActivity());
            getDialog().getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 设置对话框正在显示时遮蔽返回键
     *
     * @param shouldShieldKeycodeBack 是否要遮蔽对话框返回键
     */
    public void setShouldShieldKeycodeBack(boolean shouldShieldKeycodeBack) {
        this.mShouldShieldKeycodeBack = shouldShieldKeycodeBack;
    }

    public void show(FragmentManager manager) {
        show(manager, false);
    }

    public void show(FragmentManager manager, boolean reuse) {
        PLog.info(TAG, "Show dialog: " + this + ", Tag:" + dialogTag);
        // A null tag only logs a warning with a stack trace; the dialog is still shown under the
        // default tag.
        if (dialogTag == null) {
            PLog.warnWithStack(TAG, "Stacktrace", new Exception("Tag should not be null."));
        }
        // isStateSaved exists on this FragmentManager only from API 26, so older versions skip
        // this check and rely on the catch below.
        if (APPConstants.sdkVersion >= Build.VERSION_CODES.O
                && (manager == null || manager.isStateSaved())) {
            PLog.error(TAG, "State saved, show dialog failed.");
            return;
        }
        try {
            FragmentTransaction ft = manager.beginTransaction();
            // Looks only under the default tag, so an earlier dialog shown with a custom dialogTag
            // is not found here.
            Fragment related_fragment = manager.findFragmentByTag(TAG);
            // With reuse false, an existing default-tag fragment is removed in the same
            // transaction that adds this one.
            if (related_fragment != null && !reuse) {
                ft.remove(related_fragment);
            }

            // An empty dialogTag falls back to the default tag "Dialog".
            if (TextUtils.isEmpty(dialogTag)) {
                super.show(ft, TAG);
            } else {
                super.show(ft, dialogTag);
            }
        } catch (Exception e) {
            PLog.errorWithStack(TAG, "show fragment failed.", e);
        }
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            // Same state-saved guard as the other show overload, for callers that pass a tag
            // directly.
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
