/*
 * Checks the email a user enters during forgot-password, then sends it with the earlier code and
 * phone to the forget-password endpoint. Errno 41004 moves the flow to setting a password; every
 * other errno is returned to SignInServiceCallback.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IVerifyEmailPresenter;
import com.didi.unifylogin.utils.LoginLawClauseUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.SignInServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyEmailView;

/**
 * 忘记密码邮箱验证逻辑
 *
 */
public class ForgetVerifyEmailPresenter extends LoginBasePresenter<IVerifyEmailView>
        implements IVerifyEmailPresenter {

    public ForgetVerifyEmailPresenter(@NonNull IVerifyEmailView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void verifyEmail() {
        // Validation only needs a non-empty value containing '@': "a@b" passes, while "ab.com"
        // fails and shows the error without sending any request.
        if (TextUtil.isEmpty(view.getEmail()) || !view.getEmail().contains("@")) {
            view.showError(context.getString(R.string.login_unify_input_right_email));
            return;
        }

        view.showLoading(null);
        // The email is stored in messenger so that ForgetSetPwdPresenter can send it again with
        // the new password.
        messenger.setEmail(view.getEmail());

        ForgetPasswordParam param = new ForgetPasswordParam(context, getSceneNum())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setEmail(messenger.getEmail());
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }

        // Built the same way as in ForgetPwdCodePresenter, plus the email; the phone follows the
        // sensitive-info switch.
        param.setPolicyNameList(LoginLawClauseUtil.INSTANCE.getSceneArray(false));
        LoginModel.getNet(context).forgetPassword(param,
                new SignInServiceCallback<BaseLoginSuccessResponse>(view, this, true) {
                    @Override
                    public boolean handleResponse(BaseLoginSuccessResponse response) {
                        switch (response.errno) {
                            case 41004:
                                transform(LoginState.STATE_SET_PWD);
                                return true;
                        }
                        // Returning false lets the shared callback deal with the errno.
                        return false;
                    }
                });
    }
}
