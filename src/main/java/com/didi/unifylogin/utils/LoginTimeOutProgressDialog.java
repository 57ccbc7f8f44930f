/*
 * Shows and hides one shared loading dialog fragment for request progress, with an optional
 * time-out message. showDialog creates the static fragment on first use, configures it and shows
 * it. dismissProgressDialogFragmentSafely dismisses it and clears the field, so the next show
 * builds a new one.
 */
package com.didi.unifylogin.utils;

import androidx.fragment.app.FragmentActivity;

/**
 *  展示接口请求loading
 */
public class LoginTimeOutProgressDialog {

    private static TimeOutProgressDialogFragment sProgressDialogFragment;


    public static synchronized void showDialog(FragmentActivity activity, String content, String showTimeOutContent, boolean canCancel, boolean isShowTimeOut) {

        if (activity == null) {
            return;
        }

        if (sProgressDialogFragment == null) {
            sProgressDialogFragment = new TimeOutProgressDialogFragment();
        }

        // A dialog already on screen is left as it is, so a second call does not replace its text
        // or time-out settings.
        if (sProgressDialogFragment.isAdded()) return;

        try {
            sProgressDialogFragment.setContent(content, canCancel);
            sProgressDialogFragment.setShowTimeOut(showTimeOutContent,isShowTimeOut);
            sProgressDialogFragment.show(activity.getSupportFragmentManager(), null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static synchronized void dismissProgressDialogFragmentSafely() {
        try {
            if (sProgressDialogFragment != null) {
                sProgressDialogFragment.dismiss();
            }
            sProgressDialogFragment = null;
        }catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
