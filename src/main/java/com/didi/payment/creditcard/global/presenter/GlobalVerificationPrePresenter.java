/*
 * Runs a card check that starts with one request for the stored card index and branches on the
 * returned code. The code picks one of three outcomes: open the verification screen, show a toast,
 * or show a confirm dialog. That dialog's button sends a second request, and codes 100002 or
 * 100003 from it start a CountDownTimer that polls the card status until a terminal code arrives
 * or time runs out. All callbacks share the state that initialize stores, and a lifecycle observer
 * cancels the timer on destroy. Any run of four asterisks in a server message is replaced with the
 * card's last four digits.
 */
package com.didi.payment.creditcard.global.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didi.payment.base.proxy.LoadingProxyHolder;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.global.activity.GlobalCreditCardVerificationActivity;
import com.didi.payment.creditcard.global.model.CreditCardModel;
import com.didi.payment.creditcard.global.model.bean.WithdrawPageInfo;
import com.didi.payment.creditcard.global.model.bean.WithdrawPollResult;
import com.didi.payment.creditcard.global.model.bean.WithdrawResult;
import com.didi.payment.creditcard.global.utils.GlobalDialogUtil;
import com.didi.payment.creditcard.open.DidiGlobalVerifyCardData;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class GlobalVerificationPrePresenter {
    /**
     * Set only by startVerification; when it stays null the activity serves as lifecycle owner and
     * launch source.
     */
    private Fragment fragment;
    private FragmentActivity activity;
    private int requestCode;
    private CreditCardModel model;
    private String cardIndex;
    private String cardNo;
    private String productId;
    /**
     * Holds at most one live poller. It is replaced in startCountDown and cancelled on a terminal
     * poll code or on ON_DESTROY.
     */
    private CountDownTimer countDownTimer;

    /**
     * 启动卡验证流程
     */
    public void startVerification(Fragment fragment, int requestCode, DidiGlobalVerifyCardData.VerifyCardParam cardData) {
        // On null input nothing is stored and no request is sent.
        if (fragment == null || cardData == null) {
            return;
        }
        // This must come before initialize, which reads this.fragment to choose the lifecycle
        // owner.
        this.fragment = fragment;
        initialize(fragment.getActivity(), requestCode, cardData);
    }

    public void initialize(FragmentActivity activity, int requestCode, DidiGlobalVerifyCardData.VerifyCardParam cardData) {
        if (activity == null || cardData == null) {
            return;
        }
        this.activity = activity;
        this.requestCode = requestCode;
        this.cardIndex = cardData.cardIndex;
        this.cardNo = cardData.cardNo;
        this.productId = cardData.productId;
        // Each call builds a new model, and every later request in this class goes through it.
        this.model = new CreditCardModel(activity);
        LifecycleOwner owner = this.fragment != null ? this.fragment : activity;
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Stopping the timer here keeps onTick from polling and showing UI after the owner
                // is destroyed.
                if (event == Lifecycle.Event.ON_DESTROY && countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });
        // The first request goes out at once, so callers need no separate start call.
        loadPageInfo();
    }


    private void loadPageInfo() {
        showLoading();
        // The reply's code picks the next step; a null reply or null content gives the generic
        // network error toast.
        this.model.k(this.cardIndex, new RpcService.Callback<WithdrawPageInfo>() {
            @Override
            public void onSuccess(WithdrawPageInfo withdrawPageInfo) {
                hideLoading();
                if (withdrawPageInfo != null && withdrawPageInfo.content != null) {
                    WithdrawPageInfo.Content content = withdrawPageInfo.content;
                    int code = content.code;
                    String frontMsg = content.frontMsg;
                    // Here 100003 opens the verify page with frontMsg as the card label, and
                    // 100001 shows frontMsg as a toast. 100002 shows a dialog whose button calls
                    // queryWithdraw; any other code shows the network error.
                    if (code == 100003) {
                        openVerifyPage(frontMsg);
                    } else if (code == 100001) {
                        showToast(activity, frontMsg);
                    } else if (code == 100002) {
                        showErrorDialog(frontMsg);
                    } else {
                        showToast(activity, activity.getString(R.string.one_payment_creditcard_global_net_connerror));
                    }
                } else {
                    showToast(activity, activity.getString(R.string.one_payment_creditcard_global_net_connerror));
                }
            }

            @Override
            public void onFailure(IOException e) {
                hideLoading();
                showToast(activity, activity.getString(R.string.one_payment_creditcard_global_net_connerror));
            }
        });
    }



    /**
     * Reached only from the dialog button. The loading shown here stays up through polling and is
     * hidden on each exit path.
     */
    private void queryWithdraw() {
        showLoading();
        this.model.c(cardIndex, new RpcService.Callback<WithdrawResult>() {
            @Override
            public void onSuccess(WithdrawResult withdrawResult) {
                if (withdrawResult != null) {
                    if (withdrawResult.content != null && withdrawResult.content.extend != null) {
                        final int code = withdrawResult.content.code;
                        String frontMsg = withdrawResult.content.frontMsg;
                        int maxPollingTimes = 0;
                        int pollingFrequency = 0;
                        // With an empty extend list both values stay 0, so startCountDown does
                        // not poll. It then hides the loading indicator and shows an error.
                        if (withdrawResult.content.extend.size() > 0) {
                            maxPollingTimes = withdrawResult.content.extend.get(0).maxPollingTimes;
                            pollingFrequency = withdrawResult.content.extend.get(0).pollingFrequency;
                        }

                        // In this reply 100002 and 100003 both start polling, with the limits from
                        // the first extend entry.
                        if (code == 100002 || code == 100003) {
                            startCountDown(cardIndex, maxPollingTimes, pollingFrequency);
                        } else if (code == 100001) {
                            hideLoading();
                            showToast(activity, frontMsg);
                        } else {
                            hideLoading();
                            showToast(activity, activity.getString(R.string.one_payment_creditcard_global_net_connerror));
                        }
                        // Returning here keeps the handled codes from reaching the generic error
                        // toast below.
                        return;
                    }
                }
                // A null result or a null content or extend ends here.
                showToast(activity, activity.getString(R.string.one_payment_creditcard_global_net_connerror));
                hideLoading();
            }

            @Override
            public void onFailure(IOException e) {
                hideLoading();
                showToast(activity, activity.getString(R.string.one_payment_creditcard_global_net_connerror));
            }
        });
    }

    /**
     * 开始卡信息认证流程的倒计时轮询
     */
    private void startCountDown(final String cardAddIndex, final int maxPollingTimes, final int pollingFrequency) {
        // Both limits must be positive; otherwise no timer is made, and the loading is hidden with
        // an error toast.
        if (maxPollingTimes > 0 && pollingFrequency > 0) {
            // Cancelling first keeps two timers from polling at once when the dialog retries.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // With maxPollingTimes 5 and pollingFrequency 3, the timer runs for 15000 ms and ticks
            // every 3000 ms. Each tick polls once, and onFinish sends one more poll.
            countDownTimer = new CountDownTimer(maxPollingTimes * pollingFrequency * 1000, pollingFrequency * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The second argument is the remaining seconds, millisUntilFinished / 1000. pollWithdrawStatus
                    // does not read it.
                    pollWithdrawStatus(cardAddIndex, (int) (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // Loading is hidden before the last poll, but a terminal code in that reply
                    // can still open the page or show a toast.
                    hideLoading();
                    pollWithdrawStatus(cardAddIndex, maxPollingTimes);
                }
            }.start();
        } else {
            hideLoading();
            showToast(activity, activity.getString(R.string.one_payment_creditcard_global_net_connerror));
        }
    }

    /**
     * 轮询卡信息API操作结果
     * @param cardAddIndex
     */
    private void pollWithdrawStatus(String cardAddIndex, int maxPollingTimes) {
        // Only codes 100001 and 100003 end polling. Any other code, or a failed call, leaves the
        // timer running so the next tick polls again.
        this.model.g(cardAddIndex, new RpcService.Callback<WithdrawPollResult>() {
            @Override
            public void onSuccess(WithdrawPollResult withdrawPollResult) {
                if (withdrawPollResult != null && withdrawPollResult.content != null) {
                    int code = withdrawPollResult.content.code;
                    String frontMsg = withdrawPollResult.content.frontMsg;

                    // 100001 opens the verify page and 100003 shows frontMsg. Both cancel the
                    // timer so no further ticks poll.
                    if (code == 100001) {
                        hideLoading();
                        openVerifyPage(frontMsg);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    } else if (code == 100003) {
                        hideLoading();
                        showToast(activity, frontMsg);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    private void hideLoading() {
        // If no loading proxy is registered, both loading helpers do nothing.
        if (LoadingProxyHolder.getLoadingProxy() != null) {
            LoadingProxyHolder.getLoadingProxy().dismiss();
        }
    }

    private void showLoading() {
        if (LoadingProxyHolder.getLoadingProxy() != null) {
            LoadingProxyHolder.getLoadingProxy().show();
        }
    }

    private void showToast(Context context, String message) {
        PayBaseToast.showInfo(context, message);
    }

    /**
     * frontMsg arrives as cardName and is masked first. The screen is launched from the fragment
     * when one was given, otherwise from the activity, with the same requestCode and card fields.
     */
    private void openVerifyPage(String cardName) {
        cardName = maskCardNo(cardName, this.cardNo);
        if (this.fragment != null) {
            GlobalCreditCardVerificationActivity.startFromFragment(this.fragment, requestCode, cardName, this.cardIndex, this.productId);
        } else {
            GlobalCreditCardVerificationActivity.startFromActivity(this.activity, requestCode, cardName, this.cardIndex, this.productId);
        }
    }

    private void showErrorDialog(String message) {
        message = maskCardNo(message, this.cardNo);
        // Confirming calls queryWithdraw; the second listener is null.
        GlobalDialogUtil.showVerifyConfirmDialog(this.activity, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryWithdraw();
            }
        }, null);
    }

    /**
     * Each run of four literal asterisks becomes the last four characters of cardNo. For example,
     * "Card **** failed" with cardNo "4111111111111234" gives "Card 1234 failed". A cardNo shorter
     * than four, or an empty message or cardNo, returns the message unchanged.
     */
    private String maskCardNo(String message, String cardNo) {
        String result = message;
        if (!TextUtil.isEmpty(message) && !TextUtil.isEmpty(cardNo)) {
            if (cardNo.length() >= 4) {
                result = message.replaceAll("[*][*][*][*]",
                        cardNo.substring(cardNo.length() - 4, cardNo.length()));
            }
        }
        return result;
    }
}
