package com.didi.daijia.driver.base.module.login;

import android.app.Activity;
import android.content.Context;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.unifylogin.api.LoginInitParam;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.WebViewModel;

/**
 * The app's side of the login module: init hands it the app id, the environment and the web page
 * opener; sign-in, sign-out, password change and account cancellation run through its flows and
 * answer the script's callbacks. Signing out (here or in the module) frees the app's resources;
 * release also sends the user to the login page, which the app's LogoutListener opens.
 */
public class LoginManager {

    public interface LogoutListener {
        void freeResources();

        void goToLoginPage();
    }

    public interface WebViewListener {
        void callWebView(WebViewModel model);
    }

    /** The code a sign-in left by the user fails with. */
    public static final int ERROR_LOGIN_CANCELED = -1;

    private static final LoginManager INSTANCE = new LoginManager();

    private Context context;
    private LogoutListener logoutListener;
    private WebViewListener webViewListener;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public static boolean isLoginNow() {
        return OneLoginFacade.getStore().isLoginNow();
    }

    public void init(Context context, int appId, final LoginEnvironment environment) {
        this.context = context.getApplicationContext();
        LoginInitParam param = new LoginInitParam(appId);
        param.netModeListener = () -> environment;
        param.webViewListener = model -> {
            if (webViewListener != null) {
                webViewListener.callWebView(model);
            }
        };
        OneLoginFacade.init(this.context, param);
        OneLoginFacade.getFunction().addLoginOutListener(() -> {
            if (logoutListener != null) {
                logoutListener.freeResources();
            }
        });
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public void setWebViewListener(WebViewListener listener) {
        webViewListener = listener;
    }

    /** Success hears the ticket; fail hears nothing when the user backs out. */
    public void login(final JSCallback success, final JSCallback fail) {
        login(new DJLoginCallback() {
            @Override
            public void onSuccess(String token) {
                call(success, token);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                call(fail);
            }
        });
    }

    /** The user backing out of the flow is a failure with {@link #ERROR_LOGIN_CANCELED}. */
    public void login(final DJLoginCallback callback) {
        OneLoginFacade.getAction().openOneLogin(context, new LoginListeners.LoginListener() {
            @Override
            public void onSuccess(Activity activity, String ticket) {
                callback.onSuccess(ticket);
            }

            @Override
            public void onCancel() {
                callback.onFailure(ERROR_LOGIN_CANCELED, "login canceled");
            }
        });
    }

    /** Signs out; success runs once the session is gone, fail when no one was signed in. */
    public void logout(final JSCallback success, JSCallback fail) {
        if (!isLoginNow()) {
            call(fail);
            return;
        }
        logout(() -> call(success));
    }

    /** Signs out if someone is signed in; the callback hears that the session is gone. */
    public void logout(DJLogoutCallback callback) {
        if (isLoginNow()) {
            OneLoginFacade.getAction().loginOut(context);
        }
        callback.onSuccess();
    }

    public void changePsw(Context from, final JSCallback success, final JSCallback fail) {
        changePsw(from, new DJAccountHandleCallback() {
            @Override
            public void onSuccess() {
                call(success);
            }

            @Override
            public void onCancel() {
                call(fail);
            }
        });
    }

    public void changePsw(Context from, final DJAccountHandleCallback callback) {
        OneLoginFacade.getAction().go2ModifyPassword(from, new LoginListeners.ModifyPasswordListener() {
            @Override
            public void onSuccess(Activity activity) {
                callback.onSuccess();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    public void cancellationAccount(Context from, final JSCallback success, final JSCallback fail) {
        OneLoginFacade.getAction().go2CancellationAccount(from, new LoginListeners.CancelAccFinishListener() {
            @Override
            public void onSuccess(Activity activity) {
                call(success);
            }

            @Override
            public void onCancel() {
                call(fail);
            }
        });
    }

    /** The session is no longer good: sign out here and go to the login page. */
    public void release() {
        OneLoginFacade.getAction().loginOut(context);
        goToLoginPage();
    }

    public void goToLoginPage() {
        if (logoutListener != null) {
            logoutListener.goToLoginPage();
        }
    }

    private static void call(JSCallback callback, Object... params) {
        if (callback != null) {
            callback.call(params);
        }
    }
}
