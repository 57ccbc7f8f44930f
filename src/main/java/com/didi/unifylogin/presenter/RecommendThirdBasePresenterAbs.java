/*
 * Builds the third-party login choices for the recommend-third page and starts a login from one of
 * them. getThirdPartyLoginList takes the channels that ThirdPartyLoginManager reports, pulls out
 * the channel the messenger names as recommended and shows it on the main button, filters the rest
 * by the server's available types, and adds one one-key phone entry at the end. toLogin then uses
 * the recommended channel kept in a field, so it only acts after the list has been built.
 * getThirdPartyToken shows loading, starts one-key or third-party login, or shows an error if the
 * channel is unsupported.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;
import com.didi.unifylogin.onekey.OneKeyPhoneLogin;
import com.didi.unifylogin.presenter.ability.IThirdLoginPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IRecommendThirdView;

import java.util.ArrayList;
import java.util.List;

public class RecommendThirdBasePresenterAbs extends AbsLoginHomeBasePresenter<IRecommendThirdView> implements IThirdLoginPresenter {

    /**
     * Set only by getThirdPartyLoginList; it stays null if no channel matches the recommended
     * type, and then toLogin does nothing.
     */
    AbsThirdPartyLoginBase recommendThirdLogin;

    public RecommendThirdBasePresenterAbs(@NonNull IRecommendThirdView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public List<AbsThirdPartyLoginBase> getThirdPartyLoginList() {
        ThirdPartyLoginManager.filterSupportedLogins();
        List<AbsThirdPartyLoginBase> list = new ArrayList<>();
        List<AbsThirdPartyLoginBase> thirdPartyList = ThirdPartyLoginManager.getThirdPartyLogins();
        // A null manager list yields an empty list, and the one-key entry is not added either.
        if (thirdPartyList != null) {
            List<String> availableLoginType = LoginStore.getInstance().getAvailableLoginType();
            for (AbsThirdPartyLoginBase base : thirdPartyList) {
                // One-key channels are skipped here because a single OneKeyPhoneLogin wrapper is
                // added after the loop.
                if (base.isOneKeyLogin()) {
                    continue;
                }
                //设置接入方配置推荐的三方页面
                if (base.getChannel().equals(messenger.getRecommendThirdType())){
                    recommendThirdLogin = base;
                    view.setButtonTxt(context.getString(R.string.login_unify_recommend_third_btn,base.getText()));
                    view.setThirdChannel(base.getChannel());
                    continue;
                }
                // The server's available types filter the list only when validity is on and the
                // type list is non-null; otherwise every remaining channel is kept.
                if (LoginStore.getInstance().getLoginTypeValidity()) {// loginTypeValidity为true时用availableLoginType过滤
                    if (availableLoginType != null) {
                        if (availableLoginType.contains(base.getChannel())) {
                            list.add(base);
                        }
                    } else {// availableLoginType为空，走本地默认
                        list.add(base);
                    }
                } else {// loginTypeValidity为false走本地默认
                    list.add(base);
                }
            }
            // The one-key entry is always last, whatever the filtering did.
            list.add(new OneKeyPhoneLogin(context, this, view, ThirdPartyLoginManager.getOneKeyLogin()));
        }
        return list;
    }

    /**
     * btnLoading picks the loading style: true shows the button spinner (as toLogin does), false
     * shows the full loading view.
     */
    public void getThirdPartyToken(AbsThirdPartyLoginBase thirdPartyLoginBase, boolean btnLoading) {
        if (thirdPartyLoginBase == null) {
            return;
        }

        if (thirdPartyLoginBase.isSupport()) {
            if (!btnLoading) {
                view.showLoading(null);
            } else {
                view.showBtnLoading();
            }
            if (thirdPartyLoginBase.isOneKeyLogin()) {
                OneKeyLoginHelper.openOneKey(view, context);
            } else {
                toThirdPartyLogin(thirdPartyLoginBase, btnLoading);
            }
        } else {
            // For an unsupported channel, only the one-key case also sends a failure event.
            if (thirdPartyLoginBase.isOneKeyLogin()) {
                view.showError(context.getResources().getString(R.string.login_unify_onekey_get_token_error));
                new LoginOmegaUtil("tone_p_x_onekeylogin_fail").add("error_type", "getphone").send();
            } else {
                view.showError(context.getResources().getString(R.string.login_unify_third_party_get_token_error));
            }
        }

        // The click event is sent for every non-null channel, including unsupported ones that only
        // showed an error.
        new LoginOmegaUtil("tone_p_x_login_social_ck",thirdPartyLoginBase).send();
    }

    @Override
    public void loginTypeNotAvailable() {
        // With no usable login type, the flow moves to phone-number input.
        LoginFragmentManager.transform(null, LoginState.STATE_INPUT_PHONE, view);
    }


    @Override
    public void toLogin(){
        if (recommendThirdLogin != null){
            getThirdPartyToken(recommendThirdLogin, true);
        }
    }

}
