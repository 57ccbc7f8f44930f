/*
 * Sends one item of identity data for a verification check, along with the verify session id from
 * LoginStore. The reply's errno is logged with a label taken from the type. Errno 0 shows a
 * success toast and passes the reply to handToken, and any other errno shows a code error.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.VerifyPersonInfoParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyPersonInfoView;

public class VerifyPersonInfoPresenter extends LoginBasePresenter<IVerifyPersonInfoView> {

    public VerifyPersonInfoPresenter(@NonNull IVerifyPersonInfoView view, @NonNull Context context) {
        super(view, context);
    }

    /**
     * type is sent as a string and also picks the tracking label: 1 gives "name", 6 gives
     * "payment", and any other value gives an empty label.
     */
    public void verify(final String verifyData, final int type) {
        view.showLoading(context.getString(R.string.login_unify_code_verifying));
        VerifyPersonInfoParam param = new VerifyPersonInfoParam(context, getSceneNum())
                .setVerifySessionId(LoginStore.getInstance().getVerifySessionId())
                .setVerifyType(String.valueOf(type))
                .setVerifyData(verifyData);
        LoginModel.getNet(context).verifyPersonInfo(param, new LoginServiceCallback<BaseLoginSuccessResponse>(view) {
            @Override
            public boolean handleResponse(BaseLoginSuccessResponse response) {
                String verifyTypeName = type == 1 ? "name" :
                        type == 6 ? "payment" : "";
                new LoginOmegaUtil("pub_passport_mfa_verify_result_sw").
                        add("verify_type", verifyTypeName).
                        add("error", response.errno).send();
                switch (response.errno) {
                    case 0:
                        view.showShortCompleted(context.getResources().
                                getString(R.string.login_unify_verify_success));
                        // The success toast is shown before the token is handled, and this branch
                        // returns true.
                        handToken(response);
                        return true;
                    default:
                        view.codeError();
                        return false;
                }
            }
        });
    }
}
