/*
 * A deprecated wrapper that runs a signing flow on one FragmentActivity. It asks a
 * SignBankController to sign a channel, then polls the sign status through a PollController and
 * reports the outcome through DidiPollCallback. sign must come before startPoll, because polling
 * reads the channel that sign stores and the polling parameters that the SignBankController holds.
 * At most one poller is kept at a time, and stopPoll ends it and drops it.
 */
package com.didi.sdk.payment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignBankController;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.util.NetConstant;

import java.util.HashMap;

@Deprecated
public class DidiSignController {

    private FragmentActivity mFragmentActivity;

    private PollController mPollController;

    private SignBankController mSignBankController;

    /**
     * Holds the channel from the latest sign call; startPoll polls this channel, so it stays 0
     * until sign is called.
     */
    private int mChannel;

    public DidiSignController(FragmentActivity fragmentActivity) {
        NetConstant.initUrl();
        mFragmentActivity = fragmentActivity;
        mSignBankController = new SignBankController(mFragmentActivity, new SignBankController.RefreshUICallback() {
            @Override
            public void onBindSucess(int channelId) {
            }

            @Override
            public void onBindFail(int errCode) {
            }
        });
        mSignBankController.setSigningCallback(new SignBankController.SigningCallback() {
            @Override
            public void onSign() {

            }
        });
    }

    public void setFragment(Fragment fragment) {
        if (mSignBankController != null) {
            mSignBankController.setFragment(fragment);
        }
    }

    public void sign(int channelId) {
        mChannel = channelId;
        mSignBankController.sign(channelId);
    }

    public void sign(int channelId, int businessId) {
        mChannel = channelId;
        mSignBankController.sign(channelId, businessId);
    }

    public void startPoll(final DidiPollCallback didiPollCallback) {
        SignResult signResult = mSignBankController.getPollingParam();
        // A null polling result returns early, without stopping a running poller and without
        // calling didiPollCallback.
        if (signResult == null) {
            return;
        }
        // Count and frequency come from the server's sign result. Any poller started earlier is
        // stopped before it is replaced.
        stopPoll();
        // Uses the channel saved by the latest sign call and passes the argument 1 unchanged every
        // time. The created controller is kept so that stopPoll can end it.
        mPollController = PollController.startPollingController(mFragmentActivity, mChannel, signResult.pollingTimes,
                signResult.pollingFrequency, 1, new PollController.PollCallback() {
                    @Override
                    public void onSuccess(SignStatus signStatus) {
                        // didiPollCallback is optional; when it is null the outcome is dropped.
                        if (didiPollCallback != null) {
                            didiPollCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(SignStatus signStatus) {
                        if (didiPollCallback != null) {
                            didiPollCallback.onFailure();
                        }
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("errMsg", signStatus.errMsg);
                    }
                });
    }

    public void stopPoll() {
        if (mPollController != null) {
            // clearTimes runs before onDestroy, and the field is nulled either way, so a repeated
            // stopPoll does nothing.
            mPollController.clearTimes();
            mPollController.onDestroy();
        }
        mPollController = null;
    }

    public interface DidiPollCallback {

        void onSuccess();

        void onFailure();
    }
}
