/*
 * Builds a set-password request from the cell held by the messenger and the token in the login
 * store, and sends it through the network model. The cell and the new password are each encoded
 * according to the login config flags. Only errno 0 is handled here, by finishing the flow with
 * RESULT_OK.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.LoginBaseFillerPresenter;
import com.didi.unifylogin.presenter.ability.ISetPwdPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ISetPwdView;

/**
 * 设置密码
 */
public class SetPwdPresenter extends LoginBaseFillerPresenter<ISetPwdView> implements ISetPwdPresenter {

    public SetPwdPresenter(@NonNull ISetPwdView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void setPassword(final String inputPd) {
        // The ticket is the token currently held by the login store singleton, read when this
        // method runs.
        SetPasswordParam passwordParam = new SetPasswordParam(context,
                getSceneNum()).setTicket(LoginStore.getInstance().getToken());
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            passwordParam.setCellEncrypted(RsaEncryptUtil.getRSAData(context,
                    messenger.getCell()));
        } else {
            passwordParam.setCell(messenger.getCell());
        }
        // Password encoding is chosen in priority order. The upgrade flag wins over the plain
        // encrypt flag, so with both set the request carries mode 4 and the upgrade RSA output.
        // With neither flag set, the raw input is sent and no encrypt mode is set here.
        if (LoginPreferredConfig.isUpgradePasswordEncrypt()) {
            passwordParam.setPasswordEncrypt(4).setNewPassword(RsaEncryptUtil.getRSAEncryptData(context, inputPd));
        } else if (LoginPreferredConfig.isPasswordEncrypt()) {
            passwordParam.setNewPassword(RsaEncryptUtil.getRSAData(context, inputPd)).setPasswordEncrypt(1);
        } else {
            passwordParam.setNewPassword(inputPd);
        }

        LoginModel.getNet(context).setPassword(passwordParam, new LoginServiceCallback<BaseResponse>(view) {
            @Override
            public boolean handleResponse(BaseResponse response) {
                switch (response.errno) {
                    case 0:
                        view.onFlowFinish(Activity.RESULT_OK);
                        return true;
                    // Returning false marks any non-zero errno as not handled by this method.
                    default:
                        return false;
                }
            }
        });
    }
}
