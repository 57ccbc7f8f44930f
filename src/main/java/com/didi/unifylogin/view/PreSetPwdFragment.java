package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.utils.LoginState;

/**
 * 设置密码 (STATE_PRE_SET_PWD): the page a password sign-in shows before the new password the
 * service asks for after it (LoginBasePresenter.goFillNextInfo); its button opens that password's
 * page (STATE_SET_PWD).
 */
public class PreSetPwdFragment extends AbsLoginBaseFragment<ILoginBasePresenter> {

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_PRE_SET_PWD;
    }

    @Override
    public ILoginBasePresenter bindPresenter() {
        return new LoginBasePresenter<>(this, context);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_pre_set_pwd, container, false);
        mLoginTopInfoView = view.findViewById(R.id.login_top_view);
        mNextButton = view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    public void initListener() {
        super.initListener();
        mNextButton.setOnClickListener(v -> presenter.transform(LoginState.STATE_SET_PWD));
    }

    @Override
    public void updateView() {
        setTitle(getString(R.string.login_unify_set_password_title));
        setTopViewSubTitle(getString(R.string.login_unify_pre_set_pwd_subtitle));
        super.updateView();
    }
}
