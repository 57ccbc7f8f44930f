/*
 * Checks whether the account of the messenger's cell has identity data for a real-name check, and
 * routes the flow by the answer. getIdentity sends the cell, RSA-encrypted when the config asks
 * for it. On success it switches to the certification-login scene and moves to the check-identity
 * state. On 41003 it shows a dialog that can open the phone dialer, and on 40001 it shows the
 * server's error. getVerifyTypes does nothing here.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.CheckIdentityParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.presenter.ability.IConfirmPhonePresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.RsaEncryptUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IConfirmPhoneView;

public class ConfirmIdentityPresenter extends LoginBasePresenter<ILoginBaseFragment> implements IConfirmPhonePresenter {

    public ConfirmIdentityPresenter(@NonNull ILoginBaseFragment view, @NonNull Context context) {
        super(view, context);
    }

    /**
     * The dialog's first button sends a tap event and opens the dialer; the second button only
     * sends its own event. The show event goes out once the dialog is built.
     */
    private void showNoIdentityDialog() {
        BaseViewUtil.showInfoDialog(view.getBaseActivity(), context.getString(R.string.login_unify_dialog_no_identity_tip), ""
                , context.getString(R.string.login_unify_contact_us),
                context.getString(R.string.login_unify_str_know_btn), v -> {
                    new LoginOmegaUtil("pub_real_name_login_popupkefu_ck").send();
                    call();
                }, v -> new LoginOmegaUtil("pub_real_name_login_popupok_ck").send());
        new LoginOmegaUtil("pub_real_name_login_popupwrg_sw").send();
    }

    private void call() {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call; the
        // new-task flag starts it as a separate task.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getBaseActivity().startActivity(intent);
    }

    @Override
    public void getVerifyTypes() {
        // no-ops
    }

    @Override
    public void getIdentity() {
        CheckIdentityParam param = new CheckIdentityParam(context, messenger.getSceneNum());
        if (LoginPreferredConfig.isSensitiveInfoEncrypt()) {
            param.setCellEncrypted(RsaEncryptUtil.getRSAData(context, messenger.getCell()));
        } else {
            param.setCell(messenger.getCell());
        }
        LoginModel.getNet(context).checkUserIdentity(param, new LoginServiceCallback<BaseResponse>(view) {
            @Override
            public boolean handleResponse(BaseResponse response) {
                switch (response.errno) {
                    case 0:
                        // The scene is changed before the transform, so the check-identity step
                        // starts under the certification-login scene.
                        setScene(LoginScene.SCENE_CERTIFICATION_LOGIN);
                        transform(LoginState.STATE_CHECK_IDENTITY);
                        return true;
                    case 41003:
                        showNoIdentityDialog();
                        return true;
                    case 40001:
                        // The view is typed as ILoginBaseFragment, so the field error is only
                        // possible when it also implements IConfirmPhoneView. Otherwise a general
                        // error is shown, falling back to the network-error string when the server
                        // text is empty.
                        if (view instanceof IConfirmPhoneView) {
                            ((IConfirmPhoneView) view).showPhoneError(response.error);
                        } else {
                            view.showError(TextUtil.isEmpty(response.error) ? context.getString(R.string.login_unify_net_error) : response.error);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }
}
