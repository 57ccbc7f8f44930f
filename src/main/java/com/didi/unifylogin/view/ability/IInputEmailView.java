package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 *输入新邮箱
 */
public interface IInputEmailView extends ILoginBaseFragment{

    /**
     * 获取新邮箱
     */
    String getNewEmail();
}
