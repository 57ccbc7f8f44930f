package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.InputNewPhonePresenter;
import com.didi.unifylogin.presenter.VerifyCodeInputPhonePresenter;
import com.didi.unifylogin.presenter.ability.IInputNewPhonePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.LoginPhoneTextWatcher;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IInputNewPhoneView;

/**
 * 输入新手机号 (STATE_NEW_PHONE): the number the account changes to. Next hands it to the scene's
 * presenter: the host's verify-code flow checks it against the bound number and goes on to its
 * code, the number change and retrieval ask the service to set it.
 */
public class InputNewPhoneFragment extends AbsLoginBaseFragment<IInputNewPhonePresenter> implements IInputNewPhoneView {

    private EditText phoneEt;

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_NEW_PHONE;
    }

    @Override
    public IInputNewPhonePresenter bindPresenter() {
        if (messenger.getScene() == LoginScene.SCENE_VERIFY_CODE) {
            return new VerifyCodeInputPhonePresenter(this, context);
        }
        return new InputNewPhonePresenter(this, context);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_confirm_phone, container, false);
        mLoginTopInfoView = view.findViewById(R.id.login_top_view);
        phoneEt = view.findViewById(R.id.et_phone);
        mNextButton = view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    public void initListener() {
        super.initListener();
        phoneEt.addTextChangedListener(new LoginPhoneTextWatcher(mNextButton));
        mNextButton.setOnClickListener(v -> presenter.verifyPhone());
    }

    @Override
    public void updateView() {
        setTitle(getString(R.string.login_unify_input_new_phone_title));
        mNextButton.setBtnText(getString(R.string.login_unify_confirm_phone_next));
        // the host's texts, when it gives them, take the page's own title's place
        super.updateView();
        showKeyBoardDelay(phoneEt, false);
    }

    @Override
    public String getPhone() {
        return phoneEt != null ? PhoneUtils.toNormalPhone(phoneEt.getText().toString()) : null;
    }

    @Override
    public void setTopViewTitle(String title) {
        setTitle(title);
    }

    @Override
    public void clearFocus() {
        phoneEt.clearFocus();
    }
}
