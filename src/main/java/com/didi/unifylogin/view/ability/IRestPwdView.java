/*
 * Password-reset view contract that supplies old and new passwords and shows password errors.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface IRestPwdView  extends ILoginBaseFragment {

    String getOldPwd();

    String getNewPwd();

    void showPwdError(String errorStr);

}
