/*
 * Adds verifyFace and onOtherWayClick, which takes an int type, to ILoginBasePresenter.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface IPreFacePresenter extends ILoginBasePresenter {

    void verifyFace();

    void onOtherWayClick(int type);
}
