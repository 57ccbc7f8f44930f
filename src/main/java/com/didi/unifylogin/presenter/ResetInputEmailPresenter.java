/*
 * Submits a new email address for the current account and moves to the code page when the server
 * asks for verification. resetEmail reads the address from the view, keeps it on the shared
 * messenger, and sends it with the token ticket and the cell number, which is RSA-encrypted when
 * sensitive-info encryption is on.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ResetEmailParam;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IInputEmailPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IInputEmailView;

public class ResetInputEmailPresenter extends LoginBasePresenter<IInputEmailView> implements IInputEmailPresenter {

    public ResetInputEmailPresenter(@NonNull IInputEmailView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void resetEmail() {
        view.showLoading(null);
        // The request reads the address back from the messenger, so the messenger and the request
        // always carry the same value.
        messenger.setNewEmail(view.getNewEmail());
        ResetEmailParam param = new ResetEmailParam(context, getSceneNum()).setNewEmail(messenger.getNewEmail()).setTicket(LoginStore.getInstance().getToken());
        // Only one of the two cell fields is filled: the encrypted one when the config asks for
        // it, otherwise the plain number.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context,messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }
        LoginModel.getNet(context).resetEmail(param, new LoginServiceCallback<SetEmailResponse>(view) {
            @Override
            public boolean handleResponse(SetEmailResponse response) {
                // errno 51002 only sends an event; the method still returns false for it below.
                if (response.errno == 51002) {
                    new LoginOmegaUtil("tone_p_x_email_reg").send();
                }

                // the code page follows only when the server asks for a verification code
                if (response.errno != 41000) return false;
                // The code page reads its data from the shared messenger, which already holds the
                // new email set above.
                ResetInputEmailPresenter.this.transform(LoginState.STATE_CODE);
                return true;
            }
        });
    }
}
