/*
 * Presenter that starts a third-party or one-key login from a login fragment and reports problems
 * to the view. getThirdPartyToken checks whether the given login component is supported and shows
 * a loading state. It then hands off either to OneKeyLoginHelper or to the inherited third-party
 * flow. An unsupported component produces an error message instead. Every call with a non-null
 * component also sends a social-login click event.
 */
package com.didi.unifylogin.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;
import com.didi.unifylogin.utils.LoginOmegaUtil;

public class ThirdPartLoginPresenter extends LoginBasePresenter<ILoginBaseFragment> {

    private boolean isThirdCallBack;

    public ThirdPartLoginPresenter(@NonNull ILoginBaseFragment view, @NonNull Context context) {
        super(view, context);
    }

    /**
     * 处理可见性改变
     */
    public void onWindowVisibilityChanged(int visibility) {
    }

    /**
     * 重新拉三方登录
     *
     * @param loginBase 三方登录组件
     * @param fromPWD 输入密码界面触发
     */
    public void getThirdPartyToken(AbsThirdPartyLoginBase loginBase, final boolean fromPWD) {
        // A null component returns here, before any loading, error or click event.
        if (loginBase == null) {
            return;
        }
        if (loginBase.isSupport()) {
            // Calls from the password screen show loading only on the button; other calls show the
            // full loading view.
            if (!fromPWD) {
                view.showLoading(null);
            } else {
                view.showBtnLoading();
            }
            // 判断是否是onekey，如果是，走一键登录流程
            if (loginBase.isOneKeyLogin()) {
                OneKeyLoginHelper.openOneKey(view, context);
            } else {
                toThirdPartyLogin(loginBase, fromPWD);
            }
        } else {
            // 判断是否是OneKey，分别提示获取token失败
            if (loginBase.isOneKeyLogin()) {
                view.showError(context.getResources().getString(R.string.login_unify_onekey_get_token_error));
                new LoginOmegaUtil("tone_p_x_onekeylogin_fail").add("error_type", "getphone").send();
            } else {
                view.showError(context.getResources().getString(R.string.login_unify_third_party_get_token_error));
            }
        }

        // Sent on both the supported and the unsupported path, so the click is counted even when
        // token retrieval cannot start.
        LoginOmegaUtil omegaUtil = new LoginOmegaUtil("tone_p_x_login_social_ck", loginBase);
        omegaUtil.send();
    }
}
