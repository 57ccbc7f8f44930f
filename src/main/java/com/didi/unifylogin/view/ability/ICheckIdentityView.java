package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 *检查身份
 */
public interface ICheckIdentityView extends ILoginBaseFragment {

    /**
     * Checked against the account identity being verified.
     */
    String getUserName();

    String getUserId();
}
