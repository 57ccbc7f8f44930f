package com.didi.unifylogin.base.view.ability;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.utils.LoginState;

/**
 * What every login page shows for its presenter: loading, errors, dialogs, and the end of the flow.
 */
public interface ILoginBaseFragment {

    FragmentActivity getBaseActivity();

    FragmentMessenger getMessager();

    LoginState getNowState();

    void showLoading(String text);

    void hideLoading();

    void hideLoadingWithFail(String text);

    void showBtnLoading();

    boolean isShowingBtnLoading();

    void showError(String text);

    void showError(int resId);

    void showShortError(int resId);

    void showShortError(String text);

    void showShortCompleted(String text);

    void showShortCompleted(int resId);

    void showShortToast(String text);

    void showLongToast(int resId);

    void showLongToast(String text);

    /** Whether the page belongs to a sign-in flow (not to changing a number, a password ...). */
    boolean isLoginFlow();

    /** Asks whether a number that was another user's is the user's own account or a new one. */
    void showSecondaryNumberDialog();

    void hideSecondaryNumberDialog();

    void showInfoDialog(String title, String message, String buttonText, View.OnClickListener listener);

    void showInfoDialog(String title, String message, String confirmText, String cancelText,
                        View.OnClickListener confirmListener, View.OnClickListener cancelListener);

    void setForbidBack(boolean forbid);

    void goBack();

    /** Ends the flow with the activity result given. */
    void onFlowFinish(int result);
}
