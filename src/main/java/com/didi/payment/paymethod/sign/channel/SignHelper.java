/*
 * Drives the server side of signing a payment channel through the ISignModel: a sign request, a
 * cancel request and status polling, each turning the server's errNo and status into a small set
 * of callback codes. A sign response is kept in lastResult, and its polling count and frequency
 * shape later polling for sign types other than -1 and -2. Polling runs on one CountDownTimer at a
 * time, each tick sending one status query. A final state ends the timer and updates the shared
 * PollingUtil.STATE. Once release has run, every RPC callback returns before it reaches the
 * caller's listener.
 */
package com.didi.payment.paymethod.sign.channel;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.server.ISignModel;
import com.didi.payment.paymethod.server.SignModel;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didi.payment.paymethod.util.PollingUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONObject;

public class SignHelper {
    /**
     * Created in the constructor; every server call in this class goes through it.
     */
    public ISignModel model;
    /**
     * Latest sign response, kept whatever its errNo; it stays null until a sign call gets a
     * response. Its pollingTimes and pollingFrequency feed startPollingWithScene.
     */
    public SignResult lastResult;
    public Context context;
    /**
     * The single active polling timer. endPolling and a network failure cancel it but keep the
     * reference, while cancelPollingTimer and release also set it to null.
     */
    public CountDownTimer pollingTimer;

    /**
     * Set by release and never cleared. Each RPC callback checks it first, so requests may still
     * be sent after release but their results go nowhere.
     */
    public boolean released;

    public SignHelper(Context context) {
        this.context = context;
        model = new SignModel(context);
    }

    /**
     * Error codes that signWithParams hands to onFailed are -2, -4, -5 and 1; success passes the
     * whole SignResult.
     */
    public interface SignResultCallback {
        void onSuccess(SignResult result);

        void onFailed(int errorCode, @Nullable String errorMsg);
    }

    /**
     * Plain sign with no appId, returnUrl or scene; all three reach the model as null.
     */
    public void sign(int channelId, final int bindType, final SignResultCallback callback) {
        signWithParams(channelId, bindType, null, null, null, callback);
    }

    public void signWithParams(int channelId, final int bindType, String appId, String returnUrl, String signScene, final SignResultCallback callback) {
        model.sign(channelId, bindType, appId, returnUrl, signScene, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult signResult) {
                if (released) {
                    return;
                }
                // Stored before the errNo switch, so even a failed sign response sets the polling
                // counts for a later startPollingWithScene.
                lastResult = signResult;
                // errNo 0 succeeds. 10006 and 101 pass the server's message with -2 and -4, and
                // 10608 reports 1 with the already-signed string. Any other value gives -2 with
                // the generic failure string instead of the server's text.
                switch (signResult.errNo) {
                    case 0:
                        if (callback != null) {
                            callback.onSuccess(signResult);
                        }
                        break;
                    case 10006:
                        if (callback != null) {
                            callback.onFailed(-2, signResult.errMsg);
                        }
                        break;
                    case 101:
                        if (callback != null) {
                            callback.onFailed(-4, signResult.errMsg);
                        }
                        break;
                    case 10608:
                        if (callback != null) {
                            callback.onFailed(1, context.getString(R.string.paymethod_dialog_has_signed));
                        }
                        break;
                    default:
                        if (callback != null) {
                            callback.onFailed(-2, context.getString(R.string.paymethod_dialog_sign_failed));
                        }
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (released) {
                    return;
                }
                // A transport failure always maps to -5 with the network-failure string, the same
                // code cancelSign and polling use.
                if (callback != null) {
                    callback.onFailed(-5, context.getString(R.string.paymethod_toast_network_failed));
                }
            }
        });
    }

    /**
     * Cancels with type 0 and an empty scene.
     */
    public void cancelSignByChannel(int channelId, Callback listener) {
        cancelSign(channelId, 0, "", listener);
    }

    /**
     * Polls with sign type 0, so timing comes from lastResult, or from the default of 4 queries 5
     * s apart when no sign response exists.
     */
    public void startPollingByChannel(int channelId, Callback listener) {
        startPollingByType(channelId, 0, listener);
    }

    /**
     * Every outcome, success included, is delivered through listener.onFailure, with the first
     * argument as the result code.
     */
    public void cancelSign(int channelId, int cancelType, String signScene, final Callback listener) {
        RpcService.Callback<SignCancelResult> callback = new RpcService.Callback<SignCancelResult>() {
            @Override
            public void onSuccess(SignCancelResult signCancelResult) {
                if (released) {
                    return;
                }
                // errNo 0 gives code 0 with hintMsg and the whole result serialized by Gson as the
                // third argument. 101 gives -4, as in sign and polling. 1020, 10403, 10601 and
                // unknown values give -2, while 10602 and 10603 give -10 and -11. Only the success
                // case passes data; failures pass null.
                switch (signCancelResult.errNo) {
                    case 0:
                        if (listener != null) {
                            listener.onFailure(0, signCancelResult.hintMsg, new Gson().toJson(signCancelResult));
                        }
                        break;
                    case 101:
                        if (listener != null) {
                            listener.onFailure(-4, signCancelResult.errMsg, null);
                        }
                        break;
                    case 1020:
                    case 10403:
                    case 10601:
                        if (listener != null) {
                            listener.onFailure(-2, signCancelResult.errMsg, null);
                        }
                        break;
                    case 10602:
                        if (listener != null) {
                            listener.onFailure(-10, signCancelResult.errMsg, null);
                        }
                        break;
                    case 10603:
                        if (listener != null) {
                            listener.onFailure(-11, signCancelResult.errMsg, null);
                        }
                        break;
                    default:
                        if (listener != null) {
                            listener.onFailure(-2, signCancelResult.errMsg, null);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (released) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(-5, context.getString(R.string.paymethod_toast_network_failed), null);
                }
            }
        };
        model.cancelSign(channelId, cancelType, signScene, callback);
    }

    public void startPollingByType(int channelId, int signType, Callback listener) {
        // Polls with an empty scene.
        startPollingWithScene(channelId, signType, "", listener);
    }

    public void startPollingWithScene(int channelId, int signType, String signScene, Callback listener) {
        // The sign type picks the plan: -2 always uses 2 queries 5 s apart, and -1 runs one
        // untimed query with retry numbers 0 and 0. Any other type uses lastResult's counts, or 4
        // and 5 when no sign response has arrived.
        if (signType == -2) {
            schedulePolling(channelId, signType, signScene, 2, 5, listener);
        } else if (signType == -1) {// single query, no polling timer
            // With current and max both 0, a still-pending status counts as the last try and fails
            // at once. A final result also sets PollingUtil.STATE to polling_end through
            // endPolling's retry-count-0 branch.
            queryPollingStatus(channelId, signType, signScene, 0, 0, listener);
        } else if (lastResult != null) {
            schedulePolling(channelId, signType, signScene, lastResult.pollingTimes, lastResult.pollingFrequency, listener);
        } else {
            schedulePolling(channelId, signType, signScene, 4, 5, listener);
        }
    }

    public final void schedulePolling(final int channelId, final int signType, final String signScene, int times, int frequency, final Callback listener) {
        // Cancelling first keeps a single polling loop; otherwise the earlier timer would keep
        // querying alongside the new one.
        if (pollingTimer != null) {
            pollingTimer.cancel();
        }
        // frequency is raised to at least 5 s and times to at least 2. Example: times 1 and
        // frequency 3 become maxTimes 2 and frequency 5, giving an 11000 ms timer that ticks every
        // 5000 ms.
        frequency = Math.max(5, frequency);
        final int maxTimes = Math.max(2, times);
        pollingTimer = new CountDownTimer((maxTimes * frequency + 1) * 1000L, frequency * 1000) {
            // Counts ticks from 1 upward and is sent as the retry number. The query whose count
            // equals maxTimes is the one that turns a still-pending status into a failure.
            public int count = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                count++;
                queryPollingStatus(channelId, signType, signScene, count, maxTimes, listener);
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Stops polling and clears the timer without touching PollingUtil.STATE or calling the
     * listener.
     */
    public void cancelPollingTimer() {
        if (pollingTimer == null) {
            return;
        }
        pollingTimer.cancel();
        pollingTimer = null;
    }

    /**
     * Ends polling: cancels the timer if one is running, and marks the state as polling_end when
     * there is a timer or when this was the single untimed query (retry count 0).
     */
    private void endPolling(int currentRetryTimes) {
        if (pollingTimer != null) {
            PollingUtil.STATE.currentState = "polling_end";
            pollingTimer.cancel();
        } else if (currentRetryTimes == 0) {
            PollingUtil.STATE.currentState = "polling_end";
        }
    }

    /**
     * One status query. The retry numbers go to the server with the request and decide when a
     * pending status counts as final.
     */
    public final void queryPollingStatus(final int channelId, final int signType, final String signScene, final int currentRetryTimes, final int maxRetryTimes, final Callback listener) {
        // Set before the request, so the shared state reads polling until endPolling changes it.
        PollingUtil.STATE.currentState = "polling";
        model.pollSignStatus(channelId, currentRetryTimes, signType, signScene, new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus signStatus) {
                if (released) {
                    return;
                }
                // Any non-zero errNo ends polling: 101 gives -4 with the server's message, and
                // anything else gives -3 with the generic failure text.
                if (signStatus.errNo != 0) {
                    endPolling(currentRetryTimes);
                    if (signStatus.errNo == 101) {
                        if (listener != null) {
                            listener.onFailure(-4, signStatus.errMsg, null);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailure(-3, context.getString(R.string.paymethod_dialog_sign_failed), null);
                        }
                    }
                    return;
                }
                // Status 0 is still pending, so earlier ticks stay silent and wait for the next
                // one. Only the last query, where current equals max, ends polling and reports -3,
                // preferring layerTitle over the default text.
                if (signStatus.status == 0) {
                    if (currentRetryTimes == maxRetryTimes) {
                        endPolling(currentRetryTimes);

                        if (listener != null) {
                            String result = context.getString(R.string.paymethod_dialog_sign_failed);
                            if (!TextUtils.isEmpty(signStatus.layerTitle)) {
                                result = signStatus.layerTitle;
                            }
                            listener.onFailure(-3, result, null);
                        }
                    }
                } else {
                    // Any other status ends polling, but only 1, 4 and 2 reach the listener; other
                    // values end polling without a callback.
                    endPolling(currentRetryTimes);
                    // Statuses 1 and 4 count as signed and report code 0, with the first non-empty
                    // of layerTitle, hintMsg and the already-signed string.
                    if (signStatus.status == 1 || signStatus.status == 4) {
                        if (listener != null) {
                            String result = signStatus.layerTitle;
                            if (TextUtils.isEmpty(result)) {
                                result = signStatus.hintMsg;
                            }
                            if (TextUtils.isEmpty(result)) {
                                result = context.getString(R.string.paymethod_dialog_has_signed);
                            }
                            listener.onFailure(0, result, null);
                        }
                    } else if (signStatus.status == 2) {
                        if (listener != null) {
                            // Status 2 reports -3. With both dialog fields empty, the message is
                            // layerTitle or the default. Otherwise the message is dialogTitle, and
                            // a JSON object with title and content keys is passed as the third
                            // argument.
                            if (TextUtils.isEmpty(signStatus.dialogTitle) && TextUtils.isEmpty(signStatus.dialogMsg)) {
                                String result = context.getString(R.string.paymethod_dialog_sign_failed);
                                if (!TextUtils.isEmpty(signStatus.layerTitle)) {
                                    result = signStatus.layerTitle;
                                }
                                listener.onFailure(-3, result, null);
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("title", signStatus.dialogTitle);
                                    jsonObject.put("content", signStatus.dialogMsg);
                                    listener.onFailure(-3, signStatus.dialogTitle, jsonObject.toString());
                                } catch (Exception e) {
                                    // If building the JSON throws, the default failure text is
                                    // sent with no data.
                                    e.printStackTrace();
                                    listener.onFailure(-3,
                                            context.getString(R.string.paymethod_dialog_sign_failed), null);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (released) {
                    return;
                }
                // A network error stops further ticks but keeps the timer reference and leaves
                // PollingUtil.STATE at polling.
                if (pollingTimer != null) {
                    pollingTimer.cancel();
                }
                if (listener != null) {
                    listener.onFailure(-5, context.getString(R.string.paymethod_toast_network_failed), null);
                }
            }
        });
    }

    public void release() {
        // Set before the timer is cancelled, so any response already in flight is dropped as well.
        released = true;
        if (pollingTimer != null) {
            pollingTimer.cancel();
            pollingTimer = null;
        }
    }
}
