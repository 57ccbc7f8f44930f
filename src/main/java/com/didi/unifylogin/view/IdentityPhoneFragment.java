/*
 * Reuses ConfirmPhoneFragment's screen under STATE_IDENTITY_PHONE, binding
 * ConfirmIdentityPresenter so the same view drives identity confirmation.
 */
package com.didi.unifylogin.view;

import com.didi.unifylogin.presenter.ConfirmIdentityPresenter;
import com.didi.unifylogin.presenter.ability.IConfirmPhonePresenter;
import com.didi.unifylogin.utils.LoginState;

public class IdentityPhoneFragment extends ConfirmPhoneFragment {

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_IDENTITY_PHONE;
    }

    @Override
    public IConfirmPhonePresenter bindPresenter() {
        return new ConfirmIdentityPresenter(this, context);
    }
}
