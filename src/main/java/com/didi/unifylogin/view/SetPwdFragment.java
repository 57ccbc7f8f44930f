package com.didi.unifylogin.view;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.ForgetSetPwdPresenter;
import com.didi.unifylogin.presenter.LoginSetPwdPresenter;
import com.didi.unifylogin.presenter.SetPwdPresenter;
import com.didi.unifylogin.presenter.ability.ISetPwdPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.simplifycode.LoginTextWatcher;
import com.didi.unifylogin.utils.PasswordUtils;
import com.didi.unifylogin.view.ability.ISetPwdView;

/**
 * 设置密码 (STATE_SET_PWD): the new password, sent by the scene's presenter: a forgotten password
 * signs in with it, a sign-in's filler page sets it with the session's temporary ticket and goes
 * on to the next filler, other flows set it with the session's ticket and end.
 */
public class SetPwdFragment extends AbsLoginBaseFragment<ISetPwdPresenter> implements ISetPwdView {

    private EditText passwordEt;

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_SET_PWD;
    }

    @Override
    public ISetPwdPresenter bindPresenter() {
        if (messenger.getScene() == LoginScene.SCENE_FORGETPWD) {
            return new ForgetSetPwdPresenter(this, context);
        }
        if (isLoginFlow()) {
            return new LoginSetPwdPresenter(this, context);
        }
        return new SetPwdPresenter(this, context);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_set_pwd, container, false);
        mLoginTopInfoView = view.findViewById(R.id.login_top_view);
        passwordEt = view.findViewById(R.id.et_unify_login_input_password);
        mNextButton = view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    public void initListener() {
        super.initListener();
        passwordEt.addTextChangedListener(new LoginTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String password = editable.toString();
                mNextButton.setEnabled(password.length() >= PasswordUtils.getMinDigit(false) && PasswordUtils.isValid(password));
            }
        });
        mNextButton.setOnClickListener(v -> {
            showBtnLoading();
            presenter.setPassword(passwordEt.getText().toString());
        });
    }

    @Override
    public void updateView() {
        setTitle(getString(R.string.login_unify_set_password_title));
        passwordEt.setHint(getString(R.string.login_unify_set_password_tips, PasswordUtils.getMinDigit(false)));
        super.updateView();
        showKeyBoardDelay(passwordEt, true);
    }

    /** The page's action as the service named it; the flow keeps only its state, and no caller reads it. */
    @Override
    public ActionResponse.Action getAction() {
        return null;
    }

    @Override
    public boolean forbidScreenShot() {
        return true;
    }

    @Override
    public void clearFocus() {
        passwordEt.clearFocus();
    }
}
