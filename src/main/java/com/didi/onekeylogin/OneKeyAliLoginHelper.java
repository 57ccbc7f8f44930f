/*
 * Implements the one-key login channel on the gateway auth SDK's PhoneNumberAuthHelper, which
 * getOrCreateAuthHelper creates lazily and configures with authSdkInfo. preGetPhoneInfo fetches a
 * masked phone number into phoneModel, and the preFetching flag allows only one fetch at a time.
 * startLogin then asks for a login token, fetching the number again first when the previous one
 * has already produced a token (isPhoneUse). Results reach callers through OnGetPhoneListener or
 * ThirdPartyLoginListener callbacks, and each fetch and token attempt sends tracking events with
 * its elapsed milliseconds.
 */
package com.didi.onekeylogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.didi.thirdpartylogin.base.OneKey;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;
import com.didi.thirdpartylogin.base.ThirdTrackUtil;
import com.didi.thirdpartylogin.base.model.ThirdPartyLoginResp;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.model.TokenRet;

/**
 * 阿里登录Helper
 */
public class OneKeyAliLoginHelper extends AbsOneKeyLogin {
    /**
     * Prepended to every message passed through log.
     */
    public static final String LOG_PREFIX = "OneKeyAliLoginHelper->";

    /**
     * Tracking key for the milliseconds getOrCreateAuthHelper took just before a fetch.
     */
    public static final String INIT_COST_KEY = "init_cost";

    public static final String ONEKEY_STATUS_KEY = "onekeystatus";

    public static final String EVER_INIT_FAILURE_KEY = "EVER_INIT_FAILURE";

    /**
     * Set on first need and reused; while getInstance returns null it stays null, so each later
     * call tries again.
     */
    public PhoneNumberAuthHelper authHelper;
    /**
     * Holds the application context from the constructor rather than the context passed in.
     */
    public Context context;
    /**
     * Applied once through setAuthSDKInfo when the SDK helper is created.
     */
    public String authSdkInfo;

    /**
     * Receives onGetPhoneFinish after every fetch result, success or failure, in addition to the
     * per-call callback.
     */
    public OnGetPhoneListener phoneListener;

    public SharedPreferences prefs;


    /**
     * True once a token has been issued for the current phoneModel; a successful fetch resets it
     * to false.
     */
    public boolean isPhoneUse;

    /**
     * Timeout in milliseconds for both getLoginMaskPhone and getLoginToken.
     */
    public static final int TIMEOUT_MS = 10000;

    public OneKeyAliLoginHelper(Context context, String authSdkInfo) {
        this(context, authSdkInfo, false);
    }

    /**
     * The three-argument constructor runs first, so its default icon is overwritten by iconRes and
     * any prefetch has already started; an empty textRes makes getText fall back to the string
     * resource.
     */
    public OneKeyAliLoginHelper(Context context, String authSdkInfo, boolean preFetch,
                                @DrawableRes int iconRes, String textRes) {
        this(context, authSdkInfo, preFetch);
        this.iconRes = iconRes;
        this.textRes = textRes;
    }

    public OneKeyAliLoginHelper(Context context, String authSdkInfo, boolean preFetchOnInit) {
        super("");
        this.context = context.getApplicationContext();
        this.iconRes = R.drawable.one_key_ali_login_image_icon;
        this.authSdkInfo = authSdkInfo;
        this.preFetchOnInit = preFetchOnInit;
        //初始化启动预取号,不使用回调
        if (preFetchOnInit) {
            // Prefetch at construction whose callbacks do nothing; only its scene is used, for the
            // tracking parameters, and the result lands in phoneModel.
            preGetPhoneInfo(new OnGetPhoneListener() {
                @Override
                public void onGetPhoneSuccess(OneKeyPhoneModel model) {

                }

                @Override
                public void onGetPhoneFail(String msg) {

                }

                @Override
                public RequestOneKeyScene onGetScene() {
                    return RequestOneKeyScene.SCENE_ONE_KEY_INIT;
                }

                @Override
                public void onGetPhoneFinish() {

                }
            });
        }
    }

    @Override
    public void handleLoginResult(int requestCode, int resultCode, Intent data) {
        // do nothing
    }

    @Override
    public OneKey getOneKey() {
        return OneKey.CHANNEL_ONE_KEY_ALI;
    }

    @Override
    public void getPhoneInfo(OnGetPhoneListener listener) {
        // A cached model is delivered synchronously; otherwise the answer comes later, or as an
        // immediate failure if a fetch is already pending.
        if (phoneModel != null) {
            listener.onGetPhoneSuccess(phoneModel);
        } else {
            preGetPhoneInfo(listener);
        }
    }

    @Override
    public boolean hasPhoneModel() {
        return phoneModel != null;
    }

    @Override
    public void preGetPhoneInfo(OnGetPhoneListener callback) {
        log("preGetPhoneInfo");
        // Measures helper creation; once the helper is cached this is close to zero.
        long initTime = System.currentTimeMillis();
        PhoneNumberAuthHelper tokenHelper = getOrCreateAuthHelper();
        long initCost = System.currentTimeMillis() - initTime;
        log("getPhoneNumberAuthHelper cost : " + initCost);
        // A call made while a fetch is pending gets onGetPhoneFail at once and never receives the
        // pending result.
        if (tokenHelper != null && !preFetching) {
            preFetching = true;
            final long startTime = System.currentTimeMillis();
            tokenHelper.getLoginMaskPhone(TIMEOUT_MS, new OnLoginPhoneListener() {
                @Override
                public void onGetFailed(String msg) {
                    final long longGetInfoCost = System.currentTimeMillis() - startTime;
                    log("preGetPhoneInfo fail:" + msg);
                    if (callback != null) {
                        callback.onGetPhoneFail("ali:" + msg);
                    }
                    if (phoneListener != null) {
                        phoneListener.onGetPhoneFinish();
                    }
                    // preFetching is cleared only after the callbacks, so a callback that calls
                    // preGetPhoneInfo from here is rejected as still fetching.
                    preFetching = false;

                    // The failure message is parsed as a TokenRet to pull out the error code;
                    // "unKnown" is used when parsing yields null.
                    TokenRet token = TokenRet.fromJson(msg);
                    String errcode = token != null ? token.getCode() : "unKnown";
                    // prefetch_number_state is 1 for a failed fetch and 0 for a successful one.
                    new ThirdTrackUtil("pub_passport_prenumber_bt")
                            .addParam("prenumber_scene", callback != null ? callback.onGetScene().getValue() : 0)
                            .addParam("cost", longGetInfoCost)
                            .addParam("prefetch_number_state", 1)
                            .track(OneKeyAliLoginHelper.this);


                    new ThirdTrackUtil("pub_one_key_get_phone_result_bt")
                            .addParam("phone_result", errcode)
                            .track(OneKeyAliLoginHelper.this);



                    new ThirdTrackUtil("pub_one_click_login_prefetch_numberwrg_sw", "elapse")
                            .addParam("errno", errcode)
                            .addParam("prefetch_number", 1)
                            .addParam("cost", longGetInfoCost)
                            .addParam("supplier", getChannel())
                            .addParam("pre_state", 1)
                            .addParam("scene", callback == null || callback.onGetScene() == null ? 0 : callback.onGetScene().getValue())
                            .addParam("woater", true)
                            .addParam("event", "passport_prenumber_el")
                            .addParam(INIT_COST_KEY, initCost)
                            .track(OneKeyAliLoginHelper.this);
                }

                @Override
                public void onGetLoginPhone(LoginPhoneInfo info) { // 默认隐藏的掩码手机号码
                    final long longGetInfoCost = System.currentTimeMillis() - startTime;
                    // phoneModel is replaced before the callbacks so that they and hasPhoneModel
                    // see the new number; null info yields a null model.
                    phoneModel = buildPhoneModel(info);
                    log("preGetPhoneInfo success cost " + longGetInfoCost);
                    if (callback != null) {
                        callback.onGetPhoneSuccess(phoneModel);
                    }
                    if (phoneListener != null) {
                        phoneListener.onGetPhoneFinish();
                    }
                    preFetching = false;
                    // The new number has not been used for a token yet, so the next startLogin can
                    // request one directly.
                    isPhoneUse = false;

                    new ThirdTrackUtil("pub_passport_prenumber_bt")
                            .addParam("prenumber_scene", callback != null ? callback.onGetScene().getValue() : 0)
                            .addParam("cost", longGetInfoCost)
                            .addParam("prefetch_number_state", 0)
                            .track(OneKeyAliLoginHelper.this);


                    new ThirdTrackUtil("pub_one_key_get_phone_result_bt")
                            .addParam("phone_result", "success")
                            .track(OneKeyAliLoginHelper.this);

                    new ThirdTrackUtil("pub_one_click_login_prefetch_numberok_sw", "elapse")
                            .addParam("prefetch_number", 1)
                            .addParam("cost", longGetInfoCost)
                            .addParam("supplier", getChannel())
                            .addParam("pre_state", 0)
                            .addParam("scene", callback == null || callback.onGetScene() == null ? 0 : callback.onGetScene().getValue())
                            .addParam("woater", true)
                            .addParam("event", "passport_prenumber_el")
                            .addParam(INIT_COST_KEY, initCost)
                            .track(OneKeyAliLoginHelper.this);
                }
            });
        } else {
            log("mPhoneNumberAuthHelper init failure");
            if (callback != null) {
                callback.onGetPhoneFail("ali phoneNumberAuthHelper is null or isGettingPhone");
            }
        }
    }

    @Override
    public String getChannel() {
        return "oneKeyAli";
    }

    @Override
    public int getIconResource() {
        return super.getIconResource();
    }

    @Override
    public String getText() {
        if (TextUtils.isEmpty(textRes)) {
            // Used when no text was supplied through the five-argument constructor.
            return context.getString(R.string.one_key_login_text);
        }
        return textRes;
    }

    @Override
    public void setPhoneListener(OnGetPhoneListener listener) {
        this.phoneListener = listener;
    }

    @Override
    public void clearPhoneListener() {
        phoneListener = null;
    }

    @Override
    public boolean isSupport() {
        // Creating the helper is a side effect of this check, and each call sends one tracking
        // event, check_sw or checkwrg_sw, according to the result.
        PhoneNumberAuthHelper tokenHelper = getOrCreateAuthHelper();
        if (tokenHelper == null) {
            log("mPhoneNumberAuthHelper init failure");
            return false;
        } else {
            boolean isSupport = tokenHelper.checkEnvAvailable();
            log("onekey ali isSupport: " + isSupport);
            new ThirdTrackUtil(isSupport ? "pub_pas_one_click_login_check_sw" : "pub_pas_one_click_login_checkwrg_sw")
                    .track(OneKeyAliLoginHelper.this);
            return isSupport;
        }
    }

    @Override
    public void log(String msg) {
        super.log(LOG_PREFIX + msg);
    }

    /**
     * Maps the SDK info into OneKeyPhoneModel, deriving the carrier type from the vendor string as
     * well as passing the vendor itself; null info gives null.
     */
    public final OneKeyPhoneModel buildPhoneModel(LoginPhoneInfo info) {
        if (info != null) {
            return new OneKeyPhoneModel(info.getPhoneNumber(),
                    OneKeyPhoneModel.fromVendor(info.getVendor()),
                    info.getProtocolName(), info.getProtocolUrl(), info.getVendor());
        }
        return null;
    }

    @Override
    public void startLogin(Activity activity, final ThirdPartyLoginListener listener) {
        // With a null listener nothing happens and no callbacks are made.
        if (listener == null) {
            return;
        }

        PhoneNumberAuthHelper authHelper = getOrCreateAuthHelper();
        // Login needs a mask phone fetched beforehand. Without one, the listener gets onFailure
        // and onFinish and the method returns.
        if (authHelper == null || phoneModel == null) {
            log("mPhoneNumberAuthHelper init failure or mLoginPhoneInfo is null");
            listener.onFailure(new Exception("phoneNumberAuthHelper is null or phoneModel is null"));
            listener.onFinish(new ThirdPartyLoginResp().setStartTime(System.currentTimeMillis()).setResult(1));
            return;
        }
        log("isPhoneUse : " + isPhoneUse);
        // For example, the first startLogin after a prefetch has isPhoneUse false and requests a
        // token at once, and a token success sets it true. A second startLogin then refetches: on
        // success it requests a token, and on failure the listener gets onFailure and onFinish
        // with result 1.
        if (isPhoneUse) {
            preGetPhoneInfo(new OnGetPhoneListener() {
                @Override
                public void onGetPhoneSuccess(OneKeyPhoneModel model) {
                    requestLoginToken(listener);
                }

                @Override
                public void onGetPhoneFail(String msg) {
                    listener.onFailure(new Exception("pre get phone failure:" + msg));
                    listener.onFinish(new ThirdPartyLoginResp().setStartTime(System.currentTimeMillis()).setResult(1));
                }

                @Override
                public RequestOneKeyScene onGetScene() {
                    // Reported in the fetch tracking as the scene for a refetch at login.
                    return RequestOneKeyScene.SCENE_ONE_KEY_ENTER_PAGE;
                }

                @Override
                public void onGetPhoneFinish() {
                }
            });
        } else {
            requestLoginToken(listener);
        }
    }

    /**
     * Called from isSupport, preGetPhoneInfo, startLogin and requestLoginToken, so whichever runs
     * first creates the SDK helper.
     */
    public final PhoneNumberAuthHelper getOrCreateAuthHelper() {
        log("getPhoneNumberAuthHelper");
        if (authHelper == null) {
            log("mPhoneNumberAuthHelper init");
            authHelper = PhoneNumberAuthHelper.getInstance(context);
            if (authHelper != null) {
                authHelper.setAuthSDKInfo(authSdkInfo);
                // Turns off the SDK reporter's logging.
                authHelper.getReporter().setLoggerEnable(false);
                log("mPhoneNumberAuthHelper init success");
            }
        }
        return authHelper;
    }

    /**
     * When the helper is null this returns without calling the listener at all.
     */
    public final void requestLoginToken(final ThirdPartyLoginListener listener) {
        PhoneNumberAuthHelper authHelper = getOrCreateAuthHelper();
        if (authHelper != null) {
            final long startTime = System.currentTimeMillis();
            authHelper.getLoginToken(TIMEOUT_MS, new TokenResultListener() {
                @Override
                public void onTokenSuccess(String thirdToken) {
                    final long longLoginTokenCost = System.currentTimeMillis() - startTime;
                    log("get Token success cost " + longLoginTokenCost);

                    // The SDK returns JSON; a result that parses to null or has an empty token is
                    // reported as failure with result 1 and no tracking event.
                    TokenRet tokenRet = TokenRet.fromJson(thirdToken);
                    log("s");
                    if (tokenRet == null || TextUtils.isEmpty(tokenRet.getToken())) {
                        listener.onFailure(new Exception("tokenRet is empty"));
                        // startTime is when the token request began, not when startLogin was
                        // called.
                        listener.onFinish(new ThirdPartyLoginResp().setStartTime(startTime).setResult(1));
                        return;
                    }
                    String token = tokenRet.getToken();
                    if (token != null) {
                        // The listener receives the token together with clientId and then onFinish
                        // with result 0.
                        listener.onSucess(token, clientId);
                        listener.onFinish(new ThirdPartyLoginResp().setStartTime(startTime).setResult(0));
                        // Marks the current number as used, so the next startLogin fetches a fresh
                        // one before asking for a token.
                        isPhoneUse = true;

                        new ThirdTrackUtil("pub_pas_one_click_login_token_ok_sw", "elapse")
                                .addParam("token_from", 1)
                                .addParam("cost", longLoginTokenCost)
                                .addParam("supplier", getChannel())
                                .addParam("pre_state", 0)
                                .addParam("woater", false)
                                .addParam("event", "passport_akey_token_el")
                                .track(OneKeyAliLoginHelper.this);
                    } else {
                        listener.onFailure(new Exception("token is empty"));
                        listener.onFinish(new ThirdPartyLoginResp().setStartTime(startTime).setResult(1));
                        new ThirdTrackUtil("pub_pas_one_click_login_token_wrg_sw", "elapse")
                                .addParam("errno", "empty")
                                .addParam("token_from", 1)
                                .addParam("cost", longLoginTokenCost)
                                .addParam("supplier", getChannel())
                                .addParam("pre_state", 1)
                                .addParam("woater", false)
                                .addParam("event", "passport_akey_token_el")
                                .track(OneKeyAliLoginHelper.this);
                    }
                }

                @Override
                public void onTokenFailed(String msg) {
                    log("get Token failure: " + msg);

                    final long longLoginTokenCost = System.currentTimeMillis() - startTime;
                    // Failure reaches the listener before tracking, with result 1 in onFinish.
                    listener.onFailure(new Exception("get token failure:" + msg));
                    listener.onFinish(new ThirdPartyLoginResp().setStartTime(startTime).setResult(1));

                    // As for a failed fetch, the error code comes from parsing msg as a TokenRet,
                    // or is "unKnown".
                    TokenRet token = TokenRet.fromJson(msg);
                    String errcode = token != null ? token.getCode() : "unKnown";
                    new ThirdTrackUtil("pub_pas_one_click_login_token_wrg_sw", "elapse")
                            .addParam("errno", errcode)
                            .addParam("token_from", 1)
                            .addParam("cost", longLoginTokenCost)
                            .addParam("supplier", getChannel())
                            .addParam("pre_state", 1)
                            .addParam("woater", false)
                            .addParam("event", "passport_akey_token_el")
                            .track(OneKeyAliLoginHelper.this);
                }
            });
        }
    }
}
