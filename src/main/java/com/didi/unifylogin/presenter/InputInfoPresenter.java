/*
 * Sends the names, email and promo code entered by the user to the set-email endpoint, using the
 * stored temporary token as the ticket. It then routes the server's errno to one of three
 * outcomes: continue, promo dialog, or error.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetEmailParam;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.presenter.LoginBaseFillerPresenter;
import com.didi.unifylogin.presenter.ability.IInputInfoPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.view.ability.IInputInfoView;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class InputInfoPresenter extends LoginBaseFillerPresenter<IInputInfoView> implements IInputInfoPresenter {

    public InputInfoPresenter(@NonNull IInputInfoView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void fillInInfo() {
        // The loading state started here is cleared in the failure branch, the 41029 branch and
        // the default branch. The errno 0 branch does not clear it and hands control to
        // goFillNextInfo instead.
        view.showLoading(null);
        SetEmailParam setEmailParam = new SetEmailParam(context, getSceneNum())
                .setTicket(LoginStore.getInstance().getTemporaryToken())
                .setFirstName(view.getFirstName())
                .setLastName(view.getLastName())
                .setNewEmail(view.getEmail())
                .setPromoCode(view.getPromoCode());
        LoginModel.getNet(context).setEmail(setEmailParam, new RpcService.Callback<SetEmailResponse>() {
            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                // A transport failure always shows the generic network-error string and never any
                // server text.
                view.showError(context.getResources().getString(R.string.login_unify_net_error));
            }

            @Override
            public void onSuccess(SetEmailResponse response) {
                switch (response.errno) {
                    case 0:
                        // 设置邮箱成功
                        LoginStore.getInstance().setAndSaveHideEmail(response.email);
                        goFillNextInfo();
                        break;
                    case 41029:
                        // 优惠申领
                        LoginStore.getInstance().setAndSaveHideEmail(response.email);
                        view.hideLoading();
                        // The promo dialog appears only when the response includes a promo config.
                        // Otherwise the server's error text is shown, or the network-error string
                        // if that text is empty.
                        if (response.promoConfig != null) {
                            view.showPromoDialog(response.promoConfig);
                        } else {
                            view.showError(!TextUtils.isEmpty(response.error) ? response.error :
                                    context.getResources().getString(R.string.login_unify_net_error));
                        }
                        break;
                    default:
                        view.hideLoading();
                        // Code 51002 only adds a tracking event. It still falls through to the
                        // same error display as every other unhandled code.
                        if(response.errno == 51002) {// 已注册
                            new LoginOmegaUtil("tone_p_x_email_reg").send();
                        }
                        view.showError(!TextUtils.isEmpty(response.error) ?  response.error :
                                context.getResources().getString(R.string.login_unify_net_error));
                        break;
                }
            }
        });
    }

}
