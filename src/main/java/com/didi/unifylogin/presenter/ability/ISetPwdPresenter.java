package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBaseFillerPresenter;

/**
 * The set-password page's presenter: sends the password the user chose.
 */
public interface ISetPwdPresenter extends ILoginBaseFillerPresenter {

    void setPassword(String password);
}
