/*
 * Adds two no-argument actions, checkIdentity and verifyIdentity, to ILoginBasePresenter.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface ICheckIdentityPresenter extends ILoginBasePresenter {

    void checkIdentity();

    void verifyIdentity();
}
