/*
 * Handles entry of the replacement phone number. updateView applies an optional title and subtitle
 * from the text adapter. verifyPhone normalises the typed number and rejects it with a warning
 * when it equals the adapter's bound phone. Otherwise it stores the number as the messenger's new
 * cell and moves to STATE_NEW_CODE.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.presenter.ability.IInputNewPhonePresenter;
import com.didi.unifylogin.utils.LangLoginUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IInputNewPhoneView;

/**
 * 输入换绑手机号的逻辑处理
 */
public class VerifyCodeInputPhonePresenter extends LoginBasePresenter<IInputNewPhoneView>
        implements IInputNewPhonePresenter {

    public VerifyCodeInputPhonePresenter(@NonNull IInputNewPhoneView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void updateView() {
        super.updateView();

        String normalText = LoginPreferredConfig.getTextAdapter(messenger).getInputNewPhoneTitle(context);

        // Each text is applied only when non-empty, so an adapter returning null or blank keeps
        // the view's existing text.
        if (!TextUtils.isEmpty(normalText)) {
            view.setTopViewTitle(normalText);
        }

        normalText = LoginPreferredConfig.getTextAdapter(messenger).getInputNewPhoneSubTitle(context);

        if (!TextUtils.isEmpty(normalText)) {
            view.setTopViewSubTitle(normalText);
        }
    }

    @Override
    public void verifyPhone() {
        String cell = PhoneUtils.toNormalPhone(view.getPhone());
        //新手机号输入后如果和老手机号相等,提示不能输入同样的手机号
        String binedPhone = LoginPreferredConfig.getTextAdapter(messenger).getInputNewPhoneTel(context);
        // The check compares the normalised number and is skipped when the adapter returns null,
        // in which case any number passes.
        if (binedPhone != null && binedPhone.equals(cell)) {
            BaseViewUtil.showShortWarning(context,
                    LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_str_input_new_phone));
        } else {
            // The new cell is stored before the state change so it is already in place for
            // whatever step next reads getNewCell.
            getMessenger().setNewCell(cell);
            transform(LoginState.STATE_NEW_CODE);
        }

    }
}
