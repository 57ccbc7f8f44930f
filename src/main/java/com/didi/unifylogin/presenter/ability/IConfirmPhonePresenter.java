/*
 * Adds two no-argument actions, getVerifyTypes and getIdentity, to ILoginBasePresenter.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface IConfirmPhonePresenter extends ILoginBasePresenter {

    void getVerifyTypes();

    void getIdentity();
}
