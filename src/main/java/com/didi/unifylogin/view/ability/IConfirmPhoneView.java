package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 *确认新手机号
 */
public interface IConfirmPhoneView extends ILoginBaseFragment {

    /**
     * 获取手机号
     */
    String getPhone();

    /**
     * 显示手机号错误
     */
    void showPhoneError(String errorMsg);
}
