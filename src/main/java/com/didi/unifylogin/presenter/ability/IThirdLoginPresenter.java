/*
 * Marker type that adds nothing to ILoginHomePresenter.
 */
package com.didi.unifylogin.presenter.ability;

public interface IThirdLoginPresenter extends ILoginHomePresenter {

}
