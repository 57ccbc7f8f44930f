/*
 * Verifies the code entered on the secondary-number screen by sending it, with the stored verify
 * session id, to the new-user appeal endpoint. On success it shows a completion message, logs
 * whether the code came by voice or SMS, and hands over the returned token two seconds later.
 * Errno 41000 sends the user back to the code state, and "code not received" opens a dialog.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.NewUserAppealParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

public class LoginSecondaryNumberPresenter extends BaseCodePresenter {

    public LoginSecondaryNumberPresenter(@NonNull IVerifyCodeView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void nextOperate() {
        view.showLoading(context.getString(R.string.login_unify_code_verifying));

        // The code is kept in the messenger, so the request and the later type check read the same
        // session data.
        messenger.setCode(view.getCode());
        final NewUserAppealParam newUserAppealParam = new NewUserAppealParam(context, getSceneNum())
                .setVerifySessionId(LoginStore.getInstance().getVerifySessionId())
                .setCode(messenger.getCode());

        LoginModel.getNet(context).newUserAppeal(newUserAppealParam, new LoginServiceCallback<BaseLoginSuccessResponse>(view) {

            @Override
            public boolean handleResponse(final BaseLoginSuccessResponse response) {
                switch (response.errno) {
                    case 0:
                        view.showShortCompleted(context.getString(R.string.login_unify_second_register_success));
                        // Code type 1 is logged as voice and any other value as sms.
                        String deleteType = messenger.getCodeType() == 1 ? "voice" : "sms";
                        new LoginOmegaUtil("pub_secondary_number_delete_success_sw").add("delete_type", deleteType).send();
                        // Waits 2000 ms so the completion message is shown before handToken moves
                        // on.
                        UiThreadHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handToken(response);
                            }
                        }, 2000);
                        return true;
                    // Returns to the code-entry state.
                    case 41000:
                        transform(LoginState.STATE_CODE);
                        return true;
                }
                // Any other errno falls through to the callback's default handling.
                return false;
            }
        });
    }

    @Override
    public void notReceiveCode() {
        view.showNoCodeDialog();
    }
}
