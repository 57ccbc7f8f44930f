/*
 * Popup that takes a verification code and finishes adding a card, by one of two flows chosen by
 * showCvv. In the CVV flow the code is checked through signListModel.verifyCode, and a pay token
 * is handed to payTokenListener. Otherwise the card is bound through model.bindCard, and the bind
 * result is then polled on a timer whose count and interval come from that bind response. A
 * 60-second countdown runs while the user types; when it ends, or a request fails, the retry
 * button appears and asks for a new code. dismiss cancels both timers, so callbacks that close the
 * popup go through it.
 */
package com.didi.payment.creditcard.china.unionpay;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.china.model.AddCardQueryParam;
import com.didi.payment.creditcard.china.model.CreditCardModel;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didi.payment.creditcard.china.omega.OmegaUtils;
import com.didi.payment.creditcard.china.utils.RavenUtils;
import com.didi.payment.creditcard.china.view.activity.CreditCardAddActivity;
import com.didi.sdk.view.SimplePopupBase;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;

public class VerifyCodeFragment extends SimplePopupBase {

    /**
     * Card details read from the arguments. The bind flow and retries outside the CVV flow read
     * from it.
     */
    public AddCardQueryParam queryParam;
    public String cardId;
    public String actionId;
    public String currentPhone;
    public String countryCode;
    public String countryName;
    public String countryId;
    public String cvv;
    /**
     * Selects the flow: true for the CVV verify-and-token flow, false for the bind-and-poll flow.
     */
    public boolean showCvv;
    /**
     * Latest bind response, stored before polling starts; startPolling reads its polling counts
     * and the success path reads its payToken.
     */
    public SignResult signResult;
    public CreditCardModel model;
    public CodeInputView inputView;
    public ImageView closeView;
    public View emptyView;
    public TextView countDownTextView;
    public TextView verifyCodeText;
    public Button retryButton;
    /**
     * Created after the input listener is registered but before any input can complete, and
     * replaced with a fresh timer on each successful retry.
     */
    public MyCountDownTimer countDownTimer;
    /**
     * Stays null until the first startPolling call whose counts are positive.
     */
    public CountDownTimer pollingTimer;
    /**
     * Used only in the CVV flow; if it is unset, a successful verification neither closes the
     * popup nor delivers the token.
     */
    public OnPayTokenListener payTokenListener;

    @Override
    public int getLayout() {
        return R.layout.fragment_verify_code_pop;
    }

    @Override
    public void initView() {
        // Local and final, so both the input callback and the retry button capture the same
        // instance.
        final SignListModel signListModel = new SignListModel(getActivity());

        model = new CreditCardModel(getActivity(), Server.getBaseUrlForDomain(getActivity(), 0),
                411);
        // With no arguments, every field keeps its default of null or false, and the fields not
        // assigned elsewhere keep them.
        if (getArguments() != null) {
            queryParam = (AddCardQueryParam) getArguments().get("AddCardQueryParam");
            cardId = getArguments().getString("cardId");
            actionId = getArguments().getString("actionId");
            currentPhone = getArguments().getString("currentPhone");
            showCvv = getArguments().getBoolean("showCVV");
            cvv = getArguments().getString("cvv");
            countryId = getArguments().getString("currentCountryId");
            countryName = getArguments().getString("currentCountryName");
            countryCode = getArguments().getString("currentCountryCode");
        }

        inputView = (CodeInputView) mRootView.findViewById(R.id.login_unify_code_input);
        closeView = (ImageView) mRootView.findViewById(R.id.iv_verify_code_close);
        emptyView = mRootView.findViewById(R.id.view_verify_code_empty);
        countDownTextView = (TextView) mRootView.findViewById(R.id.txt_count_down_time);
        verifyCodeText = (TextView) mRootView.findViewById(R.id.tv_verify_code);
        retryButton = (Button) mRootView.findViewById(R.id.btn_retry_again);
        // Mask the middle digits of the phone number, keeping the first three and last two
        if(null != currentPhone && currentPhone.length() > 4) {
            char[] chNum = currentPhone.toCharArray();
            for(int i = 0; i < chNum.length; i++) {
                if(i > 2 && i < (chNum.length -2)) {
                    chNum[i] = '*';
                }
            }
            // For example, "13812345678" (length 11) masks indices 3 to 8, shown as
            // "(code)138******78". A 5-character number masks nothing, and numbers of 4 or fewer
            // characters leave the text unset.
            verifyCodeText.setText("("+countryCode+")" + String.valueOf(chNum));
        }
        closeView.setOnClickListener(view -> onCloseClick(view));
        emptyView.setOnClickListener(view -> onEmptyViewClick(view));
        inputView.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                //执行验证
                countDownTimer.cancel();
                // The countdown is cancelled first so its onFinish cannot switch to the retry
                // state while the request is running. The CVV flow then returns early, and only
                // the other flow binds the card.
                if (showCvv) {
                    signListModel.verifyCode(actionId, code, cvv, new RpcService.Callback<SignStatus>() {
                        @Override
                        public void onSuccess(SignStatus signStatus) {
                            // Success needs both errNo 0 and a non-null extra map; errNo 0 with a
                            // null map still shows the error toast and the retry state.
                            if (signStatus.errNo == 0 && signStatus.extraValueMap != null) {
                                if (payTokenListener != null) {
                                    // dismiss runs before onToken, so both timers are stopped
                                    // before the listener acts on the token.
                                    dismiss();
                                    payTokenListener.onToken(signStatus.extraValueMap.pay_token);
                                }
                            } else {
                                Toast.makeText(getActivity(), signStatus.errMsg, Toast.LENGTH_LONG).show();
                                showRetryState();
                            }
                            // Tracking is wrapped so that any exception is only printed; the UI
                            // outcome above has already been applied.
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("token", PayBaseParamUtil.getStringParam(getContext(), "token"));
                                RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/unionPay/intel/msgCheck", params), signStatus);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(IOException e) {
                            showRetryState();
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("token", PayBaseParamUtil.getStringParam(getContext(), "token"));
                                RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/unionPay/intel/msgCheck", params), e.getMessage());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                    return;
                }
                // Encrypted risk info, encrypted session key and local AES key all come from
                // queryParam and go to bindCard positionally, with the entered code and actionId;
                // two positions are filled with empty strings.
                String djcardveService = queryParam.getEncryptedRiskInfoString(getContext());
                String encryptSessionId = queryParam.getEncryptedAesKey();
                String localAesKey = queryParam.getLocalAesKey();

                model.bindCard(queryParam.bindType, "", djcardveService, encryptSessionId, "",
                        queryParam.cardOrg, queryParam.cardType, actionId, code, queryParam.cardCvv, localAesKey, new RpcService.Callback<SignResult>() {
                            @Override public void onSuccess(SignResult result) {
                                // A null result goes straight to the retry state and returns
                                // before tracking.
                                if (result == null) {
                                    showRetryState();
                                    return;
                                }
                                // Stored before branching because startPolling reads signResult,
                                // not its argument.
                                signResult = result;
                                // Both errNo 0 and 10608 start polling; any other value shows the
                                // retry state.
                                if (result.errNo == 0) {
                                    startPolling();
                                } else if (result.errNo == 10608) {
                                    startPolling();
                                } else {
                                    showRetryState();
                                }

                                try {
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("token", PayBaseParamUtil.getStringParam(getContext(), "token"));
                                    RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/withholdSign", params), result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override public void onFailure(IOException e) {
                                showRetryState();
                                try {
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("token", PayBaseParamUtil.getStringParam(getContext(), "token"));
                                    RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/withholdSign", params), e.getMessage());
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
            }
        });
        // A 60-second window ticking once per second; MyCountDownTimer shows the remaining seconds
        // and reveals retry when it ends.
        countDownTimer = new MyCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside the CVV flow the card number, date and CVV come from queryParam along
                // with the phone and country fields.
                String cardNo = showCvv ? "" : queryParam.cardNo;
                String phone = currentPhone;
                String code = countryCode;
                String name = countryName;
                String cardDate = showCvv ? "" : queryParam.cardDate;
                String cvv = showCvv ? VerifyCodeFragment.this.cvv : queryParam.cardCvv;
                String idenId = countryId;
                // The CVV flow blanks the same fields again, so cvv and cardId are the only
                // non-empty values sent.
                if (showCvv) {
                    cardNo = "";
                    phone = "";
                    code = "";
                    name = "";
                    cardDate = "";
                    cvv = VerifyCodeFragment.this.cvv;
                    idenId = "";
                }

                signListModel.requestSign(cardNo, phone, code, name, cardDate, cvv, cardId, idenId,
                        new RpcService.Callback<SignStatus>() {
                            @Override
                            public void onSuccess(SignStatus signStatus) {
                                // On success the old countdown is cancelled, a new 60-second one
                                // starts and retry is hidden; any other errNo only shows a toast
                                // and leaves retry visible.
                                if (signStatus.errNo == 0) {
                                    countDownTimer.cancel();
                                    countDownTimer = new MyCountDownTimer(60 * 1000, 1000);
                                    countDownTimer.start();
                                    countDownTextView.setVisibility(View.VISIBLE);
                                    retryButton.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(getActivity(), signStatus.errMsg, Toast.LENGTH_LONG).show();
                                }
                            }

                            // A failed resend does nothing, so the retry button stays visible for
                            // another attempt.
                            @Override
                            public void onFailure(IOException e) {

                            }
                        });
            }
        });
    }

    private void onEmptyViewClick(View v) {
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    public void setPayTokenListener(OnPayTokenListener listener) {
        payTokenListener = listener;
    }

    @Override
    public void dismiss() {
        // Null checks are needed because pollingTimer exists only after polling has started.
        if (pollingTimer != null) {
            pollingTimer.cancel();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    /**
     * Shared failure state: the input is reset and shows its error, and the countdown text gives
     * way to the retry button.
     */
    private void showRetryState() {
        inputView.clearCode();
        inputView.showErrorAndClear();
        countDownTextView.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
    }

    public void startPolling() {
        // If either polling value is zero or negative, nothing starts and the popup stays as it
        // is, with no retry shown.
        if (signResult != null && signResult.pollingTimes > 0 && signResult.pollingFrequency > 0) {
            final int pollingCount = signResult.pollingTimes;
            // pollingFrequency is in seconds; for example, 5 times at 2 seconds gives a 10,000 ms
            // timer that ticks every 2,000 ms.
            final int pollingDelay = signResult.pollingFrequency * 1000;
            // An earlier poller is cancelled so that a second successful bind does not run two at
            // once.
            if (pollingTimer != null) {
                pollingTimer.cancel();
            }
            pollingTimer = new CountDownTimer(pollingCount * pollingDelay, pollingDelay) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The poll index grows as time passes: with 5 and 2,000 ms, a tick at 7,999 ms
                    // left sends 5 - 7999/2000 = 5 - 3 = 2. onFinish sends pollingCount for the
                    // last query.
                    queryPollingStatus(pollingCount - (int) (millisUntilFinished / pollingDelay));
                }

                @Override
                public void onFinish() {
                    queryPollingStatus(pollingCount);
                }
            }.start();
        }
    }

    /**
     * Sends poll index i with an empty session argument. Status 1 stops polling, shows the server
     * message, and closes the popup and reports the stored payToken only when the host is
     * CreditCardAddActivity. Status 2 stops polling silently, and any other status lets the next
     * tick query again. A null result or non-zero errNo stops polling without tracking, and a
     * network failure stops it and tracks the error message.
     */
    public final void queryPollingStatus(int i) {
        model.pollBindResultBySession("", i, new RpcService.Callback<PollResult>() {
            @Override public void onSuccess(PollResult result) {
                if (result != null && result.errNo == 0) {
                    switch (result.status) {
                        case 1:
                            pollingTimer.cancel();
                            PayBaseToast.showCompleted(getContext(), result.errMsg);
                            if (getActivity() != null && getActivity() instanceof CreditCardAddActivity) {
                                dismiss();
                                ((CreditCardAddActivity) getActivity()).onAddCardSuccess(signResult.payToken);
                            }
                            // The success event is tracked even when the host activity is not
                            // CreditCardAddActivity.
                            OmegaUtils.trackEventOnly("tone_p_x_wpay_suc_ck");
                            break;
                        case 2:
                            pollingTimer.cancel();
                            break;
                        default:
                            break;
                    }
                    try {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("token", PayBaseParamUtil.getStringParam(getContext(), "token"));
                        RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/withholdPollingQuery", params), result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    pollingTimer.cancel();
                }
            }

            @Override public void onFailure(IOException e) {
                pollingTimer.cancel();
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("token", PayBaseParamUtil.getStringParam(getContext(), "token"));
                    RavenUtils.trackResponse(RavenUtils.createRequestTrack("/web_wallet/passenger/withholdPollingQuery", params), e.getMessage());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Inner, not static, because it writes to the fragment's countdown text and retry button.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks are skipped once the activity is gone or finishing, because getString and the
            // views need a live host. The value shown is whole seconds left, for example 59,999 ms
            // gives 59.
            if (VerifyCodeFragment.this.getActivity() != null && !VerifyCodeFragment.this.getActivity().isFinishing()) {
                countDownTextView.setText(String.format(getString(R.string.one_payment_creditcard_verify_code_resent), millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            // When the window runs out, the countdown text gives way to the retry button as in
            // showRetryState, but the typed code is not cleared.
            countDownTextView.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);

        }
    }
}
