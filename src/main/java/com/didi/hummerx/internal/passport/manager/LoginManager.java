/*
 * Bridges a Hummer JS runtime to the OneLoginFacade login SDK through static members only. Either
 * init overload produces a LoginInitParam, and realInit applies the legal-clause and password
 * settings, starts the SDK and registers login and logout listeners. JS callbacks live in three
 * concurrent maps, keyed by context namespace plus caller key. login and logout store a one-shot
 * entry before opening the SDK page, and the SDK listeners fan each event out to every stored
 * callback. init has to run before login or logout so that the listeners exist when the SDK
 * reports a result.
 */
package com.didi.hummerx.internal.passport.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.internal.passport.entity.PassportInitParam;
import com.didi.unifylogin.api.LoginCountryEnum;
import com.didi.unifylogin.api.LoginInitParam;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.log.LogListener;
import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didi.unifylogin.base.net.LoginNetModeListener;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.WebViewModel;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

  /**
   * Used by modifyPwd, changePhone and deleteAccount, which report straight to Java code instead
   * of going through the JS callback maps.
   */
  public interface LoginCallback {
    /**
     * 操作结果
     *
     * @param code 结果 0取消 1成功
     * @param msg  请忽略
     */
    void onResult(int code, String msg);
  }

  /**
   * Payload handed to each web-view JS callback; title and url stay null when the SDK passes a
   * null WebViewModel.
   */
  public static class WebViewParam {
    public String title;
    public String url;
  }

  private static final String TAG = "LoginManager";

  /**
   * Suffixes that mark the one-shot callbacks stored by login and logout; the SDK listeners drop
   * any entry whose key ends with one of them after its first call.
   */
  public static final String KEY_LOGIN = "login_init";
  public static final String KEY_LOGOUT = "logout_init";

  public static int RESULT_CODE_CANCEL = 0;
  public static int RESULT_CODE_SUCCESS = 1;

  public static int ENV_RELEASE = 0; // 正式
  public static int ENV_DEBUG = 1; // 测试
  public static int ENV_PRE = 2; // 预发布

  /**
   * 默认 appid
   */
  private static final int DEFAULT_APP_ID = -1;

  /**
   * key
   */
  private static final String PARAMS_KEY_APP_ID = "appid";
  private static final String PARAMS_KEY_ENV = "env";
  private static final String PARAMS_KEY_CITY_ID = "cityId";
  private static final String PARAMS_KEY_LAT = "lat";
  private static final String PARAMS_KEY_LNG = "lng";
  private static final String PARAMS_KEY_UTC = "utc";
  private static final String PARAMS_KEY_MAP_TYPE = "maptype";
  private static final String PARAMS_KEY_LAW_NAME = "law_name";
  private static final String PARAMS_KEY_LAW_URL = "law_url";
  private static final String PARAMS_KEY_LAW_URL_ID = "law_url_id";
  /**
   * 是否默认选中法律条款
   */
  private static final String PARAMS_KEY_DEFAULT_SELECT_LAW_URL = "default_select_law_url";
  private static final String PARAMS_KEY_IS_PASSWORD_ENCRYPTED = "is_password_encrypted";

  /**
   * callback
   */
  private static final Map<String, JSCallback> sLoginCallbacks = new ConcurrentHashMap<>();
  private static final Map<String, JSCallback> sLogoutCallbacks = new ConcurrentHashMap<>();
  private static final Map<String, JSCallback> sWebViewCallbacks = new ConcurrentHashMap<>();

  /**
   * Optional host listener, called after the JS web-view callbacks by the listener that the JSON
   * init installs; when null, only the JS callbacks run.
   */
  private static LoginListeners.WebViewListener sWebViewListener;

  public static void setWebViewListener(LoginListeners.WebViewListener webViewListener) {
    sWebViewListener = webViewListener;
  }

  /**
   * Ignores an empty key or a null callback; a repeated key in the same context replaces the
   * earlier callback.
   */
  public static void addLoginCallback(HummerContext hummerContext, String key, JSCallback callback) {
    if (!TextUtils.isEmpty(key) && callback != null) {
      // The key is prefixed with hummerContext.getNamespace(), so the same key from two contexts gets two
      // entries; removal must pass the same context to match.
      sLoginCallbacks.put(hummerContext.getNamespace() + key, callback);
    }
  }

  /**
   * An empty key returns at once; a key with no stored entry leaves the map unchanged.
   */
  public static void removeLoginCallback(HummerContext hummerContext, String key) {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    sLoginCallbacks.remove(hummerContext.getNamespace() + key);
  }

  /**
   * Same rules as addLoginCallback, for the map that the SDK logout listener reads.
   */
  public static void addLogoutCallback(HummerContext hummerContext, String key, JSCallback callback) {
    if (!TextUtils.isEmpty(key) && callback != null) {
      sLogoutCallbacks.put(hummerContext.getNamespace() + key, callback);
    }
  }

  public static void removeLogoutCallback(HummerContext hummerContext, String key) {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    sLogoutCallbacks.remove(hummerContext.getNamespace() + key);
  }

  /**
   * Web-view entries are never removed by the listener, so they fire on every web-view request
   * until removeWebViewCallback runs.
   */
  public static void addWebViewCallback(HummerContext hummerContext, String key, JSCallback callback) {
    if (!TextUtils.isEmpty(key) && callback != null) {
      sWebViewCallbacks.put(hummerContext.getNamespace() + key, callback);
    }
  }

  public static void removeWebViewCallback(HummerContext hummerContext, String key) {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    sWebViewCallbacks.remove(hummerContext.getNamespace() + key);
  }

  /**
   * Result object passed to JS. code is RESULT_CODE_CANCEL or RESULT_CODE_SUCCESS here, and msg is
   * empty except on login success, where it carries the string the SDK passes.
   */
  public static class Resp {
    int code;
    String msg;

    public Resp(int code, String msg) {
      this.code = code;
      this.msg = msg;
    }
  }

  /**
   * Wraps the result in a one-element argument array; a null callback is skipped.
   */
  public static void callJS(JSCallback callback, int code, String msg) {
    if (callback != null) {
      Object[] result = new Object[]{ new Resp(code, msg) };
      callback.call(result);
    }
  }

  public static void init(Context context, String params) {
    JSONObject jsonObject = null;
    if (!TextUtils.isEmpty(params)) {
      try {
        jsonObject = new JSONObject(params);
      } catch (JSONException exception) {
        exception.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Empty params and unparsable JSON both arrive here as null, so both fail with this message
    // after any parse stack trace is printed.
    if (jsonObject == null) {
      throw new RuntimeException("params must not be null!");
    }
    // A missing appid yields DEFAULT_APP_ID (-1), so an absent, zero or negative value all throw.
    int appId = jsonObject.optInt(PARAMS_KEY_APP_ID, DEFAULT_APP_ID);
    if (appId <= 0) {
      throw new RuntimeException("appid param must be set!");
    }
    LoginInitParam initParam = new LoginInitParam(appId);
    // A missing env means release. The listener maps 0 to RELEASE, 2 to PRE_RELEASE and every
    // other value, e.g. 1 or 5, to DEBUG.
    int env = jsonObject.optInt(PARAMS_KEY_ENV, ENV_RELEASE);
    initParam.appId = appId;
    initParam.netModeListener = new LoginNetModeListener() {
      @Override
      public LoginEnvironment getDevMode() {
        if (env == ENV_RELEASE) {
          return LoginEnvironment.RELEASE;
        } else if (env == ENV_PRE) {
          return LoginEnvironment.PRE_RELEASE;
        } else {
          return LoginEnvironment.DEBUG;
        }
      }
    };
    // Forwards each SDK web-view request to every registered JS callback, building a new
    // WebViewParam for each callback, then to sWebViewListener if one is set.
    initParam.webViewListener = new LoginListeners.WebViewListener() {
      @Override
      public void callWebView(WebViewModel webViewModel) {
        Iterator<String> keys = sWebViewCallbacks.keySet().iterator();
        while (keys.hasNext()) {
          String key = keys.next();
          JSCallback jsCallback = sWebViewCallbacks.get(key);
          if (jsCallback != null) {
            WebViewParam webViewParam = new WebViewParam();
            if (webViewModel != null) {
              webViewParam.title = webViewModel.getTitle();
              webViewParam.url = webViewModel.getUrl();
            }
            jsCallback.call(webViewParam);
          }
        }

        if (sWebViewListener != null) {
          sWebViewListener.callWebView(webViewModel);
        }
      }
    };
    initParam.defCountryId = LoginCountryEnum.CHAIN.getCountryId();
    // No-op log listener, so SDK log lines are discarded.
    initParam.logListener = new LogListener() {
      @Override
      public void addLogWithTab(String s) {
      }
    };
    // The location listener reads the captured JSON each time it is asked, using 0 for a missing
    // cityId, lat or lng and -1 for utc.
    final JSONObject finalJsonObject = jsonObject;
    initParam.locationListener = new LoginListeners.LocationListener() {

      @Override
      public int getCityId() {
        return finalJsonObject.optInt(PARAMS_KEY_CITY_ID, 0);
      }

      @Override
      public double getLat() {
        return finalJsonObject.optDouble(PARAMS_KEY_LAT, 0);
      }

      @Override
      public double getLng() {
        return finalJsonObject.optDouble(PARAMS_KEY_LNG, 0);
      }

      @Override
      public int getUtcOffset() {
        return finalJsonObject.optInt(PARAMS_KEY_UTC, -1);
      }

      @Override
      public String getMapType() {
        return finalJsonObject.optString(PARAMS_KEY_MAP_TYPE, "gaode");
      }
    };
    // Missing law fields fall back to defaults; with the default empty law_url or law_url_id -1,
    // realInit skips the legal-clause config.
    String lawName = jsonObject.optString(PARAMS_KEY_LAW_NAME, "法律条款与个人信息处理规则");
    String lawUrl = jsonObject.optString(PARAMS_KEY_LAW_URL, "");
    int lawUrlId = jsonObject.optInt(PARAMS_KEY_LAW_URL_ID, -1);
    boolean defaultSelectLawUrl = jsonObject.optBoolean(PARAMS_KEY_DEFAULT_SELECT_LAW_URL, false);
    boolean isPwdEncrypted = jsonObject.optBoolean(PARAMS_KEY_IS_PASSWORD_ENCRYPTED, false);
    realInit(context, initParam, lawName, lawUrl, lawUrlId, defaultSelectLawUrl, isPwdEncrypted);
  }

  /**
   * Takes a prebuilt LoginInitParam and throws when params, its loginInitParam or a positive appId
   * is missing. This overload sets no environment, location or web-view listener, so the caller's
   * loginInitParam is used as given.
   */
  public static void init(Context context, PassportInitParam params) {
    if (params == null || params.loginInitParam == null) {
      throw new RuntimeException("loginInitParam must not be null!");
    }
    if (params.loginInitParam.appId <= 0) {
      throw new RuntimeException("appid param must be set!");
    }
    realInit(context, params.loginInitParam, params.lawName, params.lawUrl,
            params.lawUrlId, params.defaultSelectLawUrl, params.isPwdEncrypted);
  }

  private static void realInit(Context context, LoginInitParam loginInitParam, String lawName,
                               String lawUrl, int lawUrlId, boolean defaultSelectLawUrl, boolean isPwdEncrypted) {
    // Clause config needs both a non-empty URL and a positive id, e.g. a law_url given with
    // law_url_id -1 skips both calls; lawUrlId is also passed on as the PIS id.
    if (!TextUtils.isEmpty(lawUrl) && lawUrlId > 0) {
      OneLoginFacade.getConfigApi().setLawClauseConfig(lawName, lawUrl, lawUrlId);
      OneLoginFacade.getConfigApi().setOneLoginPISID(lawUrlId);
    }
    // These config setters run before OneLoginFacade.init, and the listeners are added after it.
    OneLoginFacade.getConfigApi().setIsPasswordEncrypt(isPwdEncrypted);
    OneLoginFacade.getConfigApi().setIsLawCbUseCache(defaultSelectLawUrl);
    OneLoginFacade.init(context, loginInitParam);
    addLoginListener();
  }

  /**
   * Login events reach every entry in sLoginCallbacks. Entries added through addLoginCallback
   * under other keys stay registered and receive later events too.
   */
  private static void addLoginListener() {
    // 添加登录回调
    OneLoginFacade.getFunction().addLoginListener(new LoginListeners.LoginListener() {
      @Override
      public void onCancel() {
        // Example: entries "ns1login_init" and "ns1profile" both get code 0, but only the first is
        // removed, so the next login needs a fresh call to login().
        Iterator<String> keys = sLoginCallbacks.keySet().iterator();
        while (keys.hasNext()) {
          String key = keys.next();
          JSCallback jsCallback = sLoginCallbacks.get(key);
          if (jsCallback != null) {
            callJS(jsCallback, RESULT_CODE_CANCEL, "");
            // The stored key carries the context prefix, so the entry from login() is matched by
            // its KEY_LOGIN suffix.
            if (key.endsWith(KEY_LOGIN)) { // 单次回调移除
              sLoginCallbacks.remove(key);
            }
          }
        }
      }

      @Override
      public void onSuccess(Activity activity, String s) {
        // Success passes the SDK string as msg and follows the same removal rule as cancel.
        Iterator<String> keys = sLoginCallbacks.keySet().iterator();
        while (keys.hasNext()) {
          String key = keys.next();
          JSCallback jsCallback = sLoginCallbacks.get(key);
          if (jsCallback != null) {
            callJS(jsCallback, RESULT_CODE_SUCCESS, s);
            if (key.endsWith(KEY_LOGIN)) { // 单次回调移除
              sLoginCallbacks.remove(key);
            }
          }
        }
      }
    });

    // 添加退出登录回调
    OneLoginFacade.getFunction().addLoginOutListener(new LoginListeners.LoginOutListener() {
      @Override
      public void onSuccess() {
        // Only onSuccess is handled, so a KEY_LOGOUT entry stays registered until a logout
        // succeeds or removeLogoutCallback runs.
        Iterator<String> keys = sLogoutCallbacks.keySet().iterator();
        while (keys.hasNext()) {
          String key = keys.next();
          JSCallback jsCallback = sLogoutCallbacks.get(key);
          if (jsCallback != null) {
            callJS(jsCallback, RESULT_CODE_SUCCESS, "");
            // Same prefix rule as login: the entry from logout() is matched by its KEY_LOGOUT
            // suffix.
            if (key.endsWith(KEY_LOGOUT)) { // 单次回调移除
              sLogoutCallbacks.remove(key);
            }
          }
        }
      }
    });
  }

  /**
   * 跳转到登录页
   */
  public static void login(HummerContext context, JSCallback jsCallback) {
    // The callback is stored before the SDK page opens so that the listener can find it when the
    // result arrives; a second login from the same context replaces the pending one.
    addLoginCallback(context, KEY_LOGIN, jsCallback);
    OneLoginFacade.getAction().go2Login(context);
  }

  /**
   * 退出登录
   */
  public static void logout(HummerContext context, JSCallback jsCallback) {
    // Stored before the SDK call for the same reason as in login; it is removed by the logout
    // listener after success.
    addLogoutCallback(context, KEY_LOGOUT, jsCallback);
    OneLoginFacade.getAction().loginOut(context);
  }

  /**
   * 跳转到修改密码页
   */
  public static void modifyPwd(Context context, final LoginCallback callback) {
    // Reports code 1 on success or 0 on cancel directly to the Java callback; a null callback
    // silently drops the result.
    OneLoginFacade.getAction().go2ModifyPassword(context, new LoginListeners.ModifyPasswordListener() {
      @Override
      public void onSuccess(Activity activity) {
        if (callback != null) {
          callback.onResult(RESULT_CODE_SUCCESS, "");
        }
      }

      @Override
      public void onCancel() {
        if (callback != null) {
          callback.onResult(RESULT_CODE_CANCEL, "");
        }
      }
    });
  }

  /**
   * 跳转到修改手机号页
   */
  public static void changePhone(Context context, final LoginCallback callback) {
    // Same result mapping as modifyPwd, with the same null-callback rule.
    OneLoginFacade.getAction().go2ChangePhone(context, new LoginListeners.SetCellListener() {
      @Override
      public void onSuccess(Activity activity) {
        if (callback != null) {
          callback.onResult(RESULT_CODE_SUCCESS, "");
        }
      }

      @Override
      public void onCancel() {
        if (callback != null) {
          callback.onResult(RESULT_CODE_CANCEL, "");
        }
      }
    });
  }

  /**
   * 跳转到注销账号页
   */
  public static void deleteAccount(Context context, final LoginCallback callback) {
    // Same result mapping as modifyPwd, with the same null-callback rule.
    OneLoginFacade.getAction().go2CancellationAccount(context, new LoginListeners.CancelAccFinishListener() {
      @Override
      public void onSuccess(Activity activity) {
        if (callback != null) {
          callback.onResult(RESULT_CODE_SUCCESS, "");
        }
      }

      @Override
      public void onCancel() {
        if (callback != null) {
          callback.onResult(RESULT_CODE_CANCEL, "");
        }
      }
    });
  }

}
