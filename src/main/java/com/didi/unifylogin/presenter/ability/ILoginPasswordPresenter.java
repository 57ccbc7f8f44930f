package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/**
 * The password sign-in page's presenter: signs in with the password typed, or leaves for the
 * forgotten password's or the code's way.
 */
public interface ILoginPasswordPresenter extends ILoginBasePresenter {

    void passwordLogin(String password);

    /** Signs in with the password under a one-time request token, so the request can't be replayed. */
    void preventReplayPasswordLogin(String password);

    void forgetPwd();

    void changeLoginWay();

    /** Starts the slider check the service asked for, once the page shows. */
    void captchaCheck();
}
