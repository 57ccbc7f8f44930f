/*
 * Changes the account password: resetPassword reads the old and new password from the view,
 * encodes them according to the login config, and sends them with the token ticket and the cell
 * number. The response decides whether the flow ends, the view shows a password error, or a
 * failure event is sent.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ResetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IResetPasswordPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IRestPwdView;

public class ResetPwdPresenter extends LoginBasePresenter<IRestPwdView> implements IResetPasswordPresenter {

    public ResetPwdPresenter(@NonNull IRestPwdView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void resetPassword() {
        view.showLoading(null);
        // The scene number comes straight from the messenger here, and the token from LoginStore
        // is the ticket.
        ResetPasswordParam param = new ResetPasswordParam(context, messenger.getSceneNum()).setTicket(LoginStore.getInstance().getToken());
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }
        // The upgraded encryption check wins over the plain encryption check; each branch sends
        // its own encrypt value (4 or 1), and the plain-text branch sets none.
        if (LoginPreferredConfig.isUpgradePasswordEncrypt()) {
            param.setPasswordEncrypt(4).setPassword(RsaEncryptUtil.getRSAEncryptData(context, view.getOldPwd()))
                    .setNewPassword(RsaEncryptUtil.getRSAEncryptData(context, view.getNewPwd()));
        } else if (LoginPreferredConfig.isPasswordEncrypt()) {
            // Both passwords go through the same getRSAData helper, so the server receives them
            // encoded the same way.
            param.setPassword(RsaEncryptUtil.getRSAData(context, view.getOldPwd())).setNewPassword(RsaEncryptUtil.getRSAData(context, view.getNewPwd()))
                    .setPasswordEncrypt(1);
        } else {
            param.setPassword(view.getOldPwd()).setNewPassword(view.getNewPwd());
        }
        LoginModel.getNet(context).resetPassword(param, new LoginServiceCallback<BaseResponse>(view) {
            @Override
            public boolean handleResponse(BaseResponse response) {
                switch (response.errno) {
                    case 0:
                        // On success the flow finishes first, then the success event is sent.
                        ResetPwdPresenter.this.view.onFlowFinish(-1);
                        new LoginOmegaUtil("tone_p_x_pswdchge_success_sw").send();
                        return true;
                    case 40005:
                    // Both codes show the server's error text on the password field and count as
                    // handled.
                    case 40006:
                        ResetPwdPresenter.this.view.showPwdError(response.error);
                        return true;
                    default:
                        // Every other errno sends an event carrying that code and returns false.
                        new LoginOmegaUtil("tone_p_x_pswdchge_old_error_sw").add("errno", response.errno).send();
                        break;
                }
                return false;
            }
        });
    }
}
