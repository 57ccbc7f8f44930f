/*
 * Runs the payment-password step: once the inherited verifyPassword succeeds, onVerifySuccess
 * takes a token from the response data and startPayQuery sends a unified pay request whose outcome
 * comes back through a listener on the shared DidipayQueryManager instance. A success shows the
 * result view. Failures go to showErrorState, whose confirm and cancel actions lead to a card
 * switch, a bind-card page, face verification, a repeat query or a result code returned through
 * callbackResult under REQUEST_PAY_PWD. payInfo, set through setParams, supplies the URLs, the pay
 * type detail and the card list. A screen-shot event is posted on the event bus as the view
 * changes state, and web pages opened with request codes report back through onActivityResult.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.didi.didipay.DidipayFaceSDK;
import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.DidipayQueryManager;
import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.DidipayUtmInfo;
import com.didi.didipay.pay.constant.DidipayErrorCodeUtils;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.DidipayCardInfo;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayQueryInfoResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayFaceUtil;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.UrlUtils;
import com.didi.didipay.pay.view.IPasswordView;
import com.didi.didipay.pay.view.IPayBaseView;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPwdPresenter extends BasePwdPresenter {

    /**
     * Stays null until setParams gets a non-null object; each getter below checks it and falls
     * back to null, "" or false.
     */
    public DidipayGetPayInfo payInfo;
    /**
     * 0x3001 is 12289 and 0x3002 is 12290, so the literal result codes 12291, 12292 and 12293 used
     * below continue the same run.
     */
    public static final int RESULT_CODE_BACK = 0x3001;
    public static final int RESULT_CODE_RETRY = 0x3002;
    /**
     * showErrorState compares its tag with these two values to choose what confirm does:
     * prepayErrorTag comes from onError of the pay request, queryEndTag from onFailed or from a
     * success that has no result info.
     */
    public final String prepayErrorTag = "didipay_query_prepay_error", queryEndTag = "didipay_query_end";

    @Override
    public void setParams(Object object) {
        // A null argument is ignored and keeps any earlier payInfo; a non-null object of another
        // type throws ClassCastException at the cast.
        if (object != null) {
            payInfo = (DidipayGetPayInfo) object;
        }
    }

    /**
     * 密码校验成功后，用返回的 token 查询支付结果
     *
     * @param response 密码校验响应
     */
    @Override
    public void onVerifySuccess(final DidipayVerifyBaseResponse response) {
        // A null anywhere along response, data and token leaves the token null, and it is still
        // passed on; optString returns "" when the key is missing.
        final JSONObject data = response != null ? response.data : null;
        final String token = data != null ? data.optString("token") : null;
        queryPayWithToken(token);
    }

    @Override
    public void onPasswordInput(String password) {
        // The wait event is tracked and loading is shown before the inherited verifyPassword runs;
        // a successful check continues in onVerifySuccess.
        OmegaUtils.trackEvent("fin_pay_resultwait_sw", OmegaUtils.getOmegaAttrs());
        view.showLoading();
        verifyPassword(password);
    }

    @Override
    public void onKeyboardStateChanged(boolean showingKeyboard) {

    }

    @Override
    public void onPasswordCancel() {
        OmegaUtils.trackEvent("fin_pay_forgetpwd_ck", OmegaUtils.getOmegaAttrs());
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
        // If getForgetPwdUrl falls back to "", the channel id is still appended and the page is
        // opened; request code 4097 is the one onActivityResult handles on return.
        String url = UrlUtils.appendChannelId(getForgetPwdUrl());
        openWebPage((Activity) getContext(), url, 4097);
    }

    @Override

    public void onForgetPassword() {

    }

    @Override
    public void onClose() {
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", false);
        // RESULT_CODE_BACK goes to the caller with the same REQUEST_PAY_PWD code used by every
        // callbackResult in this class.
        callbackResult(this, MainPresenter.REQUEST_PAY_PWD, RESULT_CODE_BACK, null, true);
    }

    public final void onLessBalance() {
        Map<String, Object> omegaMap = new HashMap<>();
        // When polling is active, the poll count and the elapsed milliseconds since the start are
        // attached to the event, then the manager is reset so those counters start over.
        if (DidipayQueryManager.isPolling()) {
            omegaMap.put("polling_sus_num", DidipayQueryManager.getPollCount() + "");
            omegaMap.put("polling_sus_time", (System.currentTimeMillis() - DidipayQueryManager.getStartTime()) + "");
            DidipayQueryManager.reset();
        }
        OmegaUtils.trackEvent("fin_pay_lessbalance_sw", OmegaUtils.getOmegaAttrs(omegaMap));
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", false);
        // Hands back result code 12291 with no intent.
        callbackResult(this, MainPresenter.REQUEST_PAY_PWD, 12291, null, true);
    }

    /**
     * Returns null when payInfo, extra_info or bindCardInfo is missing; openBindCard and the
     * confirm action in showErrorState treat an empty URL as nothing to open.
     */
    public final String getBindCardUrl() {
        if (payInfo == null) {
            return null;
        }
        if (payInfo.extra_info != null) {
            if (payInfo.extra_info.bindCardInfo != null) {
                return payInfo.extra_info.bindCardInfo.bind_card_url;
            }
        }
        return null;
    }

    public final String getForgetPwdUrl() {
        if (payInfo == null) {
            return "";
        }
        if (payInfo.extra_info == null) {
            return "";
        }
        // A null forget_pwd_url is returned as "" like the other missing cases, so callers never
        // get a null here.
        return payInfo.extra_info.forget_pwd_url == null ? "" : payInfo.extra_info.forget_pwd_url;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4097：忘记密码页返回
        if (requestCode == 4097 && resultCode == DidipayWebActivity.KEY_RESULT_SUCCESS) {
            // Only a successful return from the forget-password page restores the password content
            // and clears the typed input; code 4098 reloads control info whatever the result, and
            // other codes such as 4355 are ignored here.
            showPwdContent();
            view.resetInput();
        } else if (requestCode == 4098) {
            loadCtrlInfo();
        }
    }

    /**
     * 构造验证密码参数
     */
    public final DDPSDKVerifyPwdPageParams buildVerifyPwdParams() {
        DDPSDKVerifyPwdPageParams params = new DDPSDKVerifyPwdPageParams();
        // When the cache holds no pay params, extInfo becomes an empty map and a fresh UTM info is
        // used; otherwise the cached values are taken as they are.
        params.token = DidipayHttpManager.getInstance().getTicket();
        params.extInfo = DidipayCache.getInstance().getPayParams() == null ? new HashMap<>() : DidipayCache.getInstance().getPayParams().extInfo;
        params.setUtmInfo(DidipayCache.getInstance().getPayParams() == null ? new DidipayUtmInfo() : DidipayCache.getInstance().getPayParams().getUtmInfo());
        return params;
    }

    public final String getPayTypeDetail() {
        if (payInfo == null) {
            return "";
        }
        if (payInfo.extra_info == null) {
            return "";
        }
        // Can still return null when pay_type_detail itself is null, unlike getForgetPwdUrl; the
        // value goes to unifiedPay.
        return payInfo.extra_info.pay_type_detail;
    }

    @Override
    public void initView() {
        // verifyParams is assigned before super.initView() runs, so anything the base initView
        // does sees the newly built params.
        verifyParams = buildVerifyPwdParams();
        super.initView();
    }

    public final void startPayQuery(final String token, String sessionId) {
        // The listener is installed on the shared DidipayQueryManager instance before unifiedPay
        // is called; the queryEndTag confirm action later calls startQuery on that same instance
        // and so reuses this listener.
        DidipayQueryManager.getInstance().setListener(new DidipayQueryManager.DidipayQueryListener() {
            @Override
            public void onSuccess(DidipayBaseResponse response) {
                final DidipayResultInfoResponse resultInfoResponse = (DidipayResultInfoResponse) response;
                // A success with no result info is shown as a query-end error with errno 0 and
                // empty bank details instead of a result.
                if (resultInfoResponse.getResultInfo() == null) {
                    showErrorState(token, queryEndTag, 0, getContext().getResources().getString(R.string.didipay_query_error), "", "");
                    return;
                }
                showPaySuccess(resultInfoResponse);
                Map<String, Object> omegaMap = new HashMap<>();
                // Same polling metrics as onLessBalance: with a start time of 1000 ms and a
                // current time of 4500 ms, polling_sus_time becomes "3500".
                if (DidipayQueryManager.isPolling()) {
                    omegaMap.put("polling_sus_num", DidipayQueryManager.getPollCount() + "");
                    omegaMap.put("polling_sus_time", (System.currentTimeMillis() - DidipayQueryManager.getStartTime()) + "");
                    DidipayQueryManager.reset();
                }
                OmegaUtils.trackEvent("fin_pay_paysuc_sw", OmegaUtils.getOmegaAttrs(omegaMap));
            }

            @Override
            public void onFailed(int errno, String response) {
                String msg = null;
                String bankName = "", bankPhone = "";
                // If Gson returns null or the body is not valid JSON, the raw response text becomes
                // the message.
                DidipayQueryInfoResponse pollResponse = null;
                try {
                    pollResponse = new Gson().fromJson(response, DidipayQueryInfoResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                String errorMsg = getContext().getResources().getString(R.string.didipay_query_error);
                if (pollResponse != null) {
                    // An empty error_msg falls back to the default query-error string; bank_name
                    // and bank_phone stay "" when the data map is null or lacks the key.
                    msg = !TextUtils.isEmpty(pollResponse.error_msg) ? pollResponse.error_msg : errorMsg;
                    Map<String, Object> dataMap = pollResponse.getData();
                    if (dataMap != null) {
                        bankName = dataMap.containsKey("bank_name") ? (String) dataMap.get("bank_name") : "";
                        bankPhone = dataMap.containsKey("bank_phone") ? (String) dataMap.get("bank_phone") : "";
                    }
                } else {
                    msg = response;
                }
                showErrorState(token, queryEndTag, errno, msg, bankName, bankPhone);
            }

            @Override
            public void onError(int errno, String response) {
                // The defaults hold unless the JSON supplies values; on a JSONException, fields
                // read before the failure are kept.
                String msg = "未知异常";
                String bankName = "", bankPhone = "";
                String jsonString = response;
                try {
                    JSONObject result = new JSONObject(jsonString);
                    if (result.has("data")) {
                        JSONObject data = result.getJSONObject("data");
                        if (data.has("error_msg")) {
                            msg = data.getString("error_msg");
                        }
                        if (data.has("bank_name")) {
                            bankName = data.getString("bank_name");
                        }
                        if (data.has("bank_phone")) {
                            bankPhone = data.getString("bank_phone");
                        }
                        if (data.has("default_select_credit")) {
                            String creditId = data.getString("default_select_credit");
                            // The cached credit id is what later makes the bind-card confirm path
                            // add credit_default_checked=1.
                            DidipayCache.getInstance().setDefaultSelectCredit(creditId);
                        }
                    }
                    // A top-level error_msg is read after data.error_msg, so it wins when both are
                    // present.
                    if (result.has("error_msg")) {
                        msg = result.getString("error_msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 916、917 需要人脸验证
                if (errno == 916 || errno == 917) {
                    // For the face-verification codes, bank name and phone are not shown.
                    showErrorState(token, prepayErrorTag, errno, msg, "", "");
                } else {
                    showErrorState(token, prepayErrorTag, errno, msg, bankName, bankPhone);
                }
            }
        });
        // sessionId is null on the first request and holds the face session id when
        // startFaceVerify retries for code 917.
        DidipayHttpManager.getInstance().unifiedPay(token, getPayTypeDetail(), sessionId);
    }

    public final void setBackEnabled(boolean enable) {
        view.setBackAble(enable);
    }

    public final void showPwdContent() {
        // Posts the screen-shot event with true, shows the password content and re-enables back.
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
        view.showContent();
        setBackEnabled(true);
    }

    /**
     * 展示错误页面
     *
     * @param errno   错误码
     * @param message 提示信息
     */
    public final void showErrorState(final String token, final String tag, final int errno, String message, String bankName, String bankPhone) {
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", false);
        setBackEnabled(true);
        String button = "";
        // Codes 916 and 917 are checked first, so they get the face-auth label even if they are
        // also retryable; codes that are neither get an empty button label.
        if(errno == 916 || errno == 917){
            button = getContext().getResources().getString(R.string.didipay_face_auth_now);
        } else if (DidipayErrorCodeUtils.isRetryableErrorCode(errno)) {
            button = "换卡支付";
        }

        view.showError(errno, message, button, bankName, bankPhone,  new DidipayErrorStateView.ClickListener() {
            @Override
            public void onConfirm() {
                // Retryable codes are handled the same way whatever the tag: more than one
                // displayed card returns 12292, otherwise the bind-card page opens, and nothing
                // happens if the bind-card URL is empty.
                if (DidipayErrorCodeUtils.isRetryableErrorCode(errno)) {
                    if (hasMultipleCards()) {
                        callbackResult(PayPwdPresenter.this, MainPresenter.REQUEST_PAY_PWD, 12292, null, true);
                    } else {
                        String url = getBindCardUrl();
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
                        // prepay_id is null when the task has no pay params, and it is still put
                        // into the map.
                        String prepayID = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;
                        url = DidipayUrlUtils.addChannelId(url);
                        Map<String, String> params = new HashMap<>();
                        params.put("prepay_id", prepayID);
                        if(!TextUtils.isEmpty(DidipayCache.getInstance().getDefaultSelectCredit())){
                            params.put("credit_default_checked", "1");
                        }
                        url = DidipayUrlUtils.appendParams(url, params);
                        DidipayPageSDK.bindCardWithParams(getContext(), url, new DDPSDKBindCardParams(), new DidipayPageSDK.CompletionCallBack() {
                            @Override
                            public void onComplete(DDPSDKCode code, String msg, Map resultInfo) {
                                // Only a success code returns a result; any other code leaves the
                                // error view in place. On success, the token goes into a bundle
                                // under "data" only when non-empty, and the result code is 12293.
                                if (code == DDPSDKCode.DDPSDKCodeSuccess) {
                                    String payPwdToken = (String) resultInfo.get("payPwdToken");
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    if(!TextUtils.isEmpty(payPwdToken)){
                                        bundle.putString("payPwdToken", payPwdToken);
                                    }
                                    intent.putExtra("data", bundle);
                                    callbackResult(PayPwdPresenter.this, MainPresenter.REQUEST_PAY_PWD, 12293, intent, true);
                                }
                            }
                        });
                    }
                } else {
                    // Error from the pay request: 917 starts face verification that repeats the
                    // query, 916 starts face verification that then closes, 444 returns
                    // RESULT_CODE_RETRY, 800 goes back to a cleared password input, and any other
                    // code returns RESULT_CODE_BACK.
                    if(prepayErrorTag.equals(tag)){
                        if(errno == 916 || errno == 917){
                            startFaceVerify(token, errno == 917);
                        } else if(errno == 444){
                            DidipayEventBus.getInstance().post("didipay_event_screen_shot", false);
                            callbackResult(PayPwdPresenter.this, MainPresenter.REQUEST_PAY_PWD, RESULT_CODE_RETRY, null, true);
                        } else if(errno == 800){
                            showPwdContent();
                            ((IPasswordView) ((IPayBaseView)PayPwdPresenter.this.view)).resetInput();
                            DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
                        } else {
                            //其他场景return 到小包处理
                            DidipayEventBus.getInstance().post("didipay_event_screen_shot", false);
                            callbackResult(PayPwdPresenter.this, MainPresenter.REQUEST_PAY_PWD, RESULT_CODE_BACK, null, true);
                        }
                    } else if(queryEndTag.equals(tag)){
                        // Shows loading with back disabled and restarts the query on the shared
                        // manager, whose listener is still the one set in startPayQuery.
                        showLoadingState();
                        DidipayEventBus.getInstance().post("didipay_event_screen_shot", false);
                        DidipayQueryManager.getInstance().startQuery();
                    }
                }
            }

            @Override
            public void onCancel() {
                // Code 800 opens the forget-password page, retryable codes return
                // RESULT_CODE_RETRY, and any other code does nothing on cancel.
                if (errno == 800) {
                    onPasswordCancel();
                } else if (DidipayErrorCodeUtils.isRetryableErrorCode(errno)) {
                    DidipayEventBus.getInstance().post("didipay_event_screen_shot", false);
                    callbackResult(PayPwdPresenter.this, MainPresenter.REQUEST_PAY_PWD, RESULT_CODE_RETRY, null, true);
                }
            }
        });
    }

    public final void showLoadingState() {
        view.showLoading();
        // Back stays disabled while loading; showPaySuccess disables it too, and showPwdContent
        // and showErrorState enable it again.
        setBackEnabled(false);
    }

    public final void showPaySuccess(DidipayResultInfoResponse response) {
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", false);
        setBackEnabled(false);
        view.showResult(response);
    }

    public final void startFaceVerify(final String token, final boolean verify) {
        view.showLoading();
        // The result is handled in onSuccessWithResult; onSuccess is empty. On failure,
        // showContentOrError(true) is called and a retry toast is shown.
        DidipayFaceUtil.startFaceSdk(getContext(), null, new DidipayFaceSDK.IFaceCallback2() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int reason, String message) {
                ((IPasswordView) ((IPayBaseView)view)).showContentOrError(true);
                String errorMsg = getContext().getString(R.string.didipay_face_auth_fault_retry);
                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccessWithResult(Map<String, String> resultInfo) {
                // verify is true only for code 917: the session_id from the result, or null when
                // the map is empty, goes into a new pay query with the same token. Code 916 calls
                // showContentOrError(false) and then onClose, which returns RESULT_CODE_BACK.
                if(verify){
                    String sessionId = null;
                    if(!CollectionUtil.isEmpty(resultInfo)){
                        sessionId = resultInfo.get("session_id");
                    }
                    startPayQuery(token, sessionId);
                } else {
                    ((IPasswordView) ((IPayBaseView)view)).showContentOrError(false);
                    onClose();
                }
            }
        });
    }

    /**
     * Same URL building as the bind-card confirm path, but only prepay_id is added and the page
     * opens through openWebPage with request code 4355, which onActivityResult here does not
     * handle.
     */
    public final void openBindCard() {
        String url = getBindCardUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
        String prepayID = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;
        url = DidipayUrlUtils.addChannelId(url);
        url = DidipayUrlUtils.appendParam(url, "prepay_id", prepayID);
        openWebPage((Activity) getContext(), url, 4355);
    }

    public final boolean hasMultipleCards() {
        if (payInfo == null) {
            return false;
        }
        if (payInfo.bank_card_list == null || payInfo.bank_card_list.size() == 0) {
            return false;
        }
        int cardCount = 0;
        // Counts only cards whose isDisplayed() is true: three cards with two displayed give true,
        // while one displayed card gives false.
        for (DidipayCardInfo cardInfo : payInfo.bank_card_list) {
            if (cardInfo.isDisplayed()) {
                cardCount += 1;
            }
        }
        return cardCount > 1;
    }

    public final void queryPayWithToken(String token) {
        // The token may be null or "" when verification data lacked it; it is passed through
        // unchanged with no session id.
        startPayQuery(token, null);
    }
}
