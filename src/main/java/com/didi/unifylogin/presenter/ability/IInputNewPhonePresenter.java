/*
 * Adds one no-argument action, verifyPhone, to ILoginBasePresenter.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface IInputNewPhonePresenter extends ILoginBasePresenter {
    void verifyPhone();
}
