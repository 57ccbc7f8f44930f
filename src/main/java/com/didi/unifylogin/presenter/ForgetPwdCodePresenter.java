/*
 * Handles the verification-code page of the forgot-password flow. getChoices extends the base
 * choice list once and caches it in choiceItems. nextOperate copies the typed code into the shared
 * messenger, posts a forget-password request with the phone and code, and moves to the next state
 * by errno. The status-exception dialog ends the whole flow with RESULT_CANCELED instead of
 * staying on the page.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.LoginLawClauseUtil;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.SignInServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

import java.util.List;

/**
 * 忘记密码验证码逻辑
 *
 */
public class ForgetPwdCodePresenter extends BaseCodePresenter {

    public ForgetPwdCodePresenter(@NonNull IVerifyCodeView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public List<LoginChoicePopUtil.ChoiceItem> getChoices() {
        // The list is built only on the first call and later calls return the same object, so the
        // retrieve item is added at most once; a later change in login state does not rebuild it.
        if (choiceItems == null) {
            choiceItems = super.getChoices();
            // The retrieve item (id 2) appears only when nobody is logged in and retrieve is not
            // switched off in config.
            if (!OneLoginFacade.getStore().isLoginNow() && !LoginPreferredConfig.isCloseRetrieve()) {
                choiceItems.add(new LoginChoicePopUtil.ChoiceItem(2, context
                        .getString(R.string.login_unify_choice_retrieve)));
            }
        }
        return choiceItems;
    }

    @Override
    public void nextOperate() {
        view.showLoading(null);
        // The code is saved into messenger before the request so the set-password and email steps
        // can send it again.
        messenger.setCode(view.getCode());
        ForgetPasswordParam param = new ForgetPasswordParam(context, getSceneNum())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType());
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }
        // false is passed to getSceneArray, as in the other forget-password presenters here.
        param.setPolicyNameList(LoginLawClauseUtil.INSTANCE.getSceneArray(false));
        LoginModel.getNet(context).forgetPassword(param,
                new SignInServiceCallback<BaseLoginSuccessResponse>(view, this, true) {
                    @Override
                    public boolean handleResponse(BaseLoginSuccessResponse response) {
                        // The fail event is sent for every errno, including ones that move the
                        // flow forward, because it runs before the switch.
                        new LoginOmegaUtil("tone_p_x_login_fail_sw")
                                .add("errno", response.errno).send();
                        switch (response.errno) {
                            // 41004 goes straight to setting a password, while 41012 routes
                            // through email verification first; 41015 and 41006 only show prompts.
                            case 41004:
                                transform(LoginState.STATE_SET_PWD);
                                return true;
                            case 41015:
                                view.showIdentityAuthPromptInfo();
                                return true;
                            case 41006:
                                showStatusExceptionPromptInfo();
                                return true;
                            case 41012:
                                transform(LoginState.STATE_VERIFY_EMAIL);
                                return true;
                            // Any other errno marks the entered code as wrong and returns false so
                            // SignInServiceCallback can apply its own handling too.
                            default:
                                view.showCodeError();
                                return false;
                        }
                    }
                });
    }

    /**
     * The single button closes the flow as cancelled rather than letting the user retry the code.
     */
    private void showStatusExceptionPromptInfo() {
        view.showInfoDialog(context.getString(R.string.login_unify_verify_dialog_status_exception_title),
                context.getString(R.string.login_unify_verify_dialog_status_exception_message),
                context.getString(R.string.login_unify_verify_dialog_know_button),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.onFlowFinish(Activity.RESULT_CANCELED);
                    }
                });
    }

    @Override
    public void notReceiveCode() {
        view.showNoCodeDialog();
    }


}
