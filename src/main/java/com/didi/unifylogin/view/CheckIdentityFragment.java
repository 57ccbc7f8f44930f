package com.didi.unifylogin.view;

import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.presenter.CheckIdentityPresenter;
import com.didi.unifylogin.presenter.ability.ICheckIdentityPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.simplifycode.LoginTextWatcher;
import com.didi.unifylogin.view.ability.ICheckIdentityView;

/**
 * 检查身份 (STATE_CHECK_IDENTITY): the account holder's name and ID number, checked against the
 * account before the face check that lets the number change go on.
 */
public class CheckIdentityFragment extends AbsLoginBaseFragment<ICheckIdentityPresenter> implements ICheckIdentityView {

    private EditText nameEt;
    private EditText idNumEt;

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_CHECK_IDENTITY;
    }

    @Override
    public ICheckIdentityPresenter bindPresenter() {
        return new CheckIdentityPresenter(this, context);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_check_identity, container, false);
        mLoginTopInfoView = view.findViewById(R.id.login_top_view);
        nameEt = view.findViewById(R.id.et_name);
        idNumEt = view.findViewById(R.id.et_id_num);
        mNextButton = view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    public void initListener() {
        super.initListener();
        LoginTextWatcher filled = new LoginTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                mNextButton.setEnabled(!TextUtils.isEmpty(getUserName()) && !TextUtils.isEmpty(getUserId()));
            }
        };
        nameEt.addTextChangedListener(filled);
        idNumEt.addTextChangedListener(filled);
        mNextButton.setOnClickListener(v -> presenter.checkIdentity());
    }

    @Override
    public void updateView() {
        setTitle(getString(R.string.login_unify_check_identity_title));
        super.updateView();
        showKeyBoardDelay(nameEt, false);
    }

    @Override
    public String getUserName() {
        return nameEt.getText().toString().trim();
    }

    @Override
    public String getUserId() {
        return idNumEt.getText().toString().trim();
    }

    @Override
    public void showTitleDialog(String title, String positiveText, View.OnClickListener positive) {
        BaseViewUtil.showTitleDialog(baseActivity, title, positiveText, positive);
    }

    @Override
    public void clearFocus() {
        nameEt.clearFocus();
        idNumEt.clearFocus();
    }
}
