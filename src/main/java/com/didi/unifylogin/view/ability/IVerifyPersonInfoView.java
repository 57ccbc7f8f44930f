/*
 * Identity verification view contract with a single hook for signalling a code error.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * 身份验证
 */
public interface IVerifyPersonInfoView extends ILoginBaseFragment {

    void codeError();


}
