/*
 * Adds one no-argument action, resetPassword, to ILoginBasePresenter.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface IResetPasswordPresenter extends ILoginBasePresenter {

    void resetPassword();

}
