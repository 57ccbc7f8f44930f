/*
 * Extends ILoginHomePresenter with one no-argument action, editPhone.
 */
package com.didi.unifylogin.presenter.ability;

public interface IOneKeyLoginPresenter extends ILoginHomePresenter {

    void editPhone();
}
