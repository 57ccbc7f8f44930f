/*
 * Drives the add-card flow between a CreditCardContract.View and the CreditCardModel and
 * SignListModel network layers. submitCardInfo routes input to the view's add-card page for
 * channel 411, or, for the "master" vendor type, through MpgsManager.updateCard, whose success
 * calls requestSign to bind the card on the server. The sign reply is stored in signResult and
 * picks the next step: a dialog, a result page, a 3D check page, a notice, or a CountDownTimer
 * that calls pollBindResult until the server reports success or failure. The MPGS path needs
 * cancelRequest to have stored sessionResp first. Network replies are passed to RavenUtils, and
 * failures to OmegaUtils.
 */
package com.didi.payment.creditcard.china.presenter;

import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.china.contract.CreditCardContract;
import com.didi.payment.creditcard.china.model.AddCardQueryParam;
import com.didi.payment.creditcard.china.model.CreditCardModel;
import com.didi.payment.creditcard.china.model.bean.BaseResponse;
import com.didi.payment.creditcard.china.model.bean.MpgsSessionResp;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didi.payment.creditcard.china.omega.OmegaUtils;
import com.didi.payment.creditcard.china.unionpay.SignListModel;
import com.didi.payment.creditcard.china.unionpay.SignStatus;
import com.didi.payment.creditcard.china.utils.MpgsManager;
import com.didi.payment.creditcard.china.utils.RavenUtils;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the contract's presenter; the public fields below carry state between asynchronous
 * callbacks.
 */
public class CreditCardPresenter implements CreditCardContract.Presenter {

    /**
     * Supplies the Context used for strings, tracking params and UI; each callback reads it only
     * when its reply arrives.
     */
    public CreditCardContract.View view;
    /**
     * Set through setChannelId, which also forwards it to the model; 411 sends submitCardInfo to
     * bindUnionPay, and the value is reported as channel_id in failure events.
     */
    public int channelId;
    public String vendorType;
    /**
     * Built in the constructor with a scene chosen from vendorType.
     */
    public CreditCardModel model;
    public SignListModel signListModel;
    /**
     * Filled by requestSignConfig only when the key query returns errNo 0; otherwise it keeps its
     * previous value.
     */
    public String publicKey;
    /**
     * Last non-null reply from requestSign; onSessionCreated reads its polling settings and the
     * success branch of pollBindResult reads its payToken.
     */
    public SignResult signResult;
    /**
     * Stored by cancelRequest only on errNo 0; updateMpgsCard refuses to proceed while it is null,
     * and pollBindResult sends its sessionId.
     */
    public MpgsSessionResp sessionResp;
    /**
     * onSessionCreated cancels any existing timer before starting a new one, and terminal poll
     * results cancel it.
     */
    public CountDownTimer countDownTimer;
    public String lastQueryToken;
    /**
     * Gate for queryCardInfo; false until setHandleUnionPay(true) is called.
     */
    public boolean handleUnionPay;

    /**
     * errMsg of the last non-null session reply, shown by updateMpgsCard when no session is
     * stored; it stays null if no reply has arrived.
     */
    public String errorMsg;


    /**
     * Builds both models from the view's Context; host is passed straight to CreditCardModel.
     */
    public CreditCardPresenter(CreditCardContract.View view, String host, String vendorType) {
        this.view = view;
        this.vendorType = vendorType;
        // Scene 150 is the default; only the exact string "master" switches it to 192, and a null
        // vendorType keeps 150 because equals is called on the literal.
        int scene = 150;
        if ("master".equals(vendorType)) {
            scene = 192;
        }
        model = new CreditCardModel(view.getContext(), host, scene);
        signListModel = new SignListModel(view.getContext());
    }

    @Override
    public void submitCardInfo(AddCardQueryParam cardParam) {
        // Channel 411 is checked first, so it wins even when vendorType is "master"; any other
        // combination does nothing.
        if (channelId == 411) {
            bindUnionPay(cardParam);
        } else if ("master".equals(vendorType)) {
            updateMpgsCard(cardParam);
        }
    }

    @Override
    public void requestSignConfig() {
        // Neither branch touches the view; a successful reply only updates publicKey before being
        // tracked.
        model.getPublicKey(new RpcService.Callback<PublicKeyInfo>() {
            @Override
            public void onSuccess(PublicKeyInfo responseData) {
                if (responseData != null && responseData.errNo == 0) {
                    publicKey = responseData.publicKey;
                }
                // Tracking sits in its own try/catch so an exception while building the track
                // params cannot escape the callback.
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", PayBaseParamUtil.getStringParam(view.getContext(), "token"));
                    RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/withhold/v1/channel/key/query", params), responseData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException ex) {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", PayBaseParamUtil.getStringParam(view.getContext(), "token"));
                    RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/withhold/v1/channel/key/query", params), ex.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void cancelRequest() {
        // Requests an MPGS session and, on errNo 0, stores it and initialises MpgsManager with its
        // merchantId; updateMpgsCard calls this again when no session is stored.
        model.getMpgsSession(new RpcService.Callback<MpgsSessionResp>() {
            @Override
            public void onSuccess(MpgsSessionResp mpgsSessionResp) {
                // errorMsg is updated even for failing replies, so the next updateMpgsCard without
                // a session can show the server's message.
                if (mpgsSessionResp != null) {
                    errorMsg = mpgsSessionResp.errMsg;
                }

                if (mpgsSessionResp != null && mpgsSessionResp.errNo == 0) {
                    sessionResp = mpgsSessionResp;
                    Context appContext;
                    // The application Context is cast to Application for MpgsManager.init; init is
                    // skipped when it is null, though the session is still stored.
                    if ((appContext = view.getContext().getApplicationContext()) != null) {
                        MpgsManager.getInstance().init((Application) appContext, sessionResp.merchantId);
                    }
                }

                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", PayBaseParamUtil.getStringParam(view.getContext(), "token"));
                    RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/master/session", params), mpgsSessionResp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException ex) {
                // A network failure leaves sessionResp and errorMsg unchanged and only tracks the
                // exception message.
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", PayBaseParamUtil.getStringParam(view.getContext(), "token"));
                    RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/master/session", params), ex.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSessionCreated(String token) {
        // Polling needs signResult, a positive count and a positive frequency in seconds; if any
        // is missing the method returns before the loading dialog appears.
        if (signResult == null) {
            return;
        }

        final int pollingTimes = signResult.pollingTimes;
        if (pollingTimes <= 0) {
            return;
        }

        int pollingFrequency = signResult.pollingFrequency;
        if (pollingFrequency <= 0) {
            return;
        }

        // Seconds to milliseconds; for example pollingTimes 5 and pollingFrequency 2 give a 2000
        // ms interval and a 10000 ms total.
        final int interval = pollingFrequency * 1000;
        view.showLoadingDialog(view.getContext().getString(R.string.one_payment_creditcard_querying_result));
        // Cancelling first keeps an older timer from polling alongside the new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(pollingTimes * interval, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Turns remaining time into a poll index by integer division: in the example, 6000
                // ms left gives 5 - 6000/2000 = 2.
                pollBindResult(pollingTimes - (int) (millisUntilFinished / interval), token);
            }

            @Override
            public void onFinish() {
                // The last poll uses pollingTimes itself as the index, 5 in the example.
                pollBindResult(pollingTimes, token);
            }
        }.start();
    }

    public final void skipQuery(AddCardQueryParam cardParam) {
    }

    public final void updateMpgsCard(final AddCardQueryParam cardParam) {
        // Without a session the card is not sent: the stored errorMsg is shown and a new session
        // request starts, so the user has to submit again once it arrives.
        if (sessionResp == null) {
            view.showNotice(errorMsg);
            cancelRequest();
            return;
        }

        if (cardParam == null) {
            return;
        }

        // Both encrypted values are computed before the asynchronous update so the success
        // callback can pass them to requestSign.
        final String encryptedRiskInfo = cardParam.getEncryptedRiskInfoString(view.getContext());
        final String encryptedAesKey = cardParam.getEncryptedAesKey();
        MpgsManager.MpgsUpdateParam param = new MpgsManager.MpgsUpdateParam();
        // Card number, expiry and CVV go only to MpgsManager with the session; requestSign later
        // gets the session id plus encrypted risk info and key, with empty strings for bank card
        // info, action id, message code, CVV and local key.
        param.sessionId = sessionResp.sessionId;
        param.orderId = cardParam.orderId;
        param.merchantId = sessionResp.apiVersion;
        param.cardNumber = cardParam.cardNo;
        param.expiry = cardParam.cardDate;
        param.securityCode = cardParam.cardCvv;

        view.showLoadingDialog(view.getContext().getString(R.string.one_payment_creditcard_loading));
        MpgsManager.getInstance().updateCard(param, new MpgsManager.MpgsUpdateCallback() {
            @Override
            public void onFailure(String failure) {
                view.dismissLoadingDialog();

                // Empty or null failure text falls back to the generic bind-failed string, which
                // is then both shown and tracked.
                if (TextUtils.isEmpty(failure)) {
                    failure = view.getContext().getString(R.string.one_payment_creditcard_error_bind_failed);
                }
                view.showNotice(failure);

                Map<String, Object> params = new HashMap<>();
                Map<String, String> commons = PayBaseParamUtil.getBaseParams(view.getContext());
                if (commons.containsKey("lang")) {
                    params.put("pub_language", commons.get("lang"));
                }
                params.put("channel_id", String.valueOf(channelId));
                params.put("error_msg", failure);
                // "-3" marks failures from MpgsManager.updateCard, against "-1" for a null poll
                // reply and "-2" for a poll network failure.
                params.put("error_code", "-3");
                OmegaUtils.trackEventWithParams(view.getContext(), "finpay_card_binding_failed_ck", params);
            }

            @Override
            public void onSuccess() {
                // Success hands over to the server bind; bindType, cardOrg and cardType come from
                // the submitted param.
                requestSign(cardParam.bindType, "", encryptedRiskInfo, encryptedAesKey, sessionResp.sessionId,
                        cardParam.cardOrg, cardParam.cardType, "", "", "", "");
            }
        });
    }

    /**
     * Makes no request itself; the view opens its add-card page with the param and an empty
     * string.
     */
    public final void bindUnionPay(final AddCardQueryParam cardParam) {
        if (cardParam == null) {
            return;
        }
        view.showAddCardPage(cardParam, "");
    }

    /**
     * times is the poll index computed by the timer; sessionId is null when no MPGS session is
     * stored.
     */
    public final void pollBindResult(int times, final String token) {
        String sessionId = null;
        if (sessionResp != null) {
            sessionId = sessionResp.sessionId;
        }
        model.pollBindResultFull(sessionId, times, token, new RpcService.Callback<PollResult>() {
            @Override
            public void onSuccess(final PollResult pollResult) {
                // A null reply or non-zero errNo ends polling at once: dialog closed, timer
                // cancelled, generic message shown, failure tracked; this branch skips the Raven
                // tracking done below.
                if (pollResult == null || pollResult.errNo != 0) {
                    view.dismissLoadingDialog();
                    countDownTimer.cancel();
                    String errMsg = view.getContext().getString(R.string.one_payment_creditcard_error_bind_failed);
                    view.showNotice(errMsg);

                    Map<String, Object> params = new HashMap<>();
                    Map<String, String> commons = PayBaseParamUtil.getBaseParams(view.getContext());
                    if (commons.containsKey("lang")) {
                        params.put("pub_language", commons.get("lang"));
                    }
                    params.put("channel_id", String.valueOf(channelId));
                    params.put("error_msg", pollResult != null ? pollResult.errMsg : errMsg);
                    // error_code is the string "-1" for a null reply, otherwise the boxed errNo.
                    params.put("error_code", pollResult == null ? "-1" : Integer.valueOf(pollResult.errNo));
                    OmegaUtils.trackEventWithParams(view.getContext(), "finpay_card_binding_failed_ck", params);
                } else {
                    // Statuses 1 and 2 are terminal and stop the timer; any other status leaves it
                    // running so the next tick polls again.
                    switch (pollResult.status) {
                        case 1: // success
                            view.dismissLoadingDialog();
                            countDownTimer.cancel();
                            PayBaseToast.showCompleted(view.getContext(), pollResult.hintMsg);
                            // Reports the payToken of the stored signResult, not anything from the
                            // poll reply.
                            view.onAddCardSuccess(signResult.payToken);
                            OmegaUtils.trackEventOnly("tone_p_x_wpay_suc_ck");
                            break;
                        case 2: // failed
                            view.dismissLoadingDialog();
                            countDownTimer.cancel();
                            // The notice prefers the view's getCardInput value when non-empty and
                            // falls back to the server's hintMsg.
                            String defaultHint = TextUtil.isEmpty(view.getCardInput()) ?
                                    pollResult.hintMsg : view.getCardInput();
                            view.showNotice(defaultHint);

                            Map<String, Object> params = new HashMap<>();
                            Map<String, String> commons = PayBaseParamUtil.getBaseParams(view.getContext());
                            if (commons.containsKey("lang")) {
                                params.put("pub_language", commons.get("lang"));
                            }
                            params.put("channel_id", String.valueOf(channelId));
                            params.put("error_msg", pollResult.errMsg);
                            params.put("error_code", pollResult.errNo);
                            OmegaUtils.trackEventWithParams(view.getContext(), "finpay_card_binding_failed_ck", params);
                            break;
                        default:
                            break;
                    }

                    // Runs for each non-null reply with errNo 0, whatever its status.
                    try {
                        Map<String, String> params = new HashMap<>();
                        params.put("token", PayBaseParamUtil.getStringParam(view.getContext(), "token"));
                        RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/withholdPollingQuery", params), pollResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(IOException ex) {
                // A network failure ends polling just like an error reply, even if ticks remain.
                view.dismissLoadingDialog();
                countDownTimer.cancel();
                String errMsg = view.getContext().getString(R.string.one_payment_creditcard_error_bind_failed);
                view.showNotice(errMsg);

                Map<String, Object> params = new HashMap<>();
                Map<String, String> commons = PayBaseParamUtil.getBaseParams(view.getContext());
                if (commons.containsKey("lang")) {
                    params.put("pub_language", commons.get("lang"));
                }
                params.put("channel_id", String.valueOf(channelId));
                params.put("error_msg", ex.getMessage());
                params.put("error_code", "-2");
                OmegaUtils.trackEventWithParams(view.getContext(), "finpay_card_binding_failed_ck", params);

                try {
                    Map<String, String> trackParams = new HashMap<>();
                    trackParams.put("token", PayBaseParamUtil.getStringParam(view.getContext(), "token"));
                    RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/withholdPollingQuery", trackParams), ex.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards message to signListModel.fetchPersonalInfo; both callbacks are empty, so the
     * outcome is ignored.
     */
    public void reportMessage(String message) {
        signListModel.fetchPersonalInfo(message, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
            }

            @Override
            public void onFailure(IOException ex) {
            }
        });
    }

    /**
     * Sends the bind request and routes on the reply; the MPGS success path calls it with most
     * string arguments empty.
     */
    public void requestSign(int bindType, String bankcardInfo, String riskInfo, String encryptKey, String mpgsSessionId,
                            int cardOrg, int cardType, String actionId, String msgCode, String cvv, String localAesKey) {
        view.showLoadingDialog(view.getContext().getString(R.string.one_payment_creditcard_loading));
        model.bindCard(bindType, bankcardInfo, riskInfo, encryptKey, mpgsSessionId, cardOrg, cardType, actionId, msgCode, cvv, localAesKey,
                new RpcService.Callback<SignResult>() {
                    @Override
                    public void onSuccess(SignResult result) {
                        // The dialog is dismissed before the null check, so it closes even for a
                        // null reply, which is otherwise ignored.
                        view.dismissLoadingDialog();

                        if (result == null) {
                            return;
                        }

                        // Stored before branching so onSessionCreated can read its polling
                        // settings.
                        signResult = result;

                        Map<String, Object> params = new HashMap<>();
                        params.put("errMsg", result.errMsg);
                        params.put("errNo", result.errNo);
                        OmegaUtils.trackEventIfValid("bind_card_request", params);

                        // With errNo 0 the first non-empty of signToken and signUrl decides the
                        // next screen; with neither, polling starts directly.
                        if (result.errNo == 0) {

                            if (!TextUtil.isEmpty(result.signToken)) {
                                view.showInfoDialog(result.signToken);
                            } else if (!TextUtil.isEmpty(result.signUrl)) {
                                view.showResultPage(result.signUrl, result.signParam, result.backUrl);
                            } else {
                                // Passes null as the poll token; the same call is made for errNo
                                // 10608.
                                onSessionCreated(null);
                            }
                        } else if (result.errNo == 10608) {
                            // start polling
                            onSessionCreated(null);
                        } else if (result.errNo == 10416) {
                            // For errNo 10416 nothing is shown when check3DHtml is empty, and the
                            // flow stops here apart from tracking.
                            if (!TextUtils.isEmpty(result.check3DHtml)) {
                                view.showMessage(result.check3DHtml);
                            }
                        } else {
                            // Any other error code shows the server's errMsg unchanged.
                            view.showNotice(result.errMsg);
                        }

                        try {
                            Map<String, String> bindParams = new HashMap<>();
                            bindParams.put("token", PayBaseParamUtil.getStringParam(view.getContext(), "token"));
                            RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/withholdSign", bindParams), result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(IOException ex) {
                        // Transport failures leave signResult at its previous value and start no
                        // polling.
                        view.dismissLoadingDialog();
                        view.showNotice(view.getContext().getString(R.string.one_payment_creditcard_error_bind_failed));

                        Map<String, Object> params = new HashMap<>();
                        params.put("errMsg", ex.toString());
                        OmegaUtils.trackEventIfValid("tong_p_x_international_credit_card_bind_error", params);

                        try {
                            Map<String, String> bindParams = new HashMap<>();
                            bindParams.put("token", PayBaseParamUtil.getStringParam(view.getContext(), "token"));
                            RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/withholdSign", bindParams), ex.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Runs only when handleUnionPay is set; otherwise returns with no request and no view
     * callback.
     */
    public void queryCardInfo(String cardNo) {
        if (!handleUnionPay) {
            return;
        }
        signListModel.queryCardInfo(cardNo, new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus signStatus) {
                // Success needs a non-null reply, errNo 0 and a non-null extraValueMap; anything
                // else reports false with an empty string.
                if (signStatus != null && signStatus.errNo == 0 && signStatus.extraValueMap != null) {
                    view.onBindResult(true, signStatus.extraValueMap.agreements);
                } else {
                    view.onBindResult(false, "");
                }
                try {
                    Map<String, String> bindParams = new HashMap<>();
                    bindParams.put("token", PayBaseParamUtil.getStringParam(view.getContext(), "token"));
                    RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/unionPay/intel/cardInfo", bindParams), signStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException ex) {
                // A network failure only tracks; the view gets no onBindResult call, unlike an
                // error reply.
                try {
                    Map<String, String> bindParams = new HashMap<>();
                    bindParams.put("token", PayBaseParamUtil.getStringParam(view.getContext(), "token"));
                    RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/unionPay/intel/cardInfo", bindParams), ex.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Keeps channelId here for routing and tracking and forwards it to the model so its requests
     * carry the same value.
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
        model.setChannelId(channelId);
    }

    public void setHandleUnionPay(boolean value) {
        handleUnionPay = value;
    }
}
