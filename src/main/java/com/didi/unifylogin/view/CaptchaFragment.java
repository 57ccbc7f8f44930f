package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.VerifySlidePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.SlideCodeUtil;

/**
 * 安全验证 (STATE_CAPTCHA): where the flow waits when the slider check did not pass (the slider
 * SDK's answer was neither a pass nor a close). Its button starts the slider check again; a pass
 * is checked by the service and goes on to the messenger's next state, as the slider presenter does.
 */
public class CaptchaFragment extends AbsLoginBaseFragment<VerifySlidePresenter> {

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_CAPTCHA;
    }

    @Override
    public VerifySlidePresenter bindPresenter() {
        return new VerifySlidePresenter(this, context);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_captcha, container, false);
        mLoginTopInfoView = view.findViewById(R.id.login_top_view);
        mNextButton = view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    public void initListener() {
        super.initListener();
        mNextButton.setOnClickListener(v -> presenter.toSlide(SlideCodeUtil.INSTANCE.getVerifyParam(context)));
    }

    @Override
    public void updateView() {
        setTitle(getString(R.string.login_unify_captcha_title));
        setTopViewSubTitle(getString(R.string.login_unify_captcha_subtitle));
        super.updateView();
    }
}
