package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * 输入新手机号 (the page where the user enters the number an account changes to).
 */
public interface IInputNewPhoneView extends ILoginBaseFragment {

    /** The number as entered. */
    String getPhone();

    void setTopViewTitle(String title);

    void setTopViewSubTitle(String subTitle);
}
