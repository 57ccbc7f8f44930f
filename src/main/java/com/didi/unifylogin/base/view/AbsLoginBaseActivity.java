package com.didi.unifylogin.base.view;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.utils.LoginProgressDialog;

/**
 * The base of the login module's screen: a loading dialog over its pages while the screen itself
 * waits (for the recommended way to sign in ...).
 */
public abstract class AbsLoginBaseActivity extends FragmentActivity {

    /** Shows the loading dialog with the text given; a tap does not close it. */
    public void showLoading(String text) {
        LoginProgressDialog.showDialog(this, text, false);
    }

    public void hideLoading() {
        LoginProgressDialog.dismissProgressDialogFragmentSafely();
    }
}
