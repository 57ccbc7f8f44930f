/*
 * Script-facing login component whose methods are all static and delegate to LoginManager for
 * actions and to LoginStore for current session data. Listener registration and removal check the
 * key, and for registration the callback, before handing them to LoginManager together with the
 * caller's context. The account actions changePhone, deleteAccount and modifyPwd run against the
 * global Hummer context and wrap the script callback in a lambda that relays errno and message
 * back through LoginManager.invokeJs. init serialises its map to JSON before handing it over.
 */
package com.didi.hummerx2.internal.passport;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.module.Component;
import com.didi.hummer2.Hummer;
import com.didi.hummerx2.internal.passport.manager.LoginManager;
import com.didi.hummerx2.internal.passport.manager.LoginStore;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

@HMComponent("HMXIPassport")
@Keep
public class HMXIPassport extends Component {
    private static final String TAG = "HMXIPassport";

    public HMXIPassport(HummerContext context) {
        super(context);
    }

    @HMMethod("addLoginListener")
    public static void addLoginListener(HummerContext context, String key, JsiFunction function) {
        // A null function or a null or empty key returns early, so LoginManager is not called with
        // a null callback or a blank key.
        if (function == null || TextUtils.isEmpty(key)) {
            return;
        }
        LoginManager.addLoginInitCallback(context, key, function);
    }

    @HMMethod("addLogoutListener")
    public static void addLogoutListener(
            HummerContext context, String key, JsiFunction function) {
        if (function == null || TextUtils.isEmpty(key)) {
            return;
        }
        LoginManager.addLogoutInitCallback(context, key, function);
    }

    @HMMethod("addWebViewCallback")
    public static void addWebViewCallback(
            HummerContext context, String key, JsiFunction function) {
        if (function == null || TextUtils.isEmpty(key)) {
            return;
        }
        LoginManager.addWebViewCallback(context, key, function);
    }

    @HMMethod("changePhone")
    public static void changePhone(JsiFunction function) {
        // The result arrives as errno and msg, and the lambda forwards both unchanged to the
        // script function captured from this call.
        LoginManager.changePhone(Hummer.getContext(), ((errno, msg) -> {
            LoginManager.invokeJs(function, errno, msg);
        }));
    }

    @HMMethod("deleteAccount")
    public static void deleteAccount(JsiFunction function) {
        LoginManager.cancelAccount(Hummer.getContext(), ((errno, msg) -> {
            LoginManager.invokeJs(function, errno, msg);
        }));
    }

    @HMMethod("getLoginInfo")
    public static Map<String, Object> getLoginInfo() {
        // A fresh HashMap is filled on each call, so the caller gets the LoginStore values read at
        // that moment, not a live view.
        Map<String, Object> info = new HashMap<>();
        info.put("token", LoginStore.getToken5());
        info.put("uid", LoginStore.getUid3());
        info.put("phone", LoginStore.getPhone2());
        info.put("role", LoginStore.getRole2());
        info.put("hideEmail", LoginStore.getHideEmail2());
        // Scripts see this value under countryCallingCode, although it is read from
        // getCountryCode2.
        info.put("countryCallingCode", LoginStore.getCountryCode2());
        return info;
    }

    @HMMethod("init")
    public static void init(Map<String, Object> initMap) {
        new StringBuilder().append("init===>").append(initMap);
        // Gson turns the map into a JSON string; a null map becomes the text "null".
        String json = new Gson().toJson(initMap);
        LoginManager.initFromJson(Hummer.getContext(), json);
    }

    @HMMethod("isLoginNow")
    public static boolean isLoginNow() {
        return LoginStore.isLoginNow2();
    }

    @HMMethod("login")
    public static void login(HummerContext context, JsiFunction function) {
        // Unlike the other account actions, the script callback goes to LoginManager as is,
        // together with the invocation context.
        LoginManager.login(context, function);
    }

    @HMMethod("logout")
    public static void logout(HummerContext context, JsiFunction function) {
        LoginManager.logout(context, function);
    }

    @HMMethod("modifyPwd")
    public static void modifyPwd(JsiFunction function) {
        LoginManager.modifyPassword(Hummer.getContext(), ((errno, msg) -> {
            LoginManager.invokeJs(function, errno, msg);
        }));
    }

    @HMMethod("removeLoginListener")
    public static void removeLoginListener(HummerContext context, String key) {
        // A blank key makes removal a no-op.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        LoginManager.removeLoginInitCallback(context, key);
    }

    @HMMethod("removeLogoutListener")
    public static void removeLogoutListener(HummerContext context, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        LoginManager.removeLogoutInitCallback(context, key);
    }

    @HMMethod("removeWebViewCallback")
    public static void removeWebViewCallback(HummerContext context, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        LoginManager.removeWebViewCallback(context, key);
    }
}
