/*
 * Adds handling of common sign-in error codes on top of LoginServiceCallback. onSuccess repeats
 * the loading, null and secSessionId steps, then runs signInInterceptor. Only when that returns
 * false does the response go on to the parent onSuccess and from there to the subclass's
 * handleResponse. The optional presenter receives the state change and dialog that some
 * intercepted codes trigger.
 */
package com.didi.unifylogin.utils.simplifycode;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;

/**
 * 统一处理 sign in 通用的错误码
 *
 * 可直接使用，也可以继承后覆盖部分方法
 */
public abstract class SignInServiceCallback<T extends BaseLoginSuccessResponse> extends LoginServiceCallback<T> {
    /**
     * Only set by the three-argument constructor; otherwise it stays null and the presenter calls
     * in signInInterceptor are skipped.
     */
    protected ILoginBasePresenter callbackPresenter;

    public SignInServiceCallback(@NonNull ILoginBaseFragment callbackView) {
        super(callbackView);
    }

    public SignInServiceCallback(ILoginBaseFragment callbackView, boolean isAuto) {
        super(callbackView, isAuto);
    }

    public SignInServiceCallback(ILoginBaseFragment fragment, ILoginBasePresenter callbackPresenter, boolean isAuto) {
        super(fragment, isAuto);
        if (callbackPresenter != null)
            this.callbackPresenter = callbackPresenter;
    }

    @Override
    public void onSuccess(T t) {
        if (isAuto) {
            callbackView.hideLoading();
        }

        if (t == null) {
            callbackView.showError(R.string.login_unify_net_error);
            return;
        }

        if (t.secSessionId != null) {
            LoginStore.getInstance().setSecSessionId(t.secSessionId);
        }

        // Intercepted codes end here, so the subclass's handleResponse never sees them.
        boolean isConsume = signInInterceptor(t);
        if (isConsume) {
            return;
        } else {
            // 将我们自己定义的，前端逻辑需要处理的下放
            super.onSuccess(t);
        }
    }

    /**
     * 处理登录通用的错误码
     *
     * @return true 表示已经处理
     */
    public boolean signInInterceptor(BaseLoginSuccessResponse signInResponse) {
        // Each matched errno hides loading (when a view exists) and returns true; any other errno
        // falls through to false and normal handling.
        switch (signInResponse.errno) {
            // Saves the returned uid and verifySessionId in LoginStore, then asks the presenter,
            // if any, to transform to STATE_LOGIN_SELECT_VERIFY_TYPE.
            case 41071:
                if (callbackView != null) {
                    callbackView.hideLoading();
                }

                LoginStore.getInstance().setAndSaveUid(signInResponse.uid);
                LoginStore.getInstance().setVerifySessionId(signInResponse.verifySessionId);

                if (callbackPresenter != null)
                    callbackPresenter.transform(LoginState.STATE_LOGIN_SELECT_VERIFY_TYPE);
                return true;
            // Shows the server message or the request-timeout text, records a tracking event and
            // leaves the page via goBack; without a view nothing is shown but the code still
            // counts as consumed.
            case 41072:
                if (callbackView != null) {
                    callbackView.hideLoading();
                    callbackView.showError(!TextUtils.isEmpty(signInResponse.error) ? signInResponse.error : context.getString(R.string.login_unify_request_timeout));
                    LoginOmegaUtil.trackEvent("pub_pas_login_authentication_overtime_sw");
                    callbackView.goBack();
                }
                return true;
            // Same message-and-track pattern with the app-update text, except the user stays on
            // the page.
            case 41075:
                if (callbackView != null) {
                    callbackView.hideLoading();
                    callbackView.showError(!TextUtils.isEmpty(signInResponse.error) ? signInResponse.error : context.getString(R.string.login_unify_login_update_app_toast));
                    LoginOmegaUtil.trackEvent("pub_pas_login_version_upgrade_sw");
                }
                return true;
            // Stores verifySessionId and the response's status data in LoginStore, then hands the
            // whole response to the presenter's secondary-number dialog.
            case 41091:
                if (callbackView != null) callbackView.hideLoading();
                LoginStore.getInstance().setVerifySessionId(signInResponse.verifySessionId);
                LoginStore.getInstance().setDataResponse(signInResponse.getStatusData());

                if (callbackPresenter != null) callbackPresenter.showSecondaryNumberDialog(signInResponse);
                return true;
        }

        return false;
    }
}
