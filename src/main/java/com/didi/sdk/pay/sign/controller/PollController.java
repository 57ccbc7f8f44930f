/*
 * Polls a sign status query through SignStore, showing a loading dialog until the status settles
 * or a retry limit is reached. initPayResultCheckAlarm shows the dialog, sets the attempt counter
 * to 1 and sends the first query. The shared RPC callback ends polling on status 1, 2 or 4,
 * calling onSuccess for 1 and 4 and onFail for 2. Otherwise it schedules another query after
 * mPollingFrequency seconds with a CountDownTimer. When the counter passes pollingTimes, the
 * dialog is dismissed and onFail receives the last status carrying a hint message; onDestroy stops
 * the pending timer and keeps results from reaching the caller.
 */
package com.didi.sdk.pay.sign.controller;

import android.content.Intent;
import android.os.CountDownTimer;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.pay.sign.store.SignStore;
import com.didi.sdk.payment.R;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

//轮询
@Deprecated
public class PollController {
    protected static final int MARK_CHECK_PAY_RESULT = 13;//查询支付结果
    private FragmentActivity mFragmentActivity;

    /**
     * Attempt number sent with each query; set to 1 by initPayResultCheckAlarm and raised by
     * continueQuery before each retry.
     */
    protected int times = 0;
    private int pollingTimes;    //最大轮询次数
    private long mPollingFrequency;        //轮询间隔（秒）
    private PollCallback mPollCallback;
    private Intent mCheckPayResultIntent;
    /**
     * Latest status from a successful response; if every query failed with an IOException it stays
     * null, and showHintDialog then returns without notifying mPollCallback.
     */
    private SignStatus mLastStatus;
    private PollProgressDialogFragment mProgressDialogFragment;
    private SignStore mSignStore;
    /**
     * Passed to every query; the value 1 also switches the timeout message to the bank-failure
     * string.
     */
    private int mActionType = 0;
    /**
     * Set by onDestroy; checked before scheduling a retry and before every call to mPollCallback.
     */
    private boolean isActivityDestroy = false;
    private int mChannel;
    /**
     * Only the most recent retry timer is kept, which is the one onDestroy cancels.
     */
    private CountDownTimer mCountDownTimer;

    public interface PollCallback {
        void onSuccess(SignStatus status);

        void onFail(SignStatus status);
    }

    public static class PollProgressDialogFragment extends ProgressDialogFragment {
        @Override
        public void show(FragmentManager fm, String tag) {
            // commitAllowingStateLoss lets the dialog be added without throwing even after the
            // activity has saved its state.
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    public PollController(FragmentActivity activity, int channel, int times, long frequency, PollCallback pollCallback) {
        initParams(activity, channel, times, frequency, pollCallback);
    }

    /**
     * Same setup as the other constructor, then stores the action type; the five-argument form
     * leaves it at 0.
     */
    public PollController(FragmentActivity activity, int channel, int times, long frequency, int actionType, PollCallback pollCallback) {
        initParams(activity, channel, times, frequency, pollCallback);
        mActionType = actionType;
    }

    /**
     *  取消轮询
     */
    public void clearTimes() {
        // Pushes times past the limit so the next continueQuery stops: with pollingTimes 5, times
        // becomes 6, the increment makes 7 > 5, and polling ends through showHintDialog. A timer
        // already started still fires its query, and a settling status is still reported.
        times = pollingTimes + 1;
    }

    /**
     * Must be called once after construction, as the static start helpers do; resetting times to 1
     * restarts the count on a repeat call.
     */
    public void initPayResultCheckAlarm() {
        showLoadingDialog(R.string.one_payment_requiring_sign_result);
        times = 1;
        poll(mChannel, mActionType);
    }

    /**
     * Cancels the latest timer and dismisses the dialog; a query already sent may still answer,
     * but its result no longer reaches mPollCallback and no retry is scheduled.
     */
    public void onDestroy() {
        isActivityDestroy = true;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        dismissProgrossDialogFragmentSafely();
    }

    /**
     * Sends one query tagged with the current attempt number; the answer arrives in callback,
     * which decides whether to poll again.
     */
    public void poll(int channel, int actionType) {
        mSignStore.getWxAgentStatusPollingQuery(times, channel, null, "", actionType, callback);
    }

    /**
     * One callback serves every query, so each response goes through the same settle-or-retry
     * logic.
     */
    RpcService.Callback<SignStatus> callback = new RpcService.Callback<SignStatus>() {
        @Override
        public void onSuccess(SignStatus status) {
            mLastStatus = status;
            int statusCode = status.status;
            // Only these three codes end polling; any other status, like a network failure, leads
            // to continueQuery.
            if (statusCode == 1
                    || statusCode == 2
                    || statusCode == 4 ) {
                dismissProgrossDialogFragmentSafely();
                if (status.status == 1) {
                    if (mPollCallback != null && !isActivityDestroy) {
                        mPollCallback.onSuccess(status);
                    }
                } else if (status.status == 2) {
                    if (mPollCallback != null && !isActivityDestroy) {
                        mPollCallback.onFail(status);
                    }
                } else if (status.status == 4) {
                    if (mPollCallback != null && !isActivityDestroy) {
                        mPollCallback.onSuccess(status);
                    }
                }
            } else {
                continueQuery();
            }
        }

        @Override
        public void onFailure(IOException exception) {
            continueQuery();
        }

        private void continueQuery() {
            if (isActivityDestroy) {
                return;
            }
            // Incrementing before the check numbers the queries 1..pollingTimes: with pollingTimes
            // 3, queries 1, 2 and 3 are sent, and the unsettled third makes times 4 > 3, ending
            // polling.
            times++;
            if (times > pollingTimes) {
                dismissProgrossDialogFragmentSafely();
                showHintDialog();
                return;
            }

            // Interval and tick are both the frequency in milliseconds, so onTick does nothing and
            // onFinish sends one query after the delay; frequency 3 waits 3000 ms. Each retry
            // replaces mCountDownTimer.
            mCountDownTimer = new CountDownTimer(mPollingFrequency * 1000, mPollingFrequency * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    poll(mChannel, mActionType);
                }
            };
            mCountDownTimer.start();
        }
    };

    /**
     * Both constructors go through here; the SignStore is created once per controller for the
     * activity.
     */
    private void initParams(FragmentActivity activity, int channel, int times, long pollingFrequency, PollCallback pollCallback) {
        mFragmentActivity = activity;
        mChannel = channel;
        pollingTimes = times;
        mPollingFrequency = pollingFrequency;
        mSignStore = new SignStore(mFragmentActivity);
        mPollCallback = pollCallback;
    }

    /**
     * Skips null and already-added fragments so repeated calls never add the same dialog twice.
     */
    private void showDialog(PollProgressDialogFragment progressDialogFragment) {
        if (progressDialogFragment == null) {
            return;
        }
        if (progressDialogFragment.isAdded()) {
            return;
        }
        progressDialogFragment.show(mFragmentActivity.getSupportFragmentManager(), null);
    }

    /**
     * The timeout message is a channel prefix followed by the generic failure text. Channels 136
     * and 150 share the bank-card prefix, and any other channel gets an empty prefix. Action type
     * 1 replaces the whole text with the bank failure string.
     */
    private void showHintDialog() {
        if (mLastStatus == null)
            return;
        String platName = "";
        if (mChannel == 134) {
            platName = mFragmentActivity.getString(R.string.one_payment_sign_alipay_prefix);
        } else if (mChannel == 133) {
            platName = mFragmentActivity.getString(R.string.one_payment_sign_wechat_prefix);
        } else if (mChannel == 136) {
            platName = mFragmentActivity.getString(R.string.one_payment_sign_bankcard_prefix);
        } else if (mChannel == 150) {
            platName = mFragmentActivity.getString(R.string.one_payment_sign_bankcard_prefix);
        }
        String text = platName + mFragmentActivity.getString(R.string.one_payment_sign_fail);
        if (mActionType == 1) {
            text = mFragmentActivity.getString(R.string.one_payment_sign_bank_fail);
        }
        mLastStatus.hintMsg = text;
        // Like the result paths in callback, this checks mPollCallback for null and
        // isActivityDestroy.
        if (mPollCallback != null && !isActivityDestroy) {
            mPollCallback.onFail(mLastStatus);
        }
    }

    /**
     * Reuses one dialog fragment per controller, updating its text before showing it.
     */
    private void showLoadingDialog(int stringId) {
        String loadingText = mFragmentActivity.getResources().getString(stringId);
        if (mProgressDialogFragment == null) {
            mProgressDialogFragment = new PollProgressDialogFragment();
        }
        mProgressDialogFragment.setContent(loadingText, false);
        showDialog(mProgressDialogFragment);
    }

    /**
     * The isAdded check makes dismissing a dialog that was never shown, or is already gone, do
     * nothing.
     */
    private void dismissProgrossDialogFragmentSafely() {
        if (mProgressDialogFragment != null && mProgressDialogFragment.isAdded()) {
            mProgressDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * The caller gets no reference here, so it cannot later call onDestroy or clearTimes on this
     * poll.
     */
    public static void startPolling(FragmentActivity activity, int channel, int times, long frequency, PollCallback pollCallback) {
        PollController pollController = new PollController(activity, channel, times, frequency, pollCallback);
        pollController.initPayResultCheckAlarm();
    }

    /**
     * Returns the controller so the caller can stop polling later with onDestroy or clearTimes.
     */
    public static PollController startPollingController(FragmentActivity activity, int channel, int times, long frequency, PollCallback pollCallback) {
        PollController pollController = new PollController(activity, channel, times, frequency, pollCallback);
        pollController.initPayResultCheckAlarm();
        return pollController;
    }

    public static void startPolling(FragmentActivity activity, int channel, int times, long frequency, int actionType, PollCallback pollCallback) {
        PollController pollController = new PollController(activity, channel, times, frequency, actionType, pollCallback);
        pollController.initPayResultCheckAlarm();
    }

    public static PollController startPollingController(FragmentActivity activity, int channel, int times, long frequency, int actionType, PollCallback pollCallback) {
        PollController pollController = new PollController(
                activity, channel, times, frequency, actionType, pollCallback);
        pollController.initPayResultCheckAlarm();
        return pollController;
    }
}
