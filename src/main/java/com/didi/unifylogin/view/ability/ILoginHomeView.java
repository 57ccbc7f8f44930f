/*
 * Shared contract for login entry screens around the user agreement: showing its tip, ticking the
 * checkbox, reporting whether it was agreed, and opening the agreement dialog with a callback.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.callback.CallbackManager;

public interface ILoginHomeView extends ILoginBaseFragment{

    void showLawTip(); //显示用户协议的提示串

    /**
     * 软键盘弹出时勾选协议
     * @param isArguement
     */
    void updateCheckState(boolean isArguement);
    /**
     * 点击下一步时需要判断用户是否同意了协议
     */
    boolean isAgreeLaw();

    /**
     *协议弹窗
     */
    void showLawDialog(CallbackManager.LawDialogCallback callback);
}
