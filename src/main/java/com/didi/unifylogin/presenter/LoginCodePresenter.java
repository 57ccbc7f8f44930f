package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLawClauseUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.SignInServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

/**
 * 验证码登录: the code sign-in (the number's default way, and the face sign-in's turn to the
 * code). The number and the code typed go to the service as LoginVerifyEmailPresenter sends them
 * after it: 0 keeps the session, 41012 asks for the account's email first (that presenter signs
 * in with the code kept here), any other answer marks the code wrong.
 */
public class LoginCodePresenter extends BaseCodePresenter {

    public LoginCodePresenter(@NonNull IVerifyCodeView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void nextOperate() {
        view.showLoading(null);
        messenger.setCode(view.getCode());
        SignInByCodeParam param = new SignInByCodeParam(context, getSceneNum())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType());
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }
        param.setPolicyNameList(LoginLawClauseUtil.INSTANCE.getSceneArray(false));
        LoginModel.getNet(context).signInByCode(param, new SignInServiceCallback<SignInByCodeResponse>(view, this, true) {
            @Override
            public boolean handleResponse(SignInByCodeResponse response) {
                switch (response.errno) {
                    case 0:
                        LoginStore.getInstance().setAndSaveBizStatus(response.getStatusData());
                        handToken(response);
                        return true;
                    case 41012:
                        transform(LoginState.STATE_VERIFY_EMAIL);
                        return true;
                    default:
                        view.showCodeError();
                        return false;
                }
            }
        });
    }
}
