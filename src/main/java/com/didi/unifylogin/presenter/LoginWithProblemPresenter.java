/*
 * Offers three exits from the login-problem screen: retrieving the phone (retrieve scene,
 * confirm-phone state), certification login (certification scene, identity-phone state), and an
 * FAQ web page. Both state switches log a click event after the switch.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.presenter.ability.ILoginWithProblemPresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LoginWebUtil;

public class LoginWithProblemPresenter extends LoginBasePresenter<ILoginBaseFragment> implements ILoginWithProblemPresenter {

    public LoginWithProblemPresenter(@NonNull ILoginBaseFragment view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void gotoRetrievePhone() {
        setScene(LoginScene.SCENE_RETRIEVE);
        transform(LoginState.STATE_CONFIRM_PHONE);
        new LoginOmegaUtil("pub_no_longer_used_ck").send();
    }

    @Override
    public void gotoCertificationPage() {
        setScene(LoginScene.SCENE_CERTIFICATION_LOGIN);
        transform(LoginState.STATE_IDENTITY_PHONE);
        new LoginOmegaUtil("pub_mobile_phone_lost_ck").send();
    }

    @Override
    public void gotoProblemWeb() {
        // The FAQ URL comes from a string resource read through the hosting activity and opens in
        // LoginWebUtil's web view.
        String problemUrl = view.getBaseActivity().getString(R.string.login_problem_url_faq);
        LoginWebUtil.showWebView(view.getBaseActivity(), problemUrl, null, null, true);
    }

}
