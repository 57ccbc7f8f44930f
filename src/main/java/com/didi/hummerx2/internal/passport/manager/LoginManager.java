/*
 * Connects JS pages to the one-login SDK. init or initFromJson configures the SDK and registers
 * its login and logout listeners, after which login and logout store a JS callback and start the
 * SDK flow. Callbacks live in three static concurrent maps keyed by the context namespace plus a
 * key, so pages in different namespaces keep separate entries. When the SDK reports a result, a
 * listener calls each stored JS function with a Resp and removes entries whose key ends in the
 * init key. The account actions report through the Java LoginCallback instead.
 */
package com.didi.hummerx2.internal.passport.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMJsiValue;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummerx2.internal.passport.entity.PassportInitParam;
import com.didi.unifylogin.api.LoginCountryEnum;
import com.didi.unifylogin.api.LoginInitParam;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.log.LogListener;
import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didi.unifylogin.base.net.LoginNetModeListener;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.WebViewModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    public static final String LOG_TAG = "LoginManager";
    /**
     * 登录初始化回调
     * */
    public static final String LOGIN_INIT = "login_init";
    /**
     * 登出初始化回调
     * */
    public static final String LOGOUT_INIT = "logout_init";
    // 回调容器
    public static final Map<String, JsiFunction> loginInitCallbacks = new ConcurrentHashMap<>();
    /**
     * Keys are namespace plus callbackKey; for example, namespace "home" with LOGOUT_INIT gives
     * "homelogout_init". Because the map is concurrent, the listeners can remove entries while
     * iterating its key set.
     */
    public static final Map<String, JsiFunction> logoutInitCallbacks = new ConcurrentHashMap<>();
    /**
     * Web-view callbacks are not removed when they fire, so an entry stays until
     * removeWebViewCallback is called with the same context and key.
     */
    public static final Map<String, JsiFunction> webViewCallbacks = new ConcurrentHashMap<>();

    /**
     * Returns a raw Map, so callers, including the listeners below, cast its keys and values.
     */
    public static Map getWebViewCallbacks() {
        return webViewCallbacks;
    }
    /**
     * Optional native listener that is read each time a web view is requested, so it may be set
     * before or after init.
     */
    public static LoginListeners.WebViewListener webViewListener;

    public static LoginListeners.WebViewListener getWebViewListener() {
        return webViewListener;
    }

    public static Map getLoginInitCallbacks() {
        return loginInitCallbacks;
    }

    public static Map getLogoutInitCallbacks() {
        return logoutInitCallbacks;
    }

    /**
     * An empty key or a null function is ignored. A second add with the same namespace and key
     * replaces the earlier function, so only the latest one fires.
     */
    public static void addLoginInitCallback(HummerContext hummerContext, String callbackKey, JsiFunction callbackFunc) {
        if (!TextUtils.isEmpty(callbackKey) && callbackFunc != null) {
            loginInitCallbacks.put(hummerContext.getNamespace() + callbackKey, callbackFunc);
        }
    }

    /**
     * Called at the end of initOneLogin, after OneLoginFacade.init; every call hands new listener
     * instances to the SDK.
     */
    public static void registerLoginListeners() {
        OneLoginFacade.getFunction().addLoginListener(new LoginListeners.LoginListener() {
            @Override
            public void onCancel() {
                // Every stored login callback is called with RESULT_CANCEL and an empty message,
                // and removing keys from a ConcurrentHashMap during this loop does not throw.
                for (String key : (Set<String>) getLoginInitCallbacks().keySet()) {
                    if (getLoginInitCallbacks().get(key) != null) {
                        invokeJs((JsiFunction) getLoginInitCallbacks().get(key), RESULT_CANCEL, "");
                        // The stored key carries the namespace prefix, so it is matched on its
                        // LOGIN_INIT suffix and the login callback is removed after firing.
                        if (key.endsWith(LOGIN_INIT)) {
                            getLoginInitCallbacks().remove(key);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Activity activity, String token) {
                for (String key : (Set<String>) getLoginInitCallbacks().keySet()) {
                    if (getLoginInitCallbacks().get(key) != null) {
                        // On success the SDK token goes out as msg. Entries whose key does not end
                        // in LOGIN_INIT stay and fire again on later results.
                        invokeJs((JsiFunction) getLoginInitCallbacks().get(key), RESULT_SUCCESS, token);
                        if (key.endsWith(LOGIN_INIT)) {
                            getLoginInitCallbacks().remove(key);
                        }
                    }
                }
            }
        });

        OneLoginFacade.getFunction().addLoginOutListener(new LoginListeners.LoginOutListener() {
            @Override
            public void onSuccess() {
                // Same one-shot rule as login: removal happens when the stored key ends with
                // LOGOUT_INIT.
                for (String key : (Set<String>) getLogoutInitCallbacks().keySet()) {
                    if (getLogoutInitCallbacks().get(key) != null) {
                        // Logout reports RESULT_SUCCESS with an empty message to every stored
                        // logout callback.
                        invokeJs((JsiFunction) getLogoutInitCallbacks().get(key), RESULT_SUCCESS, "");
                        if (key.endsWith(LOGOUT_INIT)) {
                            getLogoutInitCallbacks().remove(key);
                        }
                    }
                }
            }
        });
    }


    /**
     * An empty key does nothing; otherwise the key must match the one passed to
     * addLoginInitCallback from a context with the same namespace.
     */
    public static void removeLoginInitCallback(HummerContext hummerContext, String callbackKey) {
        if (TextUtils.isEmpty(callbackKey)) {
            return;
        }
        loginInitCallbacks.remove(hummerContext.getNamespace() + callbackKey);
    }

    public static void addLogoutInitCallback(HummerContext hummerContext, String callbackKey, JsiFunction callbackFunc) {
        if (!TextUtils.isEmpty(callbackKey) && callbackFunc != null) {
            logoutInitCallbacks.put(hummerContext.getNamespace() + callbackKey, callbackFunc);
        }
    }

    public static void removeLogoutInitCallback(HummerContext hummerContext, String callbackKey) {
        if (TextUtils.isEmpty(callbackKey)) {
            return;
        }
        logoutInitCallbacks.remove(hummerContext.getNamespace() + callbackKey);
    }

    /**
     * Uses the same key rule as the login map: an empty key or a null function is ignored, and a
     * repeat key replaces the earlier entry.
     */
    public static void addWebViewCallback(HummerContext hummerContext, String callbackKey, JsiFunction callbackFunc) {
        if (!TextUtils.isEmpty(callbackKey) && callbackFunc != null) {
            new StringBuilder().append("addWebViewCallback. ").append(callbackKey).append(" ").append(hummerContext);
            webViewCallbacks.put(hummerContext.getNamespace() + callbackKey, callbackFunc);
        }
    }

    public static void removeWebViewCallback(HummerContext hummerContext, String callbackKey) {
        if (TextUtils.isEmpty(callbackKey)) {
            return;
        }
        new StringBuilder().append("removeWebViewCallback. ").append(callbackKey).append(" ").append(hummerContext);
        webViewCallbacks.remove(hummerContext.getNamespace() + callbackKey);
    }

    /**
     * Wraps code and msg in one Resp and passes it as the only argument.
     * LoginManager$Resp$$JsiValueAdapter.toJsiValue builds the code/msg object shape for Resp. A
     * null function is ignored.
     */
    public static void invokeJs(JsiFunction callbackFunction, int code, String msg) {
        if (callbackFunction != null) {
            Object[] params = new Object[] {new Resp(code, msg)};
            new StringBuilder().append("callJS===>").append(code).append(" ").append(msg);
            callbackFunction.call(params);
        }
    }

    /**
     * These are the JSON keys read by initFromJson. INVALID_ID is the fallback for appid and
     * law_url_id, and the > 0 checks reject it.
     */
    public static final String APP_ID_KEY = "appid";
    public static final String ENV_KEY = "env";
    public static final String MAP_TYPE_KEY = "maptype";
    public static final String LAT_KEY = "lat";
    public static final String LNG_KEY = "lng";
    public static final String CITY_ID_KEY = "cityId";
    public static final String UTC_KEY = "utc";
    public static final String LAW_NAME_KEY = "law_name";
    public static final String LAW_URL_KEY = "law_url";
    public static final String DEFAULT_SELECT_LAW_URL_KEY = "default_select_law_url";
    public static final String LAW_URL_ID_KEY = "law_url_id";
    public static final String IS_PASSWORD_ENCRYPTED_KEY = "is_password_encrypted";
    public static final int INVALID_ID = -1;

    /**
     * In initFromJson only ENV_RELEASE and ENV_PRE_RELEASE are tested; any other env value falls
     * to the debug environment.
     */
    public static int ENV_RELEASE = 0;
    public static int ENV_DEBUG = 1;
    public static int ENV_PRE_RELEASE = 2;

    /**
     * Result codes sent to JS callbacks and to LoginCallback.
     */
    public static int RESULT_CANCEL = 0;
    public static int RESULT_SUCCESS = 1;

    /**
     * Result object for JS callbacks. From this class's listeners, msg holds the token on login
     * success and is empty otherwise.
     */
    @HMJsiValue
    public static class Resp {
        public int code;
        public String msg;

        public Resp() {

        }

        public Resp(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    public static class WebViewParam {
        public String title;
        public String url;

        /**
         * Builds the plain map handed to JS web-view callbacks; a null title or url is stored as a
         * null value.
         */
        public Object toMap() {
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("url", url);
            return map;
        }
    }


    /**
     * Throws RuntimeException when the param object or its loginInitParam is null, or when appId
     * is zero or negative. Otherwise it passes the law and encryption fields to initOneLogin
     * unchanged.
     */
    public static void init(Context context, PassportInitParam passportInitParam) {
        if (passportInitParam == null || passportInitParam.loginInitParam == null) {
            throw new RuntimeException("loginInitParam must not be null!");
        }

        LoginInitParam loginInitParam = passportInitParam.loginInitParam;
        int appId = loginInitParam.appId;
        if (appId <= 0) {
            throw new RuntimeException("appid param must be set!");
        }

        initOneLogin(context, loginInitParam,
                passportInitParam.lawName,
                passportInitParam.lawUrl,
                passportInitParam.lawUrlId,
                passportInitParam.defaultSelectLawUrl,
                passportInitParam.isPasswordEncrypted);
    }
    /**
     * <b>初始化</b>
     * <table border="1">
     * <tr>
     *     <td>字段</td>
     *     <td>说明</td>
     *     <td>是否必传</td>
     * </tr>
     * <tr>
     *     <td>appid</td>
     *     <td>应用ID Int</td>
     *     <td>是</td>
     * </tr>
     * <tr>
     *     <td>env</td>
     *     <td>测试环境:  1  预发布:  2  线上环境:0 Int</td>
     *     <td>否</td>
     * </tr>
     * <tr>
     *     <td>maptype</td>
     *     <td>地图类型  默认 gaode</td>
     *     <td>否</td>
     * </tr>
     * <tr>
     *     <td>lat</td>
     *     <td>lat值 Double</td>
     *     <td>否</td>
     * </tr>
     * <tr>
     *     <td>lng</td>
     *     <td>lng值 Double</td>
     *     <td>否</td>
     * </tr>
     * <tr>
     *     <td>cityId</td>
     *     <td>城市id Int</td>
     *     <td>否</td>
     * </tr>
     * <tr>
     *     <td>utc</td>
     *     <td>时区</td>
     *     <td>否</td>
     * </tr>
     * <tr>
     *     <td>law_name</td>
     *     <td>协议名</td>
     *     <td>否</td>
     * </tr>
     * <tr>
     *     <td>law_url</td>
     *     <td>协议链接</td>
     *     <td>否</td>
     * </tr>
     * <tr>
     *     <td>law_url_id</td>
     *     <td>协议链接ID</td>
     *     <td>否</td>
     * </tr>
     * <tr>
     *     <td>default_select_law_url</td>
     *     <td>true:默认选中协议  false:默认不选中协议</td>
     *     <td>否</td>
     * </tr>
     * <tr>
     *     <td>is_password_encrypted</td>
     *     <td>true:加密传输  false:不加密传输</td>
     *     <td>否</td>
     * </tr>
     *</table>
     */
    public static void initFromJson(Context context, String paramsJson) {
        // An empty or malformed string leaves params null. Parse errors are only printed, and the
        // check below turns them into a RuntimeException.
        JSONObject params = null;
        if (!TextUtils.isEmpty(paramsJson)) {
            try {
                params = new JSONObject(paramsJson);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (params == null) {
            throw new RuntimeException("params must not be null!");
        }

        // A missing appid falls back to INVALID_ID (-1), so a missing id and a non-positive id
        // both fail here.
        int appId = params.optInt(APP_ID_KEY, INVALID_ID);
        if (appId <= 0) {
            throw new RuntimeException("appid param must be set!");
        }

        LoginInitParam loginInitParam = new LoginInitParam(appId);

        // env is read once and captured by the listener: 0 gives RELEASE, 2 gives PRE_RELEASE, and
        // 1 or any other value, such as 5, gives DEBUG.
        int env = params.optInt(ENV_KEY, ENV_RELEASE);
        loginInitParam.appId = appId;
        loginInitParam.netModeListener = new LoginNetModeListener() {
            @Override
            public LoginEnvironment getDevMode() {
                return env == ENV_RELEASE ?
                        LoginEnvironment.RELEASE : (env == ENV_PRE_RELEASE ? LoginEnvironment.PRE_RELEASE : LoginEnvironment.DEBUG);
            }
        };

        // For each registered JS web-view callback, builds a fresh title/url map and calls the
        // callback with it; the fields stay null when the model is null. It then forwards the same
        // model to the native listener, if one is set.
        loginInitParam.webViewListener = new LoginListeners.WebViewListener() {
            @Override
            public void callWebView(WebViewModel webViewModel) {
                for (String key : (Set<String>) getWebViewCallbacks().keySet()) {
                    if (getWebViewCallbacks().get(key) != null) {
                        WebViewParam webViewParam = new WebViewParam();
                        if (webViewModel != null) {
                            webViewParam.title = webViewModel.getTitle();
                            webViewParam.url = webViewModel.getUrl();
                        }
                        ((JsiFunction) getWebViewCallbacks().get(key)).call(webViewParam.toMap());
                        new StringBuilder().append("call webView callback success. ").append(key);
                    }
                }
                if (getWebViewListener() != null) {
                    getWebViewListener().callWebView(webViewModel);
                }
            }
        };

        // The default country is fixed to the SDK's CHAIN entry; the JSON has no key for it.
        loginInitParam.defCountryId = LoginCountryEnum.CHAIN.getCountryId();
        loginInitParam.logListener = new LogListener() {
            @Override
            public void addLogWithTab(String log) {

            }
        };

        // params is assigned twice, so it is not effectively final; this final copy lets the
        // anonymous listener capture it. Each getter reads the JSON on every call, with defaults
        // of 0 for cityId, lat and lng and -1 for utc.
        final JSONObject objectCopy = params;
        loginInitParam.locationListener = new LoginListeners.LocationListener() {
            @Override
            public int getCityId() {
                return objectCopy.optInt(CITY_ID_KEY, 0);
            }

            @Override
            public double getLat() {
                return objectCopy.optDouble(LAT_KEY, 0);
            }

            @Override
            public double getLng() {
                return objectCopy.optDouble(LNG_KEY, 0);
            }

            @Override
            public String getMapType() {
                return objectCopy.optString(MAP_TYPE_KEY, "gaode");
            }

            @Override
            public int getUtcOffset() {
                return objectCopy.optInt(UTC_KEY, -1);
            }
        };

        // 设置法律条款
        String lawName = params.optString(LAW_NAME_KEY, "法律条款与个人信息处理规则");
        // With the empty default lawUrl or the INVALID_ID default id, initOneLogin skips the
        // law-clause setup.
        String lawUrl = params.optString(LAW_URL_KEY, "");
        int lawUrlId = params.optInt(LAW_URL_ID_KEY, INVALID_ID);
        boolean isPasswordEncrypted = params.optBoolean(IS_PASSWORD_ENCRYPTED_KEY, false);
        initOneLogin(context, loginInitParam,
                lawName, lawUrl, lawUrlId,
                params.optBoolean(DEFAULT_SELECT_LAW_URL_KEY, false),
                isPasswordEncrypted);
    }

    /**
     * Configures the SDK before init. The law clause and its ID are applied only when lawUrl is
     * non-empty and lawUrlId > 0, so an id of -1 skips both. The encryption and checkbox flags are
     * always set. OneLoginFacade.init then runs, and registerLoginListeners follows it.
     */
    public static void initOneLogin(Context context,
                                    LoginInitParam loginInitParam,
                                    String lawName, String lawUrl, int lawUrlId,
                                    boolean defaultSelectLawUrl, boolean isPasswordEncrypted) {
        if (!TextUtils.isEmpty(lawUrl) && lawUrlId > 0) {
            // 设置法律条款信息
            OneLoginFacade.getConfigApi().setLawClauseConfig(lawName, lawUrl, lawUrlId);
            // 设置PIS ID
            OneLoginFacade.getConfigApi().setOneLoginPISID(lawUrlId);
        }

        // 是否密码加密
        OneLoginFacade.getConfigApi().setIsPasswordEncrypt(isPasswordEncrypted);
        // 是否默认勾选法律条款
        OneLoginFacade.getConfigApi().setIsLawCbUseCache(defaultSelectLawUrl);

        OneLoginFacade.init(context, loginInitParam);
        registerLoginListeners();
    }

    /**
     * Stored statically; the web-view listener built in initFromJson reads it each time it fires.
     */
    public static void setWebViewListener(LoginListeners.WebViewListener listener) {
        LoginManager.webViewListener = listener;
    }

    /**
     * Registers the callback under LOGIN_INIT before starting the flow, so it is in place when the
     * SDK reports. A second login from the same namespace replaces the pending callback.
     */
    public static void login(HummerContext hummerContext, JsiFunction jsiFunction) {
        addLoginInitCallback(hummerContext, LOGIN_INIT, jsiFunction);
        OneLoginFacade.getAction().go2Login(hummerContext);
    }

    /**
     * Registers the callback under LOGOUT_INIT before the SDK logout, so the logout listener finds
     * it and removes it after calling it.
     */
    public static void logout(HummerContext hummerContext, JsiFunction jsiFunction) {
        addLogoutInitCallback(hummerContext, LOGOUT_INIT, jsiFunction);
        // 退出登录
        OneLoginFacade.getAction()
                .loginOut(hummerContext);
    }

    /**
     * Each account action maps the SDK's cancel and success to RESULT_CANCEL and RESULT_SUCCESS
     * with an empty message. A null loginCallback is allowed, and then nothing is reported.
     */
    public static void changePhone(final Context context, final LoginCallback loginCallback) {
        OneLoginFacade.getAction().go2ChangePhone(context, new LoginListeners.SetCellListener() {
            @Override
            public void onCancel() {
                if (loginCallback != null) {
                    loginCallback.onResult(RESULT_CANCEL, "");
                }
            }

            @Override
            public void onSuccess(Activity activity) {
                if (loginCallback != null) {
                    loginCallback.onResult(RESULT_SUCCESS, "");
                }
            }
        });
    }

    public static void modifyPassword(final Context context, final LoginCallback loginCallback) {
        OneLoginFacade.getAction().
                go2ModifyPassword(context, new LoginListeners.ModifyPasswordListener() {
                    @Override
                    public void onCancel() {
                        if (loginCallback != null) {
                            loginCallback.onResult(RESULT_CANCEL, "");
                        }
                    }

                    @Override
                    public void onSuccess(Activity activity) {
                        if (loginCallback != null) {
                            loginCallback.onResult(RESULT_SUCCESS, "");
                        }
                    }
                });
    }

    public static void cancelAccount(final Context context, final LoginCallback loginCallback) {
        OneLoginFacade.getAction().
                go2CancellationAccount(context, new LoginListeners.CancelAccFinishListener() {
                    @Override
                    public void onCancel() {
                        if (loginCallback != null) {
                            loginCallback.onResult(RESULT_CANCEL, "");
                        }
                    }

                    @Override
                    public void onSuccess(Activity activity) {
                        if (loginCallback != null) {
                            loginCallback.onResult(RESULT_SUCCESS, "");
                        }
                    }
                });
    }

    /**
     * Java-side receiver for the account actions; in this class, result is RESULT_CANCEL or
     * RESULT_SUCCESS and msg is empty.
     */
    public interface LoginCallback {
        void onResult(int result, String msg);
    }
}
