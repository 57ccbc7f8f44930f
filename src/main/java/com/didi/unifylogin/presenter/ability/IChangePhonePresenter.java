/*
 * Adds one no-argument action, getVerifyTypes, to ILoginBasePresenter.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface IChangePhonePresenter extends ILoginBasePresenter {

    void getVerifyTypes();
}
