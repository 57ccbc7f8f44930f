/*
 * Looks up the account behind the messenger's cell and sends the user to the next step of
 * recovery. getIdentity checks the account and on success moves to the new-phone state.
 * getVerifyTypes fetches the allowed verification types, stores them and the help link in the
 * messenger, then moves to the verify-type selection state. Both treat 41009 as an account that
 * cannot be found, showing a dialog whose button goes back, and both show 40001 as an error on the
 * phone field.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.GetIdentityParam;
import com.didi.unifylogin.base.net.pojo.request.GetVerifyTypesParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IConfirmPhonePresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IConfirmPhoneView;

public class ConfirmPhonePresenter extends LoginBasePresenter<IConfirmPhoneView> implements IConfirmPhonePresenter {

    public ConfirmPhonePresenter(@NonNull IConfirmPhoneView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void getIdentity() {
        GetIdentityParam param = new GetIdentityParam(context, messenger.getSceneNum());
        // When the messenger holds no encrypted cell, the encryptedCell field is sent empty and
        // the cell goes plain or RSA-encrypted per config. When it holds one, the plain cell is
        // sent empty and the encrypted cell is passed on as stored.
        if (TextUtil.isEmpty(messenger.getEncryptedCell())) {
            param.setEncryptedCell("");
            if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
                param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
            } else {
                param.setCell(messenger.getCell());
            }
        } else {
            param.setCell("");
            param.setEncryptedCell(messenger.getEncryptedCell());
            // In this branch the cell is RSA-encrypted whatever the config says, so the request
            // carries both the stored encrypted cell and a fresh RSA one.
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        }
        LoginModel.getNet(context).getIdentity(param, new LoginServiceCallback<BaseResponse>(view) {
            @Override
            public boolean handleResponse(BaseResponse response) {
                switch (response.errno) {
                    case 0:
                        transform(LoginState.STATE_NEW_PHONE);
                        return true;
                    case 41009:
                        view.showInfoDialog(context.getString(R.string.login_unify_verify_dialog_not_find_account_title)
                                , context.getString(R.string.login_unify_verify_dialog_not_find_account_message),
                                context.getString(R.string.login_unify_verify_dialog_know_button),
                                v -> {
                                    // goBack runs only from the dialog button, after the click
                                    // event; the show event below goes out as soon as the dialog
                                    // is requested.
                                    new LoginOmegaUtil("pub_unable_retrieve_account_popup_ok_ck").send();
                                    view.goBack();
                                });
                        new LoginOmegaUtil("pub_unable_retrieve_account_popup_sw").send();
                        return true;
                    case 40001:
                        view.showPhoneError(response.error);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    public void getVerifyTypes() {
        // This request identifies the account by its cell alone and sets no ticket.
        GetVerifyTypesParam param = new GetVerifyTypesParam(context, messenger.getSceneNum());
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }
        view.showLoading(null);
        LoginModel.getNet(context).getVerifyTypes(param, new LoginServiceCallback<GetVerifyTypesResponse>(view) {
            @Override
            public boolean handleResponse(GetVerifyTypesResponse response) {
                switch (response.errno) {
                    case 0:
                        // The types and help link are stored before the transform, so they are
                        // already in the messenger when the selection state begins.
                        messenger.setVerifyTypes(response.getData());
                        messenger.setHelpLink(response.getHelpLink());
                        transform(LoginState.STATE_SELECT_VERIFY_TYPE);
                        return true;
                    case 41009:
                        // The same not-found dialog and events as in getIdentity.
                        view.showInfoDialog(context.getString(R.string.login_unify_verify_dialog_not_find_account_title)
                                , context.getString(R.string.login_unify_verify_dialog_not_find_account_message),
                                context.getString(R.string.login_unify_verify_dialog_know_button),
                                v -> {
                                    new LoginOmegaUtil("pub_unable_retrieve_account_popup_ok_ck").send();
                                    view.goBack();
                                });
                        new LoginOmegaUtil("pub_unable_retrieve_account_popup_sw").send();
                        return true;
                    case 40001:
                        view.showPhoneError(response.error);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }
}
