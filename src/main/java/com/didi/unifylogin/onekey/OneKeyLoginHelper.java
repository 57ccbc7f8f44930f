/*
 * Static helpers around the one-key login object from ThirdPartyLoginManager.getOneKeyLogin(),
 * fetched anew on every call, so each method falls back to an empty string, null, false or no
 * action when that object is absent. The query methods read the channel, supplier and phone model
 * from it, while openOneKey and tryPreFetchPhone start phone lookups through it. A static token
 * failure counter is kept apart from that object, raised, read and reset through its own methods
 * and shared by all callers.
 */
package com.didi.unifylogin.onekey;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.OneKey;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.utils.LoginState;

public class OneKeyLoginHelper {

    /**
     * Starts at 0 and changes only through IncreaseTokenFailureCount or setTokenFailureCount;
     * within this class it is only ever returned, never used for a decision.
     */
    private static int tokenFailureCount = 0;

    public static void IncreaseTokenFailureCount() {
        tokenFailureCount++;
    }

    public static String getChannel() {
        AbsThirdPartyLoginBase login = ThirdPartyLoginManager.getOneKeyLogin();
        if (login != null) {
            return login.getChannel();
        }

        // Returns an empty string, not null, when no one-key login exists.
        return "";
    }

    public static OneKeyPhoneModel getOneKeyPhone() {
        AbsOneKeyLogin login = ThirdPartyLoginManager.getOneKeyLogin();
        if (login != null) {
            return login.getPhoneModel();
        }

        return null;
    }

    /**
     * Null when either the login object or its phone model is missing; the model is fetched twice,
     * once for the check and once for the read.
     */
    public static String getOneKeyPhoneNum() {
        AbsOneKeyLogin login = ThirdPartyLoginManager.getOneKeyLogin();
        if (login != null && login.getPhoneModel() != null) {
            return login.getPhoneModel().getPhone();
        }

        return null;
    }

    public static OneKey getSupplier() {
        AbsOneKeyLogin login = ThirdPartyLoginManager.getOneKeyLogin();
        if (login != null) {
            return login.getOneKey();
        }

        return null;
    }

    public static int getTokenFailureCount() {
        return tokenFailureCount;
    }

    /**
     * True only for a non-null, non-empty phone, since TextUtils.isEmpty treats both null and an
     * empty string as empty.
     */
    public static boolean isFetchPhoneSuccess() {
        return !TextUtils.isEmpty(getOneKeyPhoneNum());
    }

    /**
     * Matches one of two literal channel names, case-sensitively; a null channel yields false
     * because equals is called on the literals.
     */
    public static boolean isOneKey(String channel) {
        return "oneKeyAli".equals(channel)
                || "oneKeyCL".equals(channel);
    }

    /**
     * All four conditions must hold in order: a login object, its support flag, a phone model and
     * a non-empty phone; short-circuiting stops before anything null is dereferenced.
     */
    public static boolean isSupportOneKeyLogin() {
        AbsOneKeyLogin login = ThirdPartyLoginManager.getOneKeyLogin();
        return login != null
                && login.isSupport()
                && login.getPhoneModel() != null
                && !TextUtils.isEmpty(login.getPhoneModel().getPhone());
    }

    /**
     * Requests phone info for the enter-page scene; success moves from the view's current state to
     * STATE_ONE_KEY, failure shows the token error string. With no one-key login it does nothing
     * at all, not even hideLoading.
     */
    public static void openOneKey(final ILoginBaseFragment view, final Context context) {
        AbsOneKeyLogin oneKeyLogin = ThirdPartyLoginManager.getOneKeyLogin();
        if (oneKeyLogin != null) {
            oneKeyLogin.getPhoneInfo(new OnGetPhoneListener() {
                @Override
                public void onGetPhoneFail(String msg) {
                    // Posted through UiThreadHandler so the view calls run on the UI thread
                    // whatever thread delivers the callback; loading is hidden before the error is
                    // shown.
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showError(context.getResources().getString(R.string.login_unify_onekey_get_token_error));
                        }
                    });
                }

                @Override
                public void onGetPhoneFinish() {

                }

                @Override
                public void onGetPhoneSuccess(final OneKeyPhoneModel model) {
                    // The received model is not read here; only the loading is hidden and the
                    // state changed.
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            LoginFragmentManager.transform(view.getNowState(), LoginState.STATE_ONE_KEY, view);
                        }
                    });
                }

                @Override
                public RequestOneKeyScene onGetScene() {
                    return RequestOneKeyScene.SCENE_ONE_KEY_ENTER_PAGE;
                }
            });
        }
    }

    public static void setTokenFailureCount(int tokenFailureCount) {
        OneKeyLoginHelper.tokenFailureCount = tokenFailureCount;
    }

    /**
     * Skips the prefetch when either the one-key login or the listener is null, so the listener
     * gets no callback in that case.
     */
    public static void tryPreFetchPhone(OnGetPhoneListener listener) {
        AbsOneKeyLogin oneKeyLogin = ThirdPartyLoginManager.getOneKeyLogin();
        if (oneKeyLogin != null && listener != null) {
            oneKeyLogin.preGetPhoneInfo(listener);
        }
    }

}
