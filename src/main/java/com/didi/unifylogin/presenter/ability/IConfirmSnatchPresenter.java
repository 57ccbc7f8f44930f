/*
 * Adds setCell with two flags, which VerifyNewCodePresenter implements and also calls on retry.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface IConfirmSnatchPresenter extends ILoginBasePresenter {

    void setCell(boolean isRealNameBack, boolean checkChangeable);
}
