/*
 * Sets a new password for the cell held in the messenger, using the store's temporary token as the
 * ticket. On success it continues to the next fill-in step, and on failure it logs a fail event
 * when no login is in progress.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.LoginBaseFillerPresenter;
import com.didi.unifylogin.presenter.ability.ISetPwdPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ISetPwdView;

public class LoginSetPwdPresenter extends LoginBaseFillerPresenter<ISetPwdView> implements ISetPwdPresenter {

    public LoginSetPwdPresenter(@NonNull ISetPwdView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void setPassword(String pwd) {
        SetPasswordParam setPasswordParam = new SetPasswordParam(context, getSceneNum())
                .setTicket(LoginStore.getInstance().getTemporaryToken());
        // The cell is sent either RSA-encrypted or plain, depending on the sensitive-info flag.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            setPasswordParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            setPasswordParam.setCell(messenger.getCell());
        }
        // The upgrade flag wins over the plain password flag: upgrade uses getRSAEncryptData with
        // passwordEncrypt 4, otherwise getRSAData with 1, and with neither flag the password goes
        // out unencoded and no passwordEncrypt is set.
        if (LoginPreferredConfig.isUpgradePasswordEncrypt()) {
            setPasswordParam.setPasswordEncrypt(4).setNewPassword(RsaEncryptUtil.getRSAEncryptData(context, pwd));
        } else if (LoginPreferredConfig.isPasswordEncrypt()) {
            setPasswordParam.setNewPassword(RsaEncryptUtil.getRSAData(context, pwd)).setPasswordEncrypt(1);
        } else {
            setPasswordParam.setNewPassword(pwd);
        }

        LoginModel.getNet(context).setPassword(setPasswordParam, new LoginServiceCallback<BaseResponse>(view) {

            @Override
            public boolean handleResponse(BaseResponse response) {
                switch (response.errno) {
                    case 0: // 成功
                        // Hands off to the filler base presenter for whatever profile step comes
                        // next.
                        goFillNextInfo();
                        return true;
                }

                // The fail event is sent only when the store reports no login in progress;
                // returning false leaves the error to the callback's default handling.
                if(!OneLoginFacade.getStore().isLoginNow()) {
                    new LoginOmegaUtil("tone_p_x_login_fail_sw")
                            .add("errno", response.errno).send();
                }
                return false;
            }
        });
    }
}
