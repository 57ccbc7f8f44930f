/*
 * Finishes a code sign-in that also needs an email. It checks the typed email, then sends it with
 * the code, code type and cell already held in the messenger, plus the policy names, to
 * signInByCode. On errno 0 it saves the business status and hands over the token; otherwise it
 * hides loading and defers to the callback.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IVerifyEmailPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLawClauseUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.SignInServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyEmailView;

public class LoginVerifyEmailPresenter extends LoginBasePresenter<IVerifyEmailView> implements IVerifyEmailPresenter {

    public LoginVerifyEmailPresenter(@NonNull IVerifyEmailView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void verifyEmail() {
        // Only checks for a non-empty value containing "@", so "a@" passes; a failing value
        // returns before any loading is shown.
        if (TextUtil.isEmpty(view.getEmail()) || !view.getEmail().contains("@")) {
            view.showError(context.getString(R.string.login_unify_input_right_email));
            return;
        }
        view.showLoading(null);
        // Stored first because the request below reads the email back from the messenger.
        messenger.setEmail(view.getEmail());

        final SignInByCodeParam signInByCodeParam = new SignInByCodeParam(context, getSceneNum())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setEmail(messenger.getEmail());
        // The cell is sent either RSA-encrypted or plain, depending on the sensitive-info flag.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            signInByCodeParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            signInByCodeParam.setCell(messenger.getCell());
        }
        signInByCodeParam.setPolicyNameList(LoginLawClauseUtil.INSTANCE.getSceneArray(false));
        LoginModel.getNet(context).signInByCode(signInByCodeParam, new SignInServiceCallback<SignInByCodeResponse>(view, this, true) {

            @Override
            public boolean handleResponse(SignInByCodeResponse response) {
                switch (response.errno) {
                    case 0:
                        // The business status is saved before handToken so it is in the store when
                        // the token is processed.
                        LoginStore.getInstance().setAndSaveBizStatus(response.getStatusData());
                        handToken(response);
                        return true;
                }
                // Non-zero errno hides loading and returns false for the callback's default
                // handling.
                view.hideLoading();
                return false;
            }
        });
    }
}
