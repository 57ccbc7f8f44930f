/*
 * Bridges JavaScript calls on the HMXIPassport component to its static methods. invoke matches the
 * method name and reads positional arguments, turning missing or null ones into null. Callback
 * arguments are cast to JSCallback. Listener and login methods also receive the invoker's
 * mHummerContext, which the other methods do not. Only getLoginInfo and isLoginNow set result, so
 * every other method, and any unknown name, returns null to JS.
 */
package com.didi.hummerx.internal.passport;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class HMXIPassport$$Invoker extends BaseInvoker<HMXIPassport> {

    @Override
    public String getName() {
        // Same string as the @Component value on HMXIPassport.
        return "HMXIPassport";
    }

    @Override
    public HMXIPassport createInstance(JSValue thisObj, Object[] args) {
        return new HMXIPassport();
    }

    @Override
    public Object invoke(HMXIPassport sender, String methodName, Object[] originalArgs) {
        Object result = null;
        switch (methodName) {
            case "addLoginListener": {
                // A null name or callback still reaches HMXIPassport, which then returns without
                // registering anything.
                String name = originalArgs.length > 0 && originalArgs[0] != null ? String.valueOf(originalArgs[0]) : null;
                // Argument 1 must be a JS function passed as a JSCallback; any other non-null type
                // fails the cast.
                JSCallback callback = originalArgs.length > 1 && originalArgs[1] != null ? (JSCallback) originalArgs[1] : null;
                HMXIPassport.addLoginListener(mHummerContext, name, callback);
                break;
            }
            case "addLogoutListener": {
                String name = originalArgs.length > 0 && originalArgs[0] != null ? String.valueOf(originalArgs[0]) : null;
                JSCallback callback = originalArgs.length > 1 && originalArgs[1] != null ? (JSCallback) originalArgs[1] : null;
                HMXIPassport.addLogoutListener(mHummerContext, name, callback);
                break;
            }
            case "addWebViewCallback": {
                String name = originalArgs.length > 0 && originalArgs[0] != null ? String.valueOf(originalArgs[0]) : null;
                JSCallback callback = originalArgs.length > 1 && originalArgs[1] != null ? (JSCallback) originalArgs[1] : null;
                HMXIPassport.addWebViewCallback(mHummerContext, name, callback);
                break;
            }
            case "changePhone": {
                // For the account actions the callback is argument 0 and no context is passed;
                // HMXIPassport relays the outcome to it.
                JSCallback callback = originalArgs.length > 0 && originalArgs[0] != null ? (JSCallback) originalArgs[0] : null;
                HMXIPassport.changePhone(callback);
                break;
            }
            case "deleteAccount": {
                JSCallback callback = originalArgs.length > 0 && originalArgs[0] != null ? (JSCallback) originalArgs[0] : null;
                HMXIPassport.deleteAccount(callback);
                break;
            }
            case "getLoginInfo": {
                // The map from getLoginInfo is returned to JS as the call's value.
                result = HMXIPassport.getLoginInfo();
                break;
            }
            case "init": {
                // params must be a JSON string; it is parsed to a Map here, and HMXIPassport.init
                // serialises it back to JSON with Gson.
                Map params = originalArgs.length > 0 && originalArgs[0] != null ? (Map) HMGsonUtil.fromJson((String) originalArgs[0], new TypeToken<Map<String, Object>>() {
                }.getType()) : null;
                HMXIPassport.init(params);
                break;
            }
            case "isLoginNow": {
                // Returned as a Boolean, boxed from the boolean result.
                result = HMXIPassport.isLoginNow();
                break;
            }
            case "login": {
                JSCallback callback = originalArgs.length > 0 && originalArgs[0] != null ? (JSCallback) originalArgs[0] : null;
                // Unlike changePhone, login and logout pass both the context and the raw callback
                // on to LoginManager.
                HMXIPassport.login(mHummerContext, callback);
                break;
            }
            case "logout": {
                JSCallback callback = originalArgs.length > 0 && originalArgs[0] != null ? (JSCallback) originalArgs[0] : null;
                HMXIPassport.logout(mHummerContext, callback);
                break;
            }
            case "modifyPwd": {
                JSCallback callback = originalArgs.length > 0 && originalArgs[0] != null ? (JSCallback) originalArgs[0] : null;
                HMXIPassport.modifyPwd(callback);
                break;
            }
            case "removeLoginListener": {
                String name = originalArgs.length > 0 && originalArgs[0] != null ? String.valueOf(originalArgs[0]) : null;
                // Removal needs only the name used when adding; no callback is passed.
                HMXIPassport.removeLoginListener(mHummerContext, name);
                break;
            }
            case "removeLogoutListener": {
                String name = originalArgs.length > 0 && originalArgs[0] != null ? String.valueOf(originalArgs[0]) : null;
                HMXIPassport.removeLogoutListener(mHummerContext, name);
                break;
            }
            case "removeWebViewCallback": {
                String name = originalArgs.length > 0 && originalArgs[0] != null ? String.valueOf(originalArgs[0]) : null;
                HMXIPassport.removeWebViewCallback(mHummerContext, name);
                break;
            }
        }
        return result;
    }
}
