/*
 * Exposes login state and account actions to JS as the HMXIPassport component, each method a thin
 * static wrapper over LoginManager and LoginStore. Listener methods register or remove JS
 * callbacks under a caller-chosen name with the HummerContext they are given, and skip the call
 * when the name is empty or the callback is null. Account actions such as changePhone wrap the JS
 * callback in a lambda that relays the result and message through LoginManager.callJS. Read
 * methods query LoginStore directly.
 */
package com.didi.hummerx.internal.passport;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.internal.passport.manager.LoginManager;
import com.didi.hummerx.internal.passport.manager.LoginStore;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

@Component("HMXIPassport")
@Keep
public class HMXIPassport {

    private static final String TAG = "HMXIPassport";

    @JsMethod("addLoginListener")
    public static void addLoginListener(HummerContext context, String name, JSCallback callback) {
        // Both checks return early, so a missing callback or an empty name registers nothing and
        // reports no error to JS.
        if (callback == null || TextUtils.isEmpty(name)) {
            return;
        }
        // This registers through addLoginCallback, so removeLoginListener can find it by name.
        LoginManager.addLoginCallback(context, name, callback);
    }

    /**
     * 增加登出回调
     */
    @JsMethod("addLogoutListener")
    public static void addLogoutListener(HummerContext context, String name, JSCallback callback) {
        if (callback == null || TextUtils.isEmpty(name)) {
            return;
        }
        // Registered through addLogoutCallback and removed by name through removeLogoutCallback in
        // removeLogoutListener.
        LoginManager.addLogoutCallback(context, name, callback);
    }

    @JsMethod("addWebViewCallback")
    public static void addWebViewCallback(HummerContext context, String name, JSCallback callback) {
        if (callback == null || TextUtils.isEmpty(name)) {
            return;
        }
        LoginManager.addWebViewCallback(context, name, callback);
    }

    /**
     * 改绑手机号
     */
    @JsMethod("changePhone")
    public static void changePhone(final JSCallback callback) {
        // The lambda receives result and msg from LoginManager and hands both, with the JS
        // callback, to callJS; no context is passed, only HummerSDK.b.
        LoginManager.changePhone(HummerSDK.b, (result, msg) -> LoginManager.callJS(callback, result, msg));
    }

    /**
     * 删除账号
     */
    @JsMethod("deleteAccount")
    public static void deleteAccount(final JSCallback callback) {
        LoginManager.deleteAccount(HummerSDK.b, (result, msg) -> LoginManager.callJS(callback, result, msg));
    }

    /**
     * 获取登录信息
     */
    @JsMethod("getLoginInfo")
    public static Map<String, Object> getLoginInfo() {
        // Builds a fresh map on every call from six LoginStore reads, storing the country code
        // under the key countryCallingCode.
        Map<String, Object> map = new HashMap<>();
        map.put("token", LoginStore.getToken());
        map.put("uid", LoginStore.getUid());
        map.put("phone", LoginStore.getPhone());
        map.put("role", LoginStore.getRole());
        map.put("hideEmail", LoginStore.getHideEmail());
        map.put("countryCallingCode", LoginStore.getCountryCode());
        return map;
    }

    @JsMethod("init")
    public static void init(Map<String, Object> params) {
        new StringBuilder().append("init===>").append(params);
        // The params map is turned back into a JSON string with Gson before LoginManager.init; a
        // null map becomes the text null.
        LoginManager.init(HummerSDK.b, new Gson().toJson(params));
    }

    @JsMethod("isLoginNow")
    public static boolean isLoginNow() {
        return LoginStore.isLoginNow();
    }

    @JsMethod("login")
    public static void login(HummerContext context, final JSCallback callback) {
        // The callback goes to LoginManager as is, without the callJS wrapping that the account
        // actions use.
        LoginManager.login(context, callback);
    }

    @JsMethod("logout")
    public static void logout(HummerContext context, final JSCallback callback) {
        LoginManager.logout(context, callback);
    }

    /**
     * 修改密码
     */
    @JsMethod("modifyPwd")
    public static void modifyPwd(final JSCallback callback) {
        LoginManager.modifyPwd(HummerSDK.b, (result, msg) -> LoginManager.callJS(callback, result, msg));
    }

    @JsMethod("removeLoginListener")
    public static void removeLoginListener(HummerContext mHummerContext, String name) {
        // An empty name returns early, so nothing is removed.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        LoginManager.removeLoginCallback(mHummerContext, name);
    }

    @JsMethod("removeLogoutListener")
    public static void removeLogoutListener(HummerContext context, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        LoginManager.removeLogoutCallback(context, name);
    }

    @JsMethod("removeWebViewCallback")
    public static void removeWebViewCallback(HummerContext mHummerContext, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        LoginManager.removeWebViewCallback(mHummerContext, name);
    }
}
