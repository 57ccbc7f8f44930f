/*
 * Base RPC callback for login requests that wraps the loading indicator and error display around a
 * subclass's handleResponse. init resolves a Context for later string lookups. onSuccess hides
 * loading when isAuto is set, turns a null response into the network error and stores any returned
 * secSessionId. It then lets handleResponse decide, and any response it does not consume becomes
 * an error message; onFailure shows the generic network error.
 */
package com.didi.unifylogin.utils.simplifycode;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LangLoginUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * 统一封装Service callback
 * <p/>
 *
 * 可直接使用，也可以继承后覆盖部分方法
 */

public abstract class LoginServiceCallback<T extends BaseResponse> implements RpcService.Callback<T> {
    protected ILoginBaseFragment callbackView;
    protected Context context;
    /**
     * When false, onSuccess leaves the loading indicator visible so the subclass must hide it;
     * onFailure hides it regardless of this flag.
     */
    protected boolean isAuto = true;

    public LoginServiceCallback(@NonNull ILoginBaseFragment callbackView) {
        init(callbackView, true);
    }

    public LoginServiceCallback(ILoginBaseFragment callbackView, boolean isAuto) {
        init(callbackView, isAuto);
    }

    public void init(ILoginBaseFragment callbackView, boolean isAuto) {
        this.callbackView = callbackView;
        this.isAuto = isAuto;

        // Prefers the hosting activity's application context; if the fragment has no activity yet,
        // falls back to the context kept by LoginStore.
        Context activity = callbackView.getBaseActivity();
        if (activity != null) {
            this.context = activity.getApplicationContext();
        } else {
            this.context = LoginStore.getContext();
        }
    }

    @Override
    public void onSuccess(T response) {
        if (isAuto) {
            callbackView.hideLoading();
        }

        if (response == null) {
            callbackView.showError(R.string.login_unify_net_error_new);
            return;
        }

        if (response.secSessionId != null) {
            LoginStore.getInstance().setSecSessionId(response.secSessionId);
        }

        // A false return means not consumed, so the server's error text is shown, or the localized
        // default network-error text when that field is empty.
        if (!handleResponse(response)) {
            // 后台未返回错误文案时，使用默认的网络错误文案
            callbackView.showError(!TextUtils.isEmpty(response.error) ? response.error : LangLoginUtil.INSTANCE.getString(context, R.string.login_unify_net_error_new));
        }
    }

    @Override
    public void onFailure(IOException e) {
        callbackView.hideLoading();
        callbackView.showError(R.string.login_unify_net_error_new);
        e.printStackTrace();
    }

    /**
     * 处理 response，true 表示 consume 了
     *
     * @param response
     * @return
     */
    public abstract boolean handleResponse(T response);
}
