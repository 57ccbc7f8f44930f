package com.didi.unifylogin.view;

import android.animation.AnimatorListenerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.presenter.ConfirmPhonePresenter;
import com.didi.unifylogin.presenter.ability.IConfirmPhonePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.LoginPhoneTextWatcher;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IConfirmPhoneView;

/**
 * 确认手机号: the number whose account is retrieved (or, in {@link IdentityPhoneFragment}, checked
 * for a real-name sign-in). Next keeps the number in the flow and asks the presenter: the new
 * retrieval first has the user choose a verify way, the others look the account up.
 */
public class ConfirmPhoneFragment extends AbsLoginBaseFragment<IConfirmPhonePresenter> implements IConfirmPhoneView {

    protected View mPhoneInputLayout;
    protected EditText phoneEt;
    protected TextView phoneErrorText;

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_CONFIRM_PHONE;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_confirm_phone, container, false);
        mLoginTopInfoView = view.findViewById(R.id.login_top_view);
        mPhoneInputLayout = view.findViewById(R.id.input_phone_layout);
        phoneEt = view.findViewById(R.id.et_phone);
        phoneErrorText = view.findViewById(R.id.login_unify_phone_error_text);
        mNextButton = view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    public void initListener() {
        super.initListener();
        phoneEt.addTextChangedListener(new LoginPhoneTextWatcher(mNextButton));
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneErrorText.setVisibility(View.INVISIBLE);
                mPhoneInputLayout.setBackgroundResource(R.drawable.login_unify_edit_layout_bg);
            }
        });
        mNextButton.setOnClickListener(v -> {
            messenger.setCell(getPhone());
            if (presenter.getScene() == LoginScene.SCENE_RETRIEVE
                    && LoginPreferredConfig.isEnableNewRetrieve() == ConfigType.TREATMENT) {
                presenter.getVerifyTypes();
            } else {
                presenter.getIdentity();
            }
        });
    }

    @Override
    public void updateView() {
        super.updateView();
        setTitle(getString(R.string.login_unify_confirm_phone_title));
        mNextButton.setBtnText(getString(R.string.login_unify_confirm_phone_next));
        if (!TextUtils.isEmpty(messenger.getCell())) {
            phoneEt.setText(messenger.getCell());
        }
        showKeyBoardDelay(phoneEt, false);
    }

    @Override
    public IConfirmPhonePresenter bindPresenter() {
        return new ConfirmPhonePresenter(this, context);
    }

    @Override
    public String getPhone() {
        return phoneEt != null ? PhoneUtils.toNormalPhone(phoneEt.getText().toString()) : null;
    }

    @Override
    public void showPhoneError(String errorMsg) {
        phoneErrorText.setVisibility(View.VISIBLE);
        phoneErrorText.setText(errorMsg);
        mPhoneInputLayout.setBackgroundResource(R.drawable.login_unify_edit_error_layout_bg);
        BaseViewUtil.startShakeAnim(mPhoneInputLayout, mPhoneInputLayout.getTranslationX(), new AnimatorListenerAdapter() {
        });
    }

    @Override
    public void clearFocus() {
        phoneEt.clearFocus();
    }
}
