package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.RequestTokenParam;
import com.didi.unifylogin.base.net.pojo.request.SignInByPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.RequestTokenResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.ILoginPasswordPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLawClauseUtil;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.SlideCodeUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.utils.simplifycode.SignInServiceCallback;
import com.didi.unifylogin.view.ability.ILoginPwdView;

/**
 * The password sign-in page's presenter: the number the flow carries signs in with the password
 * typed. A refusal is shown at the password's field; a sign-in the service holds back for the
 * slider check starts that check, and a passed slider opens the password page again, which signs
 * in with the password typed before.
 */
public class LoginPasswordPresenter extends LoginBasePresenter<ILoginPwdView> implements ILoginPasswordPresenter {

    /** The service's answer that the number must pass the slider check first (as verifySlider asks again). */
    private static final int ERRNO_SLIDER_NEEDED = 41055;

    /** Whether the service asked for the slider check and it has not started yet. */
    private boolean sliderAsked;
    /** Whether this page started the slider: it keeps its held password for the page a passed slider opens. */
    private boolean sliderStarted;

    public LoginPasswordPresenter(@NonNull ILoginPwdView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void updateView() {
        view.setChangeWay(context.getString(R.string.login_unify_login_by_code));
    }

    @Override
    public void passwordLogin(String password) {
        view.showBtnLoading();
        signIn(password, null);
    }

    @Override
    public void preventReplayPasswordLogin(final String password) {
        view.showBtnLoading();
        LoginModel.getNet(context).requestToken(new RequestTokenParam(context, getSceneNum()),
                new LoginServiceCallback<RequestTokenResponse>(view, false) {
                    @Override
                    public boolean handleResponse(RequestTokenResponse response) {
                        if (response.errno == 0 && !TextUtils.isEmpty(response.requestToken)) {
                            signIn(password, response.requestToken);
                            return true;
                        }
                        view.hideLoading();
                        return false;
                    }
                });
    }

    private void signIn(String password, String requestToken) {
        SignInByPasswordParam param = new SignInByPasswordParam(context, getSceneNum())
                .setRequestToken(requestToken);
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }
        // as the set-password pages seal it: the upgraded type first, then RSA, else in the clear
        if (LoginPreferredConfig.isUpgradePasswordEncrypt()) {
            param.setPasswordEncrypt(4).setPassword(RsaEncryptUtil.getRSAEncryptData(context, password));
        } else if (LoginPreferredConfig.isPasswordEncrypt()) {
            param.setPasswordEncrypt(1).setPassword(RsaEncryptUtil.getRSAData(context, password));
        } else {
            param.setPassword(password);
        }
        param.setPolicyNameList(LoginLawClauseUtil.INSTANCE.getSceneArray(false));
        LoginModel.getNet(context).signInByPassword(param,
                new SignInServiceCallback<BaseLoginSuccessResponse>(view, this, true) {
                    @Override
                    public boolean handleResponse(BaseLoginSuccessResponse response) {
                        switch (response.errno) {
                            case 0:
                                LoginStore.getInstance().setAndSaveBizStatus(response.getStatusData());
                                handToken(response);
                                return true;
                            case ERRNO_SLIDER_NEEDED:
                                // a passed slider opens the password page again, which signs in with this password
                                messenger.setNextState(LoginState.STATE_PASSWORD).setHeldPassword(password);
                                sliderAsked = true;
                                captchaCheck();
                                return true;
                            default:
                                if (!OneLoginFacade.getStore().isLoginNow()) {
                                    new LoginOmegaUtil("tone_p_x_login_fail_sw")
                                            .add("errno", response.errno).send();
                                }
                                view.hideLoading();
                                if (TextUtils.isEmpty(response.error)) {
                                    return false;
                                }
                                view.showPwdError(response.error);
                                return true;
                        }
                    }
                });
    }

    @Override
    public void forgetPwd() {
        setScene(LoginScene.SCENE_FORGETPWD);
        transform(LoginState.STATE_CODE);
    }

    @Override
    public void changeLoginWay() {
        setScene(LoginScene.SCENE_CODE_LOGIN);
        transform(LoginState.STATE_CODE);
    }

    @Override
    public void captchaCheck() {
        String password = messenger.getHeldPassword();
        if (!sliderAsked) {
            if (password != null && !sliderStarted) {
                messenger.setHeldPassword(null);
                if (LoginPreferredConfig.isEnableReplayPrevention()) {
                    preventReplayPasswordLogin(password);
                } else {
                    passwordLogin(password);
                }
            }
            return;
        }
        sliderAsked = false;
        sliderStarted = true;
        new VerifySlidePresenter(view, context).toSlide(SlideCodeUtil.INSTANCE.getVerifyParam(context));
    }
}
