/*
 * Keeps a phone-number input formatted and drives the next button from it. On each edit it first
 * enables the button only when the unformatted number is non-empty and numeric. It then rewrites
 * the field into the PhoneUtils special form whenever that form differs from the current text.
 */
package com.didi.unifylogin.utils.phone;

import android.text.Editable;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.simplifycode.LoginTextWatcher;

/**
 * 手机号业务相关的输入框监听器
 *
 * 主要逻辑是
 * 1、校验按钮是否可点
 * 2、手机号保持规范
 *
 * 可直接使用，也可以继承之后再覆盖部分方法
 */
public class LoginPhoneTextWatcher extends LoginTextWatcher {
    boolean isChanging = false;
    LoginCustomButton nextButton;

    public LoginPhoneTextWatcher(LoginCustomButton nextButton) {
        this.nextButton = nextButton;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String phone = editable.toString();
        setButtonEnabled(phone);

        String SpecialPhone = PhoneUtils.toSpecialPhone(phone);
        // editable.replace fires afterTextChanged again on this same watcher; the isChanging flag
        // makes that nested call skip the rewrite, so formatting cannot recurse into itself.
        if (!SpecialPhone.equals(phone) && !isChanging) {
            isChanging = true;
            editable.replace(0, editable.length(), SpecialPhone, 0, SpecialPhone.length());
            isChanging = false;
        }
    }

    public void setButtonEnabled(String phone) {
        String rawPhone = PhoneUtils.toNormalPhone(phone);

        if (nextButton == null) {
            return;
        }

        if (TextUtil.isEmpty(rawPhone) || !PhoneUtils.isNum(rawPhone)) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }
}
