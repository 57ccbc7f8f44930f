/*
 * Asks the server which verification types the signed-in user may use to change the phone number,
 * and keeps them for later steps. getVerifyTypes sends the scene number and the stored login token
 * and shows a loading state. It hands every response to the view, and on an accepted code writes
 * the help link and type list into the shared messenger.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.GetVerifyTypesParam;
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IChangePhonePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IChangePhoneView;

public class ChangePhonePresenter extends LoginBasePresenter<IChangePhoneView> implements IChangePhonePresenter {

    public ChangePhonePresenter(@NonNull IChangePhoneView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void getVerifyTypes() {
        GetVerifyTypesParam param = new GetVerifyTypesParam(context, messenger.getSceneNum());
        // The ticket is the token held by LoginStore, and no cell is set, so this request names
        // the account by that token.
        param.setTicket(LoginStore.getInstance().getToken());
        view.showLoading(null);
        LoginModel.getNet(context).getVerifyTypes(param, new LoginServiceCallback<GetVerifyTypesResponse>(view) {
            @Override
            public boolean handleResponse(GetVerifyTypesResponse response) {
                view.refreshResponse(response);
                // Only errno 0 and 41077 go on to store data; any other code ends the flow with
                // onFlowFinish(0) and returns false.
                if (response.errno != 0 && response.errno != 41077) {
                    view.onFlowFinish(0);
                    return false;
                }
                messenger.setHelpLink(response.getHelpLink());
                messenger.setVerifyTypes(response.getData());
                return true;
            }
        });
    }

}
