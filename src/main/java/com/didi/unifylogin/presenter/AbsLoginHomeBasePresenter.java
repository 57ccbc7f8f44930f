/*
 * Shared presenter base for login home screens: it sends the login-problem action to its own
 * state, holds the next step back until the law terms are agreed, and hides loading on resume
 * unless isThirdCallBack is set.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.presenter.ability.ILoginHomePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.ILoginHomeView;

public abstract class AbsLoginHomeBasePresenter<V extends ILoginHomeView>
                    extends LoginBasePresenter<V>
        implements ILoginHomePresenter {


    public AbsLoginHomeBasePresenter(@NonNull V view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void loginWithProblem() {
        transform(LoginState.STATE_LOGIN_PROBLEM);
    }

    @Override
    public void nextOperate() {
        // If the terms are not agreed, the config picks the reminder: a dialog whose confirm ticks
        // the box and then calls toLogin, or a tip, after which the method returns without logging
        // in.
        if (!view.isAgreeLaw()) {
            if (LoginPreferredConfig.isRemindLawByDialog() == ConfigType.TREATMENT) {
                view.showLawDialog(() -> {
                    view.updateCheckState(true);
                    toLogin();
                });
            } else {
                view.showLawTip();
            }
            return;
        }

        toLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 第三方登录，不处理本类的逻辑流程。
        if (!isThirdCallBack) {
            view.hideLoading();
        }
    }
}
