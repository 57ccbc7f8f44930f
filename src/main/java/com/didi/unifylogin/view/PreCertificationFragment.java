package com.didi.unifylogin.view;

import com.didi.unifylogin.presenter.SetPhoneCertificationPresenter;
import com.didi.unifylogin.presenter.ability.IPreCertificationPresenter;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IPreCertificationView;

/**
 * Before the real-name check (STATE_PRE_CERTIFICATION), which the number change reaches when the
 * service asks for it: the prompt the service gave; next opens its check page, and coming back
 * from it sets the new number again.
 */
public class PreCertificationFragment extends AbsPromptFragment<IPreCertificationPresenter> implements IPreCertificationView {

    @Override
    public LoginState getNowState() {
        return LoginState.STATE_PRE_CERTIFICATION;
    }

    @Override
    public IPreCertificationPresenter bindPresenter() {
        return new SetPhoneCertificationPresenter(this, context);
    }

    @Override
    public void initListener() {
        super.initListener();
        mNextButton.setOnClickListener(v -> presenter.openCertification());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CertificationController.isAlreadyCheck()) {
            LoginLog.write(TAG + " onResume certification back");
            presenter.checkResult();
        }
    }
}
