package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.ForgetVerifyEmailPresenter;
import com.didi.unifylogin.presenter.LoginVerifyEmailPresenter;
import com.didi.unifylogin.presenter.ability.IVerifyEmailPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IVerifyEmailView;

/**
 * 验证邮箱 (STATE_VERIFY_EMAIL): the account's email, asked for with the code when the service
 * wants it: a forgotten password goes on to set the new one, a code sign-in signs in.
 */
public class VerifyEmailFragment extends AbsLoginBaseFragment<IVerifyEmailPresenter> implements IVerifyEmailView {

    private EditText emailEt;

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_VERIFY_EMAIL;
    }

    @Override
    public IVerifyEmailPresenter bindPresenter() {
        if (messenger.getScene() == LoginScene.SCENE_FORGETPWD) {
            return new ForgetVerifyEmailPresenter(this, context);
        }
        return new LoginVerifyEmailPresenter(this, context);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_verify_email, container, false);
        mLoginTopInfoView = view.findViewById(R.id.login_top_view);
        emailEt = view.findViewById(R.id.et_email);
        mNextButton = view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    public void initListener() {
        super.initListener();
        mNextButton.setOnClickListener(v -> presenter.verifyEmail());
    }

    @Override
    public void updateView() {
        setTitle(getString(R.string.login_unify_verify_email_title));
        super.updateView();
        showKeyBoardDelay(emailEt, false);
    }

    @Override
    public String getEmail() {
        return emailEt.getText().toString().trim();
    }

    @Override
    public void clearFocus() {
        emailEt.clearFocus();
    }
}
