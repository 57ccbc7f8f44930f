/*
 * Email verification view contract that supplies the entered email address.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * 修改邮箱（登录后）
 */
public interface IVerifyEmailView extends ILoginBaseFragment {

    String getEmail();
}
