/*
 * Password-login view contract: fills in a password, shows password errors and takes a string
 * through setChangeWay.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 *
 * 密码登录
 */
public interface ILoginPwdView  extends ILoginBaseFragment{

    void setPassword(String pwd);

    void showPwdError(String errorStr);

    void setChangeWay(String way);
}
