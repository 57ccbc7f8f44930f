/*
 * Drives the pre-set-email screen with two requests to the login network layer, both carrying the
 * token from LoginStore as the ticket. getEmailState fetches the current email info, puts the
 * masked email on the shared messenger and passes the status to the view. toActivate asks the
 * server to activate the email and, on success, shows the activation dialog. Each call shows
 * loading first.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SimpleParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.GetEmailInfoResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IPreSetEmailPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IPreSetEmailView;

import java.io.IOException;

public class PreSetEmailPresenter extends LoginBasePresenter<IPreSetEmailView> implements IPreSetEmailPresenter {


    public PreSetEmailPresenter(@NonNull IPreSetEmailView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void getEmailState() {
        view.showLoading(null);
        SimpleParam param = new SimpleParam(context, getSceneNum()).setTicket(LoginStore.getInstance().getToken());
        LoginModel.getNet(context).getEmailInfo(param, new LoginServiceCallback<GetEmailInfoResponse>(view) {
            @Override
            public boolean handleResponse(GetEmailInfoResponse response) {
                // A nonzero errno shows the error view and returns false, so the state update
                // below is skipped.
                if (response.errno != 0) {
                    PreSetEmailPresenter.this.view.showErrorView();
                    return false;
                }

                // The email is stored on the shared messenger, so later steps of the flow can read
                // it without refetching.
                messenger.setHideEmail(response.email);
                int currentEmailDataStatus = response.emailStatus;
                // The view picks its layout from the status code and the activation time; this
                // presenter does not read the status itself.
                PreSetEmailPresenter.this.view.upDateByState(currentEmailDataStatus, response.activationTime);
                return true;
            }

            @Override
            public void onFailure(IOException e) {
                // On a network failure, loading is hidden here before the error view is shown.
                PreSetEmailPresenter.this.view.hideLoading();
                PreSetEmailPresenter.this.view.showErrorView();
            }

        });
    }


    @Override
    public void toActivate() {
        view.showLoading(null);
        SimpleParam param = new SimpleParam(context, getSceneNum()).setTicket(LoginStore.getInstance().getToken());
        LoginModel.getNet(context).activateEmail(param, new LoginServiceCallback<BaseResponse>(view) {

            @Override
            public boolean handleResponse(BaseResponse response) {
                // Only errno 0 opens the dialog; any other value returns false and nothing more is
                // done here.
                if (response.errno != 0) {
                    return false;
                }

                PreSetEmailPresenter.this.view.showActivateDialog();
                return true;
            }
        });
    }

}
