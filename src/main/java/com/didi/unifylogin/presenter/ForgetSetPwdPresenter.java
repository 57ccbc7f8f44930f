/*
 * Submits the new password at the end of the forgot-password flow. setPassword gathers what
 * earlier pages left in messenger (code, email, names, id number) with the stored token, encrypts
 * the phone, id number and password according to LoginPreferredConfig, and posts a forget-password
 * request. On errno 0 it saves the business status and passes the response to handToken; other
 * errnos hide loading and return false so SignInServiceCallback handles them.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.LoginBaseFillerPresenter;
import com.didi.unifylogin.presenter.ability.ISetPwdPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLawClauseUtil;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.SignInServiceCallback;
import com.didi.unifylogin.view.ability.ISetPwdView;

/**
 * 忘记密码设置密码逻辑
 *
 */
public class ForgetSetPwdPresenter extends LoginBaseFillerPresenter<ISetPwdView>
        implements ISetPwdPresenter {

    public ForgetSetPwdPresenter(@NonNull ISetPwdView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void setPassword(String curPwd) {
        // Email, names and id number are sent from messenger as they stand, so one request shape
        // serves both the code-only route and the email-verified route.
        ForgetPasswordParam forgetPasswordParam = new ForgetPasswordParam(context, getSceneNum())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setEmail(messenger.getEmail())
                .setName(messenger.getName())
                .setLastName(messenger.getLastName())
                .setTicket(LoginStore.getInstance().getToken());

        // The phone and id number share one switch: both are RSA-encrypted together or both sent
        // in plain text.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            forgetPasswordParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            forgetPasswordParam.setIdNoEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getIdNum()));
        } else {
            forgetPasswordParam.setCell(messenger.getCell());
            forgetPasswordParam.setIdNum(messenger.getIdNum());
        }
        // Upgrade encryption (mode 4 with getRSAEncryptData) takes precedence over plain RSA (mode
        // 1 with getRSAData); with neither enabled the password is sent as typed and no mode is
        // set.
        if (LoginPreferredConfig.isUpgradePasswordEncrypt()) {
            forgetPasswordParam.setPasswordEncrypt(4).
                    setNewPassword(RsaEncryptUtil.getRSAEncryptData(context, curPwd));
        } else if (LoginPreferredConfig.isPasswordEncrypt()) {
            forgetPasswordParam.setPasswordEncrypt(1).
                    setNewPassword(RsaEncryptUtil.getRSAData(context, curPwd));
        } else {
            forgetPasswordParam.setNewPassword(curPwd);
        }
        forgetPasswordParam.setPolicyNameList(LoginLawClauseUtil.INSTANCE.getSceneArray(false));
        LoginModel.getNet(context).forgetPassword(forgetPasswordParam,
                new SignInServiceCallback<BaseLoginSuccessResponse>(view, this, true) {
                    @Override
                    public boolean handleResponse(BaseLoginSuccessResponse response) {
                        switch (response.errno) {
                            case 0:
                                // The business status is saved before handToken runs, so it is
                                // already stored when token handling proceeds.
                                LoginStore.getInstance().setAndSaveBizStatus(response.getStatusData());
                                handToken(response);
                                return true;
                            default:
                                // The failure event is sent only when no user is logged in.
                                if (!OneLoginFacade.getStore().isLoginNow()) {
                                    new LoginOmegaUtil("tone_p_x_login_fail_sw")
                                            .add("errno", response.errno).send();
                                }
                                view.hideLoading();
                                return false;
                        }
                    }
                });
    }


}
