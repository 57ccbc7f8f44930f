/*
 * Keeps one static progress dialog fragment shared across activities. showDialog creates it on
 * demand and shows it unless it is already added. Dismissing clears the reference, so the next
 * show builds a new fragment. Both methods are synchronized on the class, so their calls never
 * interleave.
 */
package com.didi.unifylogin.utils;

import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;

public class LoginProgressDialog {

    private static ProgressDialogFragment sProgressDialogFragment;

    public static synchronized void dismissProgressDialogFragmentSafely() {
        try {
            if (null != sProgressDialogFragment) {
                sProgressDialogFragment.dismiss();
            }
            // If dismiss throws, this line is skipped and the old fragment stays referenced.
            sProgressDialogFragment = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void showDialog(FragmentActivity activity, String text, boolean cancel) {
        if (activity == null) {
            return;
        }

        if (sProgressDialogFragment == null) {
            sProgressDialogFragment = new ProgressDialogFragment();
        }

        // A repeated call while the dialog is shown changes neither its text nor its cancel flag.
        if (sProgressDialogFragment.isAdded()) {
            return;
        }
        try {
            sProgressDialogFragment.setContent(text, cancel);
            sProgressDialogFragment.setIndeterminateDrawable(R.drawable.login_unify_loading_drawable);
            sProgressDialogFragment.show(activity.getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
