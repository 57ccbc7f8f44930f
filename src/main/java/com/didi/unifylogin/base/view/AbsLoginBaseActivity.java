package com.didi.unifylogin.base.view;

import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.utils.LoginProgressDialog;
import com.didi.unifylogin.utils.LoginTimeOutProgressDialog;
import com.didi.unifylogin.utils.keyboard.LoginKeyboard;

/**
 * The base of the login module's screen: a loading dialog over its pages while the screen itself
 * waits (for the recommended way to sign in ...). Its pages share one {@link FragmentMessenger}:
 * what one page of the flow learns, the next one reads.
 */
public abstract class AbsLoginBaseActivity extends FragmentActivity {

    private final FragmentMessenger messenger = new FragmentMessenger();
    private LoginKeyboard keyboard;

    /** The flow's messenger, which every page of this screen reads and writes. */
    public FragmentMessenger getMessenger() {
        return messenger;
    }

    /**
     * The screen's safe keyboard, which the pages' password fields type on: made at the foot of the
     * screen on first use while the safe keyboard is enabled; none otherwise.
     */
    public LoginKeyboard getKeyboard() {
        if (keyboard == null && LoginPreferredConfig.isEnableSafeKeyboard()) {
            keyboard = new LoginKeyboard(this, null);
        }
        return keyboard;
    }

    /**
     * Shows the loading dialog of a request that takes long: after a while it tells the user that
     * the network is slow.
     */
    public void showTimeOutLoading(String text, boolean touchCancel) {
        LoginTimeOutProgressDialog.showDialog(this, text, getString(R.string.login_unify_loading_timeout), touchCancel, true);
    }

    public void hideTimeOutLoading() {
        LoginTimeOutProgressDialog.dismissProgressDialogFragmentSafely();
    }

    /** Shows the loading dialog with the text given; a tap does not close it. */
    public void showLoading(String text) {
        LoginProgressDialog.showDialog(this, text, false);
    }

    public void hideLoading() {
        LoginProgressDialog.dismissProgressDialogFragmentSafely();
    }
}
