/*
 * View contract for an email-setup screen driven by an integer state and a send time, plus error
 * and activation dialogs.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface IPreSetEmailView extends ILoginBaseFragment {

    /**
     * 通过状态更新UI
     */
    void upDateByState(int state,long send_time);

    /**
     * 验证邮箱异常
     */
     //todo 待明确此方法命名意义
    void showErrorView();

    /**
     *
     * 激活邮箱弹窗
     */
    void showActivateDialog();
}
