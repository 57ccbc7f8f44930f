package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBaseFillerPresenter;

/**
 * Presenter ability of the page where a new user fills in the name, the email and a promo code.
 */
public interface IInputInfoPresenter extends ILoginBaseFillerPresenter {

    /** Sends what the page holds. */
    void fillInInfo();
}
