/*
 * Polls the channel 183 sign status after the web page reports a result, timing the polls with a
 * CountDownTimer. onPageResult starts a timer that runs maxPollingTimes intervals of interval
 * seconds each. Every tick and the final finish call pollSignStatus, which sends the poll number
 * as req.signType. Status 1 loads the returned hintMsg as a URL and status 2 shows it as a toast;
 * both stop the timer. Other statuses wait for the next tick. The timer field is shared by both
 * methods, so pollSignStatus expects it to be set before a status of 1 or 2 arrives.
 */
package com.didi.payment.paymethod.sign.channel.paypal.presenter;

import android.os.CountDownTimer;

import com.didi.payment.paymethod.server.global.GlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.IGlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.request.SignPollingQueryReq;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didi.payment.paymethod.sign.channel.paypal.contract.PayPalSignWebContract;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.io.IOException;

public class PayPalSignWebPresenter implements PayPalSignWebContract.Presenter {

    public PayPalSignWebContract.View view;

    public IGlobalPayMethodModel model;

    public CountDownTimer timer;

    public static final int CHANNEL_ID = 183;

    public PayPalSignWebPresenter(PayPalSignWebContract.View view) {
        this.view = view;
        model = new GlobalPayMethodModel(view.getActivity());
    }

    @Override
    public void onPageResult(final int maxPollingTimes, int interval) {
        // If the count or the interval is zero or negative, no polling starts and any running
        // timer keeps going.
        if (maxPollingTimes > 0 && interval > 0) {
            // Cancelling first means a repeated page result cannot leave two timers polling at
            // once.
            if (timer != null) {
                timer.cancel();
            }
            // The interval is given in seconds; for example, interval 2 with maxPollingTimes 5
            // gives a 10000 ms timer that ticks every 2000 ms.
            int totalIntervalMill = interval * 1000;
            view.showLoading();
            timer = new CountDownTimer(maxPollingTimes * totalIntervalMill, totalIntervalMill) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Turns the time remaining into a poll number: with 5 polls of 2000 ms, 8000
                    // ms remaining gives 5 - 8000/2000 = 1. Integer division truncates, so
                    // slightly less time remaining rounds the number up.
                    int curTime = (maxPollingTimes - (int) (millisUntilFinished / totalIntervalMill));
                    pollSignStatus(curTime);
                }

                @Override
                public void onFinish() {
                    view.dismissLoadingDialog();
                    // The last poll is sent with the full count after the loading dialog is
                    // closed.
                    pollSignStatus(maxPollingTimes);
                }
            };
            timer.start();
        }
    }

    public final void pollSignStatus(final int curTime) {
        SignPollingQueryReq req = new SignPollingQueryReq();
        req.channelId = CHANNEL_ID;
        req.signType = curTime;
        model.pollSignStatus(req, new ResultCallback<SignPollingQueryResp>() {
            @Override
            public void success(SignPollingQueryResp resp) {
                if (null != resp && resp.errNo == 0) {
                    int status = resp.status;
                    switch (status) {
                        case 1:
                            view.dismissLoadingDialog();
                            view.loadUrl(resp.hintMsg);
                            // Cancelling here stops any further ticks once a final status has
                            // arrived.
                            timer.cancel();
                            break;
                        case 2:
                            view.dismissLoadingDialog();
                            view.showToast(resp.hintMsg);
                            timer.cancel();
                            break;
                        default:
                            break;
                    }
                }
            }

            // Network failures are ignored; the next tick, if there is one, simply polls again.
            @Override
            public void failure(IOException e) {

            }
        });
    }
}
