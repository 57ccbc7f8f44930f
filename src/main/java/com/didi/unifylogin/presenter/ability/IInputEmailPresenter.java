/*
 * Adds one no-argument action, resetEmail, to ILoginBasePresenter.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface IInputEmailPresenter extends ILoginBasePresenter {

    void resetEmail();
}
