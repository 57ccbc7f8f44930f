/*
 * Declares the shared home-presenter actions and a list of third-party login entries.
 * loginTypeNotAvailable has an empty default, so implementers need not override it.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

import java.util.List;

public interface ILoginHomePresenter extends ILoginBasePresenter {

    void toLogin();

    void nextOperate();

    void loginWithProblem();

    List<AbsThirdPartyLoginBase> getThirdPartyLoginList();

    default void loginTypeNotAvailable() {

    }
}
