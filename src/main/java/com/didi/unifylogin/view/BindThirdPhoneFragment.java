package com.didi.unifylogin.view;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.utils.LoginState;

/**
 * 绑定手机号 (STATE_BIND_THIRD_PHONE): a third-party account the service asks to bind (41011), or
 * the one-key bind page's other number, takes the number on the number page; the flow is marked
 * as a bind, as the one-key bind page marks it.
 */
public class BindThirdPhoneFragment extends InputPhoneFragment {

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_BIND_THIRD_PHONE;
    }

    @Override
    public void updateView() {
        super.updateView();
        setTitle(getString(R.string.login_unify_one_key_bind_title));
        setTopViewSubTitle(getString(R.string.login_unify_bind_phone_subtitle));
        messenger.setNeedBind(true);
    }
}
