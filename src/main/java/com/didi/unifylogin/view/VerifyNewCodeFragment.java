package com.didi.unifylogin.view;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.presenter.BaseCodePresenter;
import com.didi.unifylogin.presenter.VerifyCodeInputCodePresenter;
import com.didi.unifylogin.presenter.VerifyNewCodePresenter;
import com.didi.unifylogin.utils.LoginState;

/**
 * The new number's code page (STATE_NEW_CODE): the code page, with the code sent to the number
 * that {@link InputNewPhoneFragment} took. The host's verify-code flow checks the code and ends;
 * the number change and retrieval set the new number with it.
 */
public class VerifyNewCodeFragment extends VerifyCodeFragment {

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_NEW_CODE;
    }

    @Override
    public BaseCodePresenter bindPresenter() {
        if (messenger.getScene() == LoginScene.SCENE_VERIFY_CODE) {
            return new VerifyCodeInputCodePresenter(this, context);
        }
        return new VerifyNewCodePresenter(this, context);
    }
}
