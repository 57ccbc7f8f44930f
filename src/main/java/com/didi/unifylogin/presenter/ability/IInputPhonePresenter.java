/*
 * Extends ILoginHomePresenter with goLogin, which takes an int type, and retrieveAccount.
 */
package com.didi.unifylogin.presenter.ability;

public interface IInputPhonePresenter extends ILoginHomePresenter {

    void goLogin(int type);

    void retrieveAccount();
}
