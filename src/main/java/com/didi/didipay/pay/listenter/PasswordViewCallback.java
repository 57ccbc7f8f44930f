package com.didi.didipay.pay.listenter;

/**
 * 密码页面回调
 */
public interface PasswordViewCallback extends BaseViewCallback {
    /**
     * 忘记密码
     */
    void onForgetPassword();

    /**
     * 密码输入完成
     */
    void onPasswordInput(String pwd);

    /**
     * 关闭或者取消
     */
    void onPasswordCancel();

    /**
     * 键盘状态改变通知
     */
    void onKeyboardStateChanged(boolean isOpen);
}
