/*
 * Drives the main payment screen: it loads pay info, lets the user choose cards, a discount or the
 * balance, and then starts payment and shows the result. Every query sends a JSON summary of the
 * current choices, built from the last pay-info response held in payInfo. handlePayInfoResponse
 * then chooses the next step: the bind-card page, the card list, or starting payment. Before a
 * payment is sent, startPay registers a listener on the shared DidipayQueryManager, and that
 * listener turns each failure code into an error view whose buttons retry, change card, verify a
 * face or close. The flags faceAuthDone, reopenCardList, couponCleared and discountChanged hold
 * state between a request and the response handled after it.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.didi.didipay.DidipayFaceSDK;
import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayAPI;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.DidipayQueryManager;
import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.constant.DidipayErrorCodeUtils;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.listenter.MainViewCallback;
import com.didi.didipay.pay.model.AgreementDiscountInfo;
import com.didi.didipay.pay.model.DidipayCardInfo;
import com.didi.didipay.pay.model.DidipayCardItem;
import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.didi.didipay.pay.model.DidipayDiscount;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKCommonPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayPayInfoResponse;
import com.didi.didipay.pay.net.response.DidipayQueryInfoResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.presenter.IPresenter;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayFaceUtil;
import com.didi.didipay.pay.util.DidipayLog;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.UrlUtils;
import com.didi.didipay.pay.view.DidipayMainView;
import com.didi.didipay.pay.view.IPayMainView;
import com.didi.didipay.pay.view.dialog.DidipayDialog;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter extends IPresenter<IPayMainView> implements MainViewCallback {

    /////////////////////////////////   member   /////////////////////////////////
    private Activity activity;
    /**
     * Created in initView; every screen change in this presenter goes through it.
     */
    private IPayMainView mainView;

    /**
     * Replaced each time onCouponChanged runs; onCouponSelected forwards coupons to whichever
     * instance was built last.
     */
    private CouponPresenter couponPresenter;
    /**
     * Last pay info from the server, overwritten by every handlePayInfoResponse whether or not the
     * response succeeded; the card, discount and balance pickers change it in place before the
     * next query.
     */
    private DidipayGetPayInfo payInfo;

    /**
     * Set once a face or bind-card step has succeeded, and cleared when the coupon changes.
     * handlePayInfoResponse only starts payment on its own when this is true.
     */
    private boolean faceAuthDone = false;
    /**
     * One-shot request to show the card list after the next successful pay-info response;
     * handlePayInfoResponse clears it after using it.
     */
    private boolean reopenCardList = false;
    /**
     * Passed to the main view with each pay info; true only when the last chosen discount had a
     * null unique_id.
     */
    private boolean couponCleared = false;
    /**
     * While true, getPaymentDetailsJson leaves the selected discount out of the query, so the
     * server recomputes it for a new card. getPaymentDetailsJsonWith(true) ignores it.
     */
    private boolean discountChanged = false;
    /**
     * Password token sent with unifiedPay. When it is empty and the pay info needs a password,
     * startPayFlow opens the password page. It is cleared on error code 800 and filled from card,
     * bind and password results.
     */
    private String payPwdToken;

    /**
     * Taken from DidipayTask in initView and dropped in onPause, so success or cancel reports
     * after a pause reach nobody.
     */
    private DidipayTask.CallBack payCallback;

    /////////////////////////////////   const   /////////////////////////////////
    public static final int REQUEST_CARD_LIST = 0x1101;
    /**
     * Request codes passed to callbackEvent; onActivityResult switches on these same values to
     * handle what each page returns.
     */
    public static final int REQUEST_PAY_PWD = 0x1102;

    public static final int REQUEST_COUPON = 0x1104;
    /**
     * No code in this presenter sends or handles this request code.
     */
    public static final int REQUEST_UNUSED = 0x1105;

    /////////////////////////////////   result   /////////////////////////////////
    public static final int RESULT_CANCEL = 0x1201;
    /**
     * Result codes set on the host activity before it finishes.
     */
    public static final int RESULT_FAILED = 0x1202;
    public static final int RESULT_SUCCESS = 0x1203;


    /////////////////////////////////   request   /////////////////////////////////

    public void notifyPayCancel() {
        // Guarded because onPause nulls the callback.
        if (payCallback != null) {
            payCallback.onCancel();
        }
    }

    @Override
    public void onBalanceClick() {
        // Tapping the balance row opens the same card list as choosing a card.
        showCardList();
    }

    @Override
    public void onPayClick() {
        // Checks run in priority order: a card must be bound first (cards needing a sign count as
        // unbound here), then identity verification is offered, then the card list opens if no
        // shown or selected card can pay, and only then does payment start.
        if (needsBindCardFirst(true)) {
            openBindCardPage();
        } else if (needsIdentityVerify()) {
            showFaceAuthDialog();
        } else if (!hasPayableCard()) {
            showCardList();
        } else {
            startPayFlow();
        }
    }

    @Override
    public void onCouponSelected(DidipayCouponInfo couponInfo) {
        // Hands the coupon to the CouponPresenter built in the most recent onCouponChanged.
        couponPresenter.appendDiscounts(couponInfo);
    }

    @Override
    public void onCouponChanged(DidipayCouponInfo couponInfo) {
        // A coupon change voids any earlier face or bind step, so payment will not start on its
        // own after the next response.
        faceAuthDone = false;
        mainView.reset();
        // The details always carry the current discount, whatever discountChanged says, so the
        // coupon page sees what is selected now.
        couponPresenter = new CouponPresenter(getPaymentDetailsJsonWith(true));
        // The coupon page's answer comes back to onActivityResult under REQUEST_COUPON.
        callbackEvent(couponPresenter, REQUEST_COUPON, couponInfo);
    }

    @Override
    public void onSettingsClick() {
        mainView.showLoading();
        // The details include the discount whatever discountChanged says; the loading state stays
        // until a response is handled.
        DidipayHttpManager.getInstance().requestCouponInfo("didipay_event_get_coupon_info_main_view", getPaymentDetailsJsonWith(true), 1);
    }

    @Override
    public void initView() {
        // The context must be an Activity because it is cast and later used for results, dialogs
        // and web pages.
        if (getContext() != null) {
            mainView = new DidipayMainView(getContext());
            activity = (Activity) getContext();
        }
        mainView.setCallback(this);
        setView(mainView);
        // The pay listener is read from DidipayTask before any request goes out, so success and
        // cancel can be reported.
        payCallback = DidipayTask.getInstance().getPayListener();

        // The verify-password manager gets the API token before the first query is sent.
        openVerifyPwdPage();

        // The first query sends an empty details string, so it carries no card, discount or
        // balance choice.
        fetchPayInfo(false, null);
    }

    private void openVerifyPwdPage() {
        // Only the token is set on these page params.
        DDPSDKVerifyPwdPageParams params = new DDPSDKVerifyPwdPageParams();
        params.token = DidipayAPI.getToken();
        DidipayVerifyHttpManager.getInstance().initWithPageParams(getContext(), params);
    }

    @Override
    public void onClose() {
        // Cancel is both returned to the activity's caller and reported to the pay callback; the
        // activity must still be set, since this dereferences it.
        activity.setResult(RESULT_CANCEL);
        activity.finish();
        notifyPayCancel();
    }

    @Override
    public void onError(String errorLink) {
        // An empty link means there is nowhere to go, so the error is ignored.
        if (TextUtils.isEmpty(errorLink)) {
            return;
        }
        // Request code -1 means no result for this page reaches onActivityResult.
        openWebPage((Activity) getContext(), errorLink, -1);
    }

    @Override
    public void onPause() {
        // Drops both the local and the task-level callback together with the activity reference;
        // finishWithSuccess checks activity for null because of this.
        payCallback = null;
        DidipayTask.getInstance().clearCallback();
        activity = null;
    }

    @Override
    public void onOpenUrl(String url) {
        // Writes the given string into balance_info.selected and queries again with the discount.
        // Nothing happens when there is no pay info or balance info.
        if (payInfo != null && payInfo.balance_info != null) {
            payInfo.balance_info.selected = url;
            refreshPayInfo(true, null);
        }
    }

    /////////////////////////////////   response   /////////////////////////////////
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code has its own set of result codes.
        switch (requestCode) {

            case REQUEST_CARD_LIST:
                // RESULT_CARD_SELECTED means a card was picked. discountChanged makes the next
                // query leave out the old discount.
                if (resultCode == CardListPresenter.RESULT_CARD_SELECTED) {
                    DidipayCardItem cardItem = (DidipayCardItem) data.getSerializableExtra(CardListPresenter.KEY_CARD_SELECTED);
                    if (cardItem != null) {
                        discountChanged = true;
                        applySelectedCard(cardItem);
                        refreshPayInfo(true, null);
                    }
                } else if (resultCode == CardListPresenter.RESULT_CARD_ADDED) {
                    // The token parsed from the returned extraData is passed straight into this
                    // query and also kept for payment. The query sends no details, so the new
                    // card's state comes from the server.
                    refreshPayInfo(false, parsePayPwdToken(data));
                    payPwdToken = parsePayPwdToken(data);
                }
                break;

            case REQUEST_PAY_PWD:
                // The retry code and 12291 both query again with the current choices.
                if (resultCode == PayPwdPresenter.RESULT_CODE_RETRY) {
                    refreshPayInfo(true, null);
                } else if (resultCode == 12291) {
                    refreshPayInfo(true, null);
                } else if (resultCode == 12292) {
                    // Code 12292 asks for the card list to open once the refreshed pay info
                    // arrives; the error views also use this path to let the user change card.
                    reopenCardList = true;
                    refreshPayInfo(true, null);
                } else if (resultCode == 12293) {
                    // Code 12293 carries the password token in a "data" bundle; the query then
                    // sends no details.
                    payPwdToken = data.getBundleExtra("data").getString("payPwdToken");
                    refreshPayInfo(false, null);
                }
                break;

            case REQUEST_COUPON:
                if (resultCode == CouponPresenter.RESULT_COUPON_SELECTED) {
                    DidipayDiscount discount = (DidipayDiscount)data.getSerializableExtra(CouponPresenter.KEY_COUPON_SELECTED);
                    if (discount != null) {
                        // A choice is applied when the new discount has an id, or when a discount
                        // is currently set. Picking "no discount" while none is set is ignored.
                        if (!TextUtils.isEmpty(discount.unique_id) || !isDiscountUnset()) {
                            // Example: the old discount has an empty unique_id and the new one has
                            // none either, so this is true and the next query leaves the discount
                            // out. If either one has an id, it is false.
                            discountChanged = (payInfo.discount == null || TextUtils.isEmpty(payInfo.discount.unique_id)) && TextUtils.isEmpty(discount.unique_id);
                            payInfo.discount = discount;
                            // Only a null unique_id counts as cleared; an empty string leaves
                            // couponCleared false.
                            couponCleared = discount.unique_id == null;
                            refreshPayInfo(true, null);
                        }
                    }
                }
                break;

            case 4355:
                // result of the bind card web page
                if (resultCode == DidipayWebActivity.KEY_RESULT_SUCCESS) {
                    // A successful bind page counts as the verification step, so the response may
                    // start payment on its own. This is a full fetch that shows loading and sends
                    // no details.
                    faceAuthDone = true;
                    fetchPayInfo(false, parsePayPwdToken(data));
                    payPwdToken = parsePayPwdToken(data);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Called with each pay-info response. The resulting step depends on the flags set by the
     * action that sent the query.
     */
    public void handlePayInfoResponse(DidipayPayInfoResponse resp) {
        payInfo = resp.payInfo;

        if (resp.isSuccess()) {
            // Agreement discount info is cached on every success; an empty AgreementDiscountInfo
            // replaces the old one when the response carries none.
            DidipayCache.getInstance().setDiscountInfo(payInfo != null && payInfo.extra_info != null ? payInfo.extra_info.getAgreementDiscountInfo() : new AgreementDiscountInfo());
            if (payInfo != null && payInfo.extra_info != null) {
                DidipayCache.getInstance().setDefaultSelectCredit(payInfo.extra_info.default_select_credit);
            }
            // 正常显示
            mainView.setPayInfo(resp.payInfo, couponCleared);

            // The argument false means cards that need a sign do not force binding, but any pay
            // info with no usable card still opens the bind page, unless a balance name is shown.
            if (needsBindCardFirst(false) && !hasBalanceName()) {
                openBindCardPage();
            } else if (reopenCardList) {
                showCardList();
                reopenCardList = false;
            } else if (!faceAuthDone || hasUsableDiscount() || hasBalanceName()) {
                // do nothing
            } else {
                startPayFlow();
            }
        } else {
            // The error view's confirm fetches again with the current details, and cancel closes
            // the screen.
            showPayInfoError(resp.error_msg);
        }
    }

    /**
     * Public, so payment success can be finished from outside. The activity is finished only if
     * onPause has not cleared it, and the callback is told only if it is still set.
     */
    public void finishWithSuccess() {
        if (activity != null) {
            activity.setResult(RESULT_SUCCESS);
            activity.finish();
        }
        if (payCallback != null) {
            payCallback.onSuccess();
        }
    }

    /////////////////////////////////   impl   /////////////////////////////////
    private void fetchPayInfo(boolean forceDiscount, String token) {
        // fetchPayInfo and refreshPayInfo send the same query. This one shows the loading view,
        // while refreshPayInfo shows content, so a refresh keeps the current screen visible.
        mainView.showLoading();
        if (forceDiscount) {
            // With forceDiscount the current choices are sent. When there are none, the builder
            // returns null rather than an empty string.
            DidipayHttpManager.getInstance().queryPayInfo(getPaymentDetailsJson(), token);
        } else {
            DidipayHttpManager.getInstance().queryPayInfo("", token);
        }
    }

    private void refreshPayInfo(boolean forceDiscount, String token) {
        mainView.showContent2();
        if (forceDiscount) {
            DidipayHttpManager.getInstance().queryPayInfo(getPaymentDetailsJson(), token);
        } else {
            DidipayHttpManager.getInstance().queryPayInfo("", token);
        }
    }

    private void startPayFlow() {
        // Needs pay info already loaded. A saved token from a card, bind or password result skips
        // the password page.
        if (payInfo.isNeedPwd() && TextUtils.isEmpty(payPwdToken)) {
            showPayPwdPage();
        } else {
            startPay(null);
        }
    }

    /**
     * Logs the low-balance event, adding poll count and elapsed time if a status poll is running
     * (and resetting the poller), then asks for the card list after a refresh.
     */
    private void reportLessBalanceEvent() {
        Map<String, Object> omegaAttrs = new HashMap<>();
        if (DidipayQueryManager.isPolling()) {
            // Elapsed time is current time minus the poll start, in milliseconds, sent as a
            // string.
            omegaAttrs.put("polling_sus_num", DidipayQueryManager.getPollCount() + "");
            omegaAttrs.put("polling_sus_time", (System.currentTimeMillis() - DidipayQueryManager.getStartTime()) + "");
            DidipayQueryManager.reset();
        }
        OmegaUtils.trackEvent("fin_pay_lessbalance_sw", OmegaUtils.getOmegaAttrs(omegaAttrs));

        reopenCardList = true;
        refreshPayInfo(true, null);
    }

    private void showPayInfoError(String errorMsg) {
        // Empty bank name and phone mean no customer-service contact is shown.
        mainView.showError(buildErrorConfig(0, errorMsg, "", ""), new DidipayErrorStateView.ClickListener() {
            @Override
            public void onConfirm() {
                fetchPayInfo(true, null);
            }

            @Override
            public void onCancel() {
                onClose();
            }
        });
    }

    /**
     * sessionId comes from a face check and is passed through unchanged to unifiedPay. Error
     * retries call this again with the same id.
     */
    private void startPay(final String sessionId) {
        DidipayLog.logDebugDefault("startPay: ");
        mainView.showLoading();

        // The listener is set on the shared query manager before the pay request, so it is in
        // place for this payment's responses; each call replaces the previous listener.
        DidipayQueryManager.getInstance().setListener(new DidipayQueryManager.DidipayQueryListener() {
            @Override
            public void onSuccess(DidipayBaseResponse resp) {
                DidipayResultInfoResponse rsp = (DidipayResultInfoResponse) resp;
                // A success response without result info is shown as a query error with the
                // default message.
                if (rsp.getResultInfo() == null) {
                    showQueryError(0, activity.getResources().getString(R.string.didipay_query_error), "", "");
                    return;
                }
                mainView.showResult(rsp);
                Map<String, Object> omegaAttrs = new HashMap<>();
                // Polling stats are attached only when the result came from polling, and the
                // poller is reset after they are read.
                if (DidipayQueryManager.isPolling()) {
                    omegaAttrs.put("polling_sus_num", DidipayQueryManager.getPollCount() + "");
                    omegaAttrs.put("polling_sus_time", (System.currentTimeMillis() - DidipayQueryManager.getStartTime()) + "");
                    DidipayQueryManager.reset();
                }
                OmegaUtils.trackEvent("fin_pay_paysuc_sw", OmegaUtils.getOmegaAttrs(omegaAttrs));
            }

            @Override
            public void onFailed(final int errorCode, String errorMsg) {
                DidipayQueryInfoResponse rsp = null;
                try {
                    // The failure message may be a JSON body. If parsing fails, rsp stays null and
                    // the raw text is shown with no bank contact.
                    rsp = new Gson().fromJson(errorMsg, DidipayQueryInfoResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                String queryError = getContext().getResources().getString(R.string.didipay_query_error);
                String msg = errorMsg;
                String phone = "";
                final String name;
                if (rsp != null) {
                    // An empty server message falls back to the generic query-error string.
                    msg = !TextUtils.isEmpty(rsp.error_msg) ? rsp.error_msg : queryError;
                    Map<String, Object> resultData = rsp.getData();
                    if (resultData != null) {
                        // Bank name and phone are optional keys in the data map and default to
                        // empty.
                        String title = resultData.containsKey("bank_name") ? (String)resultData.get("bank_name") : "";
                        phone = resultData.containsKey("bank_phone") ? (String)resultData.get("bank_phone") : "";
                        name = title;
                    } else {
                        name = "";
                    }
                } else {
                    name = "";
                }
                showQueryError(errorCode, msg, name, phone);
            }

            @Override
            public void onError(final int errorCode, String errorMsg) {
                String name = "";
                String phone = "";
                // Fallback text used when the JSON has no error_msg at either level or cannot be
                // parsed.
                String msg = "未知异常";
                try {
                    JSONObject errorObject = new JSONObject(errorMsg);
                    if (errorObject.has("data")) {
                        JSONObject data = errorObject.getJSONObject("data");
                        // The nested data message is read first, and a top-level error_msg then
                        // overrides it. Example: {"error_msg":"A","data":{"error_msg":"B"}} gives
                        // "A".
                        msg = data.has("error_msg") ? data.getString("error_msg") : msg;
                        name = data.has("bank_name") ? data.getString("bank_name") : "";
                        phone = data.has("bank_phone") ? data.getString("bank_phone") : "";

                        // The server may update the default credit choice here; the bind-card URL
                        // later adds credit_default_checked when this value is set.
                        if (data.has("default_select_credit")){
                            String defaultSelectCredit = data.getString("default_select_credit");
                            DidipayCache.getInstance().setDefaultSelectCredit(defaultSelectCredit);
                        }
                    }
                    msg = errorObject.has("error_msg") ? errorObject.getString("error_msg") : msg;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Both codes lead to face verification with the cancel button hidden. Only 917
                // pays again after the face check succeeds, using the returned session id.
                if (errorCode == 916 || errorCode == 917) {
                    String text = getContext().getResources().getString(R.string.didipay_face_auth_now);
                    showFaceAuthError(msg, text, errorCode == 917, errorCode);
                } else {
                    if (errorCode == 800) {
                        // Code 800 drops the saved token, so the next payment asks for the
                        // password again.
                        payPwdToken = "";
                    }
                    showErrorState(errorCode, msg, name, phone, new DidipayErrorStateView.ClickListener() {
                        @Override
                        public void onConfirm() {
                            // Retryable codes label confirm as a change of card. With more than
                            // one shown card, the card list opens after a refresh; otherwise the
                            // bind-card web flow starts.
                            if (DidipayErrorCodeUtils.isRetryableErrorCode(errorCode)) {
                                if (hasMultipleBankCards()) {
                                    onActivityResult(REQUEST_PAY_PWD, 12292, null);
                                } else {
                                    String url = getBindCardUrl();
                                    if (TextUtils.isEmpty(url)) {
                                        return;
                                    }
                                    // The bind page gets the channel id, the prepay id and, when a
                                    // default credit is cached, credit_default_checked=1.
                                    DidipayEventBus.getInstance().post("didipay_event_screen_shot", Boolean.TRUE);
                                    String prepayId = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;

                                    url = DidipayUrlUtils.addChannelId(url);

                                    Map<String, String> extras = new HashMap<String, String>();
                                    extras.put("prepay_id", prepayId);

                                    if (!TextUtils.isEmpty(DidipayCache.getInstance().getDefaultSelectCredit())) {
                                        extras.put("credit_default_checked", "1");
                                    }

                                    url = DidipayUrlUtils.appendParams(url, extras);
                                    DidipayPageSDK.bindCardWithParams(getContext(), url, new DDPSDKBindCardParams(), new DidipayPageSDK.CompletionCallBack() {
                                        @Override
                                        public void onComplete(DDPSDKCode ddpsdkCode, String s, Map map) {
                                            // A new password token replaces the saved one only
                                            // when it is non-empty. The query then sends no
                                            // details, so the new card's state comes from the
                                            // server.
                                            if (ddpsdkCode == DDPSDKCode.DDPSDKCodeSuccess) {
                                                String payPwdToken = (String) map.get("payPwdToken");
                                                if (!TextUtils.isEmpty(payPwdToken)) {
                                                    MainPresenter.this.payPwdToken = payPwdToken;
                                                }
                                                refreshPayInfo(false, null);
                                            }
                                        }
                                    });
                                }
                            } else {
                                // 444 fetches again with the current choices, 800 resets the view
                                // and opens the password page, and any other code sends the same
                                // payment again.
                                if (errorCode == 444) {
                                    fetchPayInfo(true, null);
                                } else if (errorCode == 800) {
                                    getView().reset();
                                    showPayPwdPage();
                                } else {
                                    startPay(sessionId);
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling a retryable error stays on the screen with refreshed
                            // info, cancelling 800 only resets the view, and any other code closes
                            // the screen.
                            if (DidipayErrorCodeUtils.isRetryableErrorCode(errorCode)) {
                                refreshPayInfo(true, null);
                            } else {
                                if (errorCode == 800) {
                                    getView().reset();
                                } else {
                                    onClose();
                                }
                            }
                        }
                    });
                }
            }
        });
        // Nothing is sent when the pay info has no extra_info, and the listener then stays set
        // without a request.
        if (payInfo.extra_info != null) {
            DidipayHttpManager.getInstance().unifiedPay(payPwdToken, payInfo.extra_info.pay_type_detail, sessionId);
        }
    }

    private void showFaceAuthError(String title, String text, boolean now, final int errorCode) {
        // Cancel is hidden, so the only path is the face check, or back through the view's own
        // close.
        mainView.showError(buildErrorConfigWithOptions(errorCode, title, "", "", true, text), new DidipayErrorStateView.ClickListener() {
            @Override
            public void onConfirm() {
                // now is true only for error code 917, and in that case payment restarts after the
                // check.
                verifyFace(now);
            }

            @Override
            public void onCancel() {
                onClose();
            }
        });
    }

    private void showQueryError(final int errorCode, String msg, final String name, final String phone) {
        mainView.showError(buildErrorConfig(errorCode, msg, name, phone), new DidipayErrorStateView.ClickListener() {
            @Override
            public void onConfirm() {
                // Same change-card handling as the retryable branch in startPay's onError.
                if (DidipayErrorCodeUtils.isRetryableErrorCode(errorCode)) {
                    if (hasMultipleBankCards()) {
                        onActivityResult(REQUEST_PAY_PWD,
                                12292, null);
                    } else {
                        String url = getBindCardUrl();
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        DidipayEventBus.getInstance().post("didipay_event_screen_shot", Boolean.TRUE);
                        String prepayId = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;

                        url = DidipayUrlUtils.addChannelId(url);

                        Map<String, String> extras = new HashMap<String, String>();
                        extras.put("prepay_id", prepayId);

                        if (!TextUtils.isEmpty(DidipayCache.getInstance().getDefaultSelectCredit())) {
                            extras.put("credit_default_checked", "1");
                        }

                        url = DidipayUrlUtils.appendParams(url, extras);
                        DidipayPageSDK.bindCardWithParams(getContext(), url, new DDPSDKBindCardParams(), new DidipayPageSDK.CompletionCallBack() {
                            @Override
                            public void onComplete(DDPSDKCode ddpsdkCode, String s, Map map) {
                                if (ddpsdkCode == DDPSDKCode.DDPSDKCodeSuccess) {
                                    String payPwdToken = (String) map.get("payPwdToken");
                                    if (!TextUtils.isEmpty(payPwdToken)) {
                                        MainPresenter.this.payPwdToken = payPwdToken;
                                    }
                                    refreshPayInfo(false, null);
                                }
                            }
                        });
                    }
                } else {
                    // For other codes, confirm polls for the payment status again instead of
                    // paying again.
                    mainView.showLoading();
                    DidipayQueryManager.getInstance().startQuery();
                }
            }

            @Override
            public void onCancel() {
                // Retryable codes refresh the screen on cancel; other codes close it.
                if (DidipayErrorCodeUtils.isRetryableErrorCode(errorCode)) {
                    refreshPayInfo(true, null);
                } else {
                    onClose();
                }
            }
        });
    }

    private void openBindCardPage() {
        String url = getBindCardUrl();
        // Without a bind URL in the pay info, the step is logged and skipped.
        if (TextUtils.isEmpty(url)) {
            DidipayLog.logErrorDefault("checkPayStatus mPayInfo err!");
            return;
        }
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", Boolean.TRUE);
        String prepayId = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;
        // This path uses UrlUtils and a single prepay_id parameter, unlike the error views, which
        // also add credit_default_checked.
        url = UrlUtils.appendChannelId(url);
        url = DidipayUrlUtils.appendParam(url, "prepay_id", prepayId);

        // Request code 4355 sends the page's result to the matching case in onActivityResult.
        openWebPage((Activity)getContext(), url, 4355);
    }

    private void showErrorState(int errorCode, String msg, final String name, final String phone, final DidipayErrorStateView.ClickListener listener) {
        // Cancel is shown and the confirm label follows the error code.
        DidipayErrorStateView.Config config = buildErrorConfigWithOptions(errorCode, msg, name, phone, false, "");
        mainView.showError(config, listener);
    }

    private boolean hasUsableDiscount() {
        // Usable is decided by the discount model, not by whether it is selected.
        return payInfo != null && payInfo.discount != null && payInfo.discount.isUsable();
    }

    private boolean isDiscountUnset() {
        // Treats display_type "2" as unset even when the discount has an id.
        return payInfo == null || payInfo.discount == null || TextUtils.isEmpty(payInfo.discount.unique_id)
                || "2".equals(payInfo.discount.display_type);
    }

    private boolean hasNoBankCards() {
        return payInfo.bank_card_list == null || payInfo.bank_card_list.size() == 0;
    }

    private boolean hasSingleUnboundCard() {
        // True only for exactly one card whose detail_type is "1" and which is not displayed.
        return payInfo != null && !hasNoBankCards() && payInfo.bank_card_list.size() == 1 &&
                "1".equals(payInfo.bank_card_list.get(0).detail_type) && !payInfo.bank_card_list.get(0).isDisplayed();
    }

    private boolean hasMultipleBankCards() {
        if (payInfo == null) {
            return false;
        }
        List<DidipayCardInfo> cardInfo = payInfo.bank_card_list;
        int n = 0;
        if (cardInfo == null || cardInfo.size() == 0) {
            return false;
        }

        // Only displayed cards count. Example: three cards with two displayed give n = 2, so the
        // result is true.
        for (DidipayCardInfo info : payInfo.bank_card_list) {
            if (info.isDisplayed()) {
                n++;
            }
        }
        return n > 1;
    }

    private boolean needsIdentityVerify() {
        if (payInfo == null) {
            return false;
        }
        // User status "2" or "3" triggers the verification dialog in onPayClick.
        return "2".equals(payInfo.user_status) || "3".equals(payInfo.user_status);
    }

    private boolean hasPayableCard() {
        // Skips cards that are neither displayed nor selected, and returns at the first remaining
        // card that needs no sign.
        for (DidipayCardInfo info : payInfo.bank_card_list) {
            if (!info.isDisplayed() && !info.isSelected()) {
                continue;
            }
            if (!info.isNeedSign()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasSelectableCard() {
        // True at the first card that is displayed or selected.
        for (DidipayCardInfo info : payInfo.bank_card_list) {
            if (!info.isDisplayed() && !info.isSelected()) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false as soon as a non-hidden card breaks the rule. Example: with
     * includeSignRequired=true and two visible cards where one needs no sign, the result is false.
     * With false, any visible card gives false. If every card is hidden, the loop never runs and
     * the result is true.
     */
    private boolean needsBindCardFirst(boolean includeSignRequired) {
        if (payInfo == null) {
            return true;
        }

        if (hasNoBankCards()) {
            return true;
        }

        if (hasSingleUnboundCard()) {
            return true;
        }

        if (hasNoBankCards()) {
            return true;
        } else {
            boolean b = true;
            for (DidipayCardInfo info : payInfo.bank_card_list) {
                if (info.isHidden()) {
                    continue;
                }
                // A card counts toward binding only when the caller includes sign-required cards
                // and this card needs a sign.
                b = includeSignRequired && info.isNeedSign();
                if (!b) { // 有一张卡不满足条件, 返回false
                    return false;
                }
            }
            return b;
        }
    }

    private boolean hasBalanceName() {
        return payInfo != null && payInfo.balance_info != null && !TextUtils.isEmpty(payInfo.balance_info.balance_name);
    }

    private String parsePayPwdToken(Intent data) {
        // The token is read from a JSON string in the "extraData" extra. A missing key gives the
        // empty string from optString; no data, an empty extra or bad JSON gives null.
        if (data != null && !TextUtils.isEmpty(data.getStringExtra("extraData"))) {
            try {
                JSONObject object = new JSONObject(data.getStringExtra("extraData"));
                return object.optString("payPwdToken");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private String getBindCardUrl() {
        if (payInfo == null) {
            return null;
        }
        // Any missing link in extra_info or bindCardInfo gives null, and callers then skip the
        // bind step.
        if (payInfo.extra_info != null) {
            if (payInfo.extra_info.bindCardInfo != null) {
                return payInfo.extra_info.bindCardInfo.bind_card_url;
            }
        }
        return null;
    }

    private void applySelectedCard(final DidipayCardItem target) {
        if (target == null || payInfo == null) {
            return;
        }
        // Only special-type or default-detail items change the card list. Exactly the card with
        // the same card_id becomes "1" and all others become "0".
        if (target.isSpecialType() || target.isDefaultDetail()) {
            if (payInfo.bank_card_list != null && payInfo.bank_card_list.size() > 0) {
                for (DidipayCardInfo item : payInfo.bank_card_list) {
                    if (target.card_id.equals(item.card_id)) {
                        item.selected = "1";
                    } else {
                        item.selected = "0";
                    }
                }
            }
        }
    }

    private String getPaymentDetailsJson() {
        return buildPaymentDetailsJson(true, false);
    }

    private String getPaymentDetailsJsonWith(boolean ignoreDiscountDelta) {
        return buildPaymentDetailsJson(true, ignoreDiscountDelta);
    }

    /**
     * Example: a selected card with detail_type "3" and card_id "A", a selected discount with id
     * "U" and a displayed balance that is selected give
     * [{"detail_type":"3","card_id":"A"},{"detail_type":"2","unique_id":"U"},{"detail_type":"1","selected":"1"}].
     * Cards with detail_type "1" are never listed.
     */
    private String buildPaymentDetailsJson(boolean includeBalance, boolean ignoreDiscountDelta) {
        JSONArray array = new JSONArray();
        if (payInfo != null && payInfo.bank_card_list != null) {
            try {
                for (DidipayCardInfo info : payInfo.bank_card_list) {
                    if (!info.isSelected() || "1".equals(info.detail_type)) {
                        continue;
                    }
                    JSONObject obj = new JSONObject();
                    obj.put("detail_type", info.detail_type);
                    obj.put("card_id", info.card_id);
                    array.put(obj);
                }
                boolean hasUsableDiscount = payInfo.discount != null && payInfo.discount.isSelected();
                // The discount is sent when selected, unless a card change set discountChanged and
                // the caller did not ask to ignore it.
                if ((!discountChanged || ignoreDiscountDelta) && hasUsableDiscount) {
                    JSONObject cp = new JSONObject();
                    cp.put("detail_type", "2");
                    cp.put("unique_id", TextUtils.isEmpty(payInfo.discount.unique_id) ? "" : payInfo.discount.unique_id);
                    array.put(cp);
                }
                if (includeBalance && payInfo.balance_info != null && payInfo.balance_info.isDisplayed()) {
                    JSONObject cash = new JSONObject();
                    cash.put("detail_type", "1");
                    // The balance entry is sent whenever the balance is displayed, with its
                    // selected state, so unselecting it is sent too.
                    cash.put("selected", !payInfo.balance_info.isSelected() ? "0" : "1");
                    array.put(cash);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty array turns into null, and a JSON error keeps whatever entries were added
            // before it.
            return array.length() == 0 ? null : array.toString();
        }
        return null;
    }

    private void verifyFace(final boolean needPayWhenSuccess) {
        // Uses the inherited view field, which setView in initView points at mainView.
        view.showLoading();
        DidipayFaceUtil.startFaceSdk(getContext(), null, new DidipayFaceSDK.IFaceCallback2() {
            @Override
            public void onSuccessWithResult(Map<String, String> map) {
                view.showLoadingOrContent(false);
                if (needPayWhenSuccess) {
                    // The session id from the face SDK is passed to startPay; an empty result map
                    // gives null.
                    String sessionId = CollectionUtil.isEmpty(map) ? null : map.get("session_id");
                    startPay(sessionId);
                }
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(int i, String s) {
                view.showLoadingOrContent(true);
                // A failed face check only shows a toast, so the user can try again from the error
                // view.
                String text = getContext().getString(R.string.didipay_face_auth_fault_retry);
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showFaceAuthDialog() {
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DidipayDialog.dismiss();
            }
        };
        View.OnClickListener confirm = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm opens the bind-card page with the UTM parameters and the prepay id. The
                // dialog closes right after the page is opened.
                DDPSDKCommonPageParams params = new DDPSDKCommonPageParams(PageType.BINDCARD);
                params.extInfo = DidipayHttpManager.getInstance().getUtmParams();

                String prepay_id = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;
                params.extInfo.put("prepay_id", prepay_id);

                DidipayPageSDK.bindCardWithParams(activity, params, new DidipayPageSDK.CompletionCallBack() {
                    @Override
                    public void onComplete(DDPSDKCode ddpsdkCode, String s, Map map) {
                        // Success marks verification done, so the refreshed response may start
                        // payment on its own; failure clears the flag.
                        faceAuthDone = ddpsdkCode == DDPSDKCode.DDPSDKCodeSuccess;
                        refreshPayInfo(true, null);
                    }
                });
                DidipayDialog.dismiss();
            }
        };
        String text = "为了您的账户安全, 请进行身份验证";
        String textCancel = "取消";
        String textConfirm = "立刻去认证";
        DidipayDialog.showDialog(activity, text, textCancel, textConfirm, cancel, confirm);
    }

    private void showPayPwdPage() {
        PayPwdPresenter presenter = new PayPwdPresenter();
        // The current pay info goes to the password page, whose result codes come back under
        // REQUEST_PAY_PWD.
        callbackEvent(presenter, REQUEST_PAY_PWD, payInfo);
        // Posts the same screenshot event that precedes every bind-card page.
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", Boolean.TRUE);
    }

    private void showCardList() {
        CardListPresenter presenter = new CardListPresenter();
        // The picked or added card comes back under REQUEST_CARD_LIST.
        callbackEvent(presenter, REQUEST_CARD_LIST, payInfo);
    }

    private DidipayErrorStateView.Config buildErrorConfig(int errorCode, String msg, String bankName, String bankPhone) {
        return buildErrorConfigWithOptions(errorCode, msg, bankName, bankPhone, false, "");
    }

    private DidipayErrorStateView.Config buildErrorConfigWithOptions(int errorCode, String msg, String bankName, String bankPhone, boolean hideCancel, String positiveText) {
        DidipayErrorStateView.Config config = new DidipayErrorStateView.Config();
        config.message = msg;
        config.hideCancel = hideCancel;
        config.cancelText = getContext().getResources().getString(R.string.didipay_error_cancel);
        String retry = getContext().getResources().getString(R.string.didipay_error_retry);
        String replaceCard = "换卡支付";
        // Label precedence: a given positiveText, then the fixed change-card label for retryable
        // codes, then the retry string.
        config.confirmText = TextUtils.isEmpty(positiveText) ? (DidipayErrorCodeUtils.isRetryableErrorCode(errorCode) ? replaceCard : retry) : positiveText;
        config.iconRes = R.drawable.didipay_ic_exclam;
        // Bank name and phone become the customer-service contact; empty values come from callers
        // that have none.
        config.customerServiceName = bankName;
        config.customerServicePhone = bankPhone;
        return config;
    }
}
