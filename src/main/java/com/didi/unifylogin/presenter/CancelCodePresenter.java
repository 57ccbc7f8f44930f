/*
 * Sends an account deletion request with the entered verification code, then ends the flow with
 * RESULT_OK on success or shows a code error otherwise. The request carries the scene number, the
 * code, the messenger's code type, the stored login token as the ticket, and the cell number.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.DeleteAccountParam;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

public class CancelCodePresenter extends BaseCodePresenter {

    public CancelCodePresenter(@NonNull IVerifyCodeView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void nextOperate() {
        // 注销开户
        view.showLoading(null);
        DeleteAccountParam param = new DeleteAccountParam(context, getSceneNum())
                .setCode(view.getCode()).setCodeType(messenger.getCodeType())
                .setTicket(LoginStore.getInstance().getToken());

        // The cell goes into either the RSA-encrypted field or the plain field, never both, as the
        // sensitive-info config decides.
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }

        LoginModel.getNet(context).deleteAccount(param, new LoginServiceCallback<DeleteAccountResponse>(view) {
            @Override
            public boolean handleResponse(DeleteAccountResponse response) {
                // Only errno 0 counts as success and ends the flow; any other errno shows the code
                // error and returns false.
                if (response.errno == 0) {
                    CancelCodePresenter.this.view.onFlowFinish(Activity.RESULT_OK);
                    return true;
                }
                CancelCodePresenter.this.view.showCodeError();
                return false;
            }
        });
    }
}
