/*
 * Adds three no-argument navigation actions to ILoginBasePresenter: gotoProblemWeb,
 * gotoRetrievePhone and gotoCertificationPage.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface ILoginWithProblemPresenter extends ILoginBasePresenter {

    void gotoProblemWeb();

    void gotoRetrievePhone();

    void gotoCertificationPage();


}
