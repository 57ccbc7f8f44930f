/*
 * Polls the signing status of channel 182 on a CountDownTimer until the server reports a final
 * result or the countdown ends. startPolling shows the loading dialog and starts the timer, and
 * each tick sends one query. A status of 1 or 2 hides the dialog, shows the hint message and
 * cancels the shared timer field. A new startPolling call cancels any timer already running, so
 * only one countdown polls at a time.
 */
package com.didi.payment.paymethod.sign.channel.paypay.presenter;

import android.os.CountDownTimer;

import com.didi.payment.paymethod.server.global.GlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.IGlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.request.SignPollingQueryReq;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didi.payment.paymethod.sign.channel.paypay.contract.PayPaySignWebContract;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.io.IOException;

public class PayPaySignWebPresenter implements PayPaySignWebContract.Presenter {


    public static final int CHANNEL_CODE = 182;
    public IGlobalPayMethodModel model;
    public PayPaySignWebContract.View view;
    public CountDownTimer timer;

    public PayPaySignWebPresenter(final PayPaySignWebContract.View view){
        this.view = view;
        model = new GlobalPayMethodModel(view.getActivity());
    }

    public final void queryPollingStatus(final int pollingTimes) {
        SignPollingQueryReq req = new SignPollingQueryReq();
        req.channelId = CHANNEL_CODE;
        // The seconds still left on the countdown are sent in the request's signType field.
        req.signType = pollingTimes;
        model.pollSignStatus(req, new ResultCallback<SignPollingQueryResp>() {
            @Override
            public void success(SignPollingQueryResp result) {
                // Null results, a nonzero errNo or any other status leave the timer running, so
                // the next tick asks again.
                if (result == null) return;
                if(result.errNo == 0) {
                    // 1: success, 2: failure
                    switch (result.status) {
                        case 1:
                            view.dismissLoadingDialog();
                            view.showSuccess(result.hintMsg);
                            timer.cancel();
                            break;
                        case 2:
                            view.dismissLoadingDialog();
                            view.showError(result.hintMsg);
                            timer.cancel();
                            break;
                    }
                }
            }

            // Network failures are ignored, and polling continues on the next tick.
            @Override
            public void failure(IOException e) {
            }
        });
    }


    @Override
    public void startPolling(final int signType, int pollingFrequency) {
        // Both values are in seconds and must be positive, or nothing starts.
        if (signType <=0 || pollingFrequency <=0) return;
        if (timer != null) {
            timer.cancel();
        }
        view.showLoadingDialog();
        // Example: signType 60 and pollingFrequency 5 give a 60000 ms countdown that ticks about
        // every 5000 ms.
        timer = new CountDownTimer(signType * 1000, pollingFrequency * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds are truncated to whole seconds, e.g. 54987 becomes 54.
                queryPollingStatus(((int)(millisUntilFinished/1000)));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the dialog is hidden and one last query goes out with
                // the full signType value.
                view.dismissLoadingDialog();
                queryPollingStatus(signType);
            }
        }.start();
    }
}
