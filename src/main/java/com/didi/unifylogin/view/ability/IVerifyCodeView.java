/*
 * Verification-code screen contract: reads the entered code and copy flag, shows code errors, runs
 * the resend countdown, clears input, and opens no-code, voice and identity prompts.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * 用于发送短信
 */
public interface IVerifyCodeView extends ILoginBaseFragment {

    String getCode();

    void showCodeError();

    void setCountDownTime(int duration);

    void resetCodeStatus();

    void hideKeyBoard();

    void showRetryGetCode();

    void showChoicePopupMenu();  //通知修改popupMenu的宽度。

    void setNotReceiveVisibility(int visibility);

    void showNoCodeDialog();

    void voiceDialog();

    void showIdentityAuthPromptInfo();

    Boolean getCopyed();

    void cleanCode();


    void setTitle(String title);
}
