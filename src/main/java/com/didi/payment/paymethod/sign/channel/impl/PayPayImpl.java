/*
 * Runs the sign, cancel and query flows for one fixed channel, reading arguments from a map and
 * reporting every outcome to the Callback through onFailure. sign shows loading, requests a
 * signing URL from the server and then opens PayPaySignWebActivity with it. cancelSign only sends
 * a status query, and querySign opens PayPaySignDetailActivity. Result codes are 0 for success, -1
 * when a launched screen returns anything but RESULT_OK, and -2 for a server error or a failed
 * request. The argument and loading helpers are private here, so only openSignWeb is reachable
 * from outside.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.base.proxy.LoadingProxyHolder;
import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.server.global.GlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.IGlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.request.SignPollingQueryReq;
import com.didi.payment.paymethod.server.global.request.SignReq;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didi.payment.paymethod.server.global.response.SignResultResp;
import com.didi.payment.paymethod.sign.channel.ISimpleSignChannel;
import com.didi.payment.paymethod.sign.channel.paypay.activity.PayPaySignDetailActivity;
import com.didi.payment.paymethod.sign.channel.paypay.activity.PayPaySignWebActivity;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;

/**
 * Has no fields; each call creates its own model and request, so calls do not share state.
 */
public class PayPayImpl implements ISimpleSignChannel {

    /**
     * A null params, listener or activity ends the call silently, so no callback is made. The
     * activity is held final so the asynchronous callback can pass it to openSignWeb.
     */
    @Override
    public void sign(@NonNull HashMap<String, Object> params, @NonNull final Callback listener) {
        if (null == params || null == listener) {
            return;
        }
        final Activity activity = getActivityArg(params, "context");
        int bindType = getIntArg(params, "bindType");

        if (null == activity) {
            return;
        }

        // Reached only once the activity is known, so each request that is actually sent has its
        // loading dismissed in onSuccess or onFailure.
        showLoading();

        IGlobalPayMethodModel model = new GlobalPayMethodModel(activity);
        SignReq signParam = new SignReq();
        // The caller's "bindType" value (0 when absent or not an Integer) is sent as bindType,
        // and the fixed 182 is sent as channelId.
        signParam.channelId = 182;
        signParam.bindType = bindType;

        // The request is asynchronous; this method returns before either callback runs.
        model.sign(signParam, new RpcService.Callback<SignResultResp>() {
            // Dismisses loading before the null check, so a null response still clears the
            // indicator but notifies nobody.
            @Override
            public void onSuccess(SignResultResp result) {
                dismissLoading();
                if (null == result) {
                    return;
                }

                // errNo 0 passes newSignUrl, backUrl, pollingTimes and pollingFrequency straight
                // to openSignWeb; a non-zero errNo goes to the listener as -2 with errMsg.
                if (result.errNo == 0) {
                    openSignWeb(activity, result.newSignUrl, result.backUrl, result.pollingTimes, result.pollingFrequency, listener);
                } else {
                    listener.onFailure(-2, result.errMsg, "");
                }
            }

            // Failures carry no text to the listener; the IOException is not passed on.
            @Override
            public void onFailure(IOException e) {
                dismissLoading();
                if (listener != null) {
                    listener.onFailure(-2, "", "");
                }
            }
        });
    }

    /**
     * Takes any Context, not just an Activity, because nothing is launched; a Fragment contributes
     * its getContext(). No loading is shown, and a missing context or a null response gives no
     * callback.
     */
    @Override
    public void cancelSign(@NonNull HashMap<String, Object> params, final Callback listener) {
        if (null == params || null == listener) {
            return;
        }

        Context context = getContextArg(params, "context");
        if (null == context) {
            return;
        }

        IGlobalPayMethodModel model = new GlobalPayMethodModel(context);
        SignPollingQueryReq signPollingQueryReq = new SignPollingQueryReq();
        // Uses the same channelId as sign, and signType 1 marks this status query.
        signPollingQueryReq.channelId = 182;
        signPollingQueryReq.signType = 1;

        model.pollSignStatus(signPollingQueryReq, new RpcService.Callback<SignPollingQueryResp>() {
            @Override
            public void onSuccess(SignPollingQueryResp signPollingQueryResp) {
                if (null == signPollingQueryResp) {
                    return;
                }

                // Maps errNo 0 to code 0 and anything else to -2 with the server's message.
                if (signPollingQueryResp.errNo == 0) {
                    listener.onFailure(0, "", "");
                } else {
                    listener.onFailure(-2, signPollingQueryResp.errMsg, "");
                }
            }

            @Override
            public void onFailure(IOException e) {
                listener.onFailure(-2, "", "");
            }
        });
    }

    /**
     * Passes the "email" entry, or "" when it is absent or not a String, to
     * PayPaySignDetailActivity. RESULT_OK maps to 0 and every other result code maps to -1; the
     * returned Intent is ignored.
     */
    @Override
    public void querySign(@NonNull HashMap<String, Object> params, @NonNull final Callback listener) {
        if (null == params || null == listener) {
            return;
        }

        Activity activity = getActivityArg(params, "context");
        String bindValue = getStringArg(params, "email");
        if (null == activity) {
            return;
        }

        PayPaySignDetailActivity.launch(activity, bindValue, new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent intent) {
                if (resultCode == Activity.RESULT_OK) {
                    listener.onFailure(0, "", "");
                } else {
                    listener.onFailure(-1, "", "");
                }
            }
        });
    }

    /**
     * Returns the Activity itself, or a Fragment's host activity, which is null when the fragment
     * is not attached; every other case gives null.
     */
    private Activity getActivityArg(HashMap<String, Object> params, String key) {
        if (null == params || TextUtils.isEmpty(key)){
            return null;
        }

        Object obj = params.get(key);
        if (obj instanceof Activity) {
            return (Activity) obj;
        } else if (obj instanceof Fragment) {
            return ((Fragment) obj).getActivity();
        }

        return null;
    }

    /**
     * Like getActivityArg but accepts any Context, such as an Application or Service.
     */
    private Context getContextArg(HashMap<String, Object> params, String key) {
        if (null == params || TextUtils.isEmpty(key)){
            return null;
        }

        Object obj = params.get(key);
        if (obj instanceof Context) {
            return (Context) obj;
        } else if (obj instanceof Fragment) {
            return ((Fragment) obj).getContext();
        }

        return null;
    }

    /**
     * Only an Integer value counts; a Long, a numeric String or a missing key give 0.
     */
    private int getIntArg(HashMap<String, Object> params, String key) {
        if (null == params || TextUtils.isEmpty(key)){
            return 0;
        }

        Object obj = params.get(key);
        if (obj instanceof Integer) {
            return ((Integer) obj).intValue();
        }

        return 0;
    }

    /**
     * Never returns null: a missing or non-String value gives "".
     */
    private String getStringArg(HashMap<String, Object> params, String key) {
        if (null == params || TextUtils.isEmpty(key)){
            return "";
        }

        Object obj = params.get(key);
        if (obj instanceof String) {
            return (String) obj;
        }

        return "";
    }

    /**
     * Both loading helpers are no-ops when LoadingProxyHolder has no proxy.
     */
    private static void dismissLoading() {
        if (LoadingProxyHolder.getLoadingProxy() != null) {
            LoadingProxyHolder.getLoadingProxy().dismiss();
        }
    }

    private static void showLoading() {
        if (LoadingProxyHolder.getLoadingProxy() != null) {
            LoadingProxyHolder.getLoadingProxy().show();
        }
    }

    /**
     * Does nothing if fromActivity or listener is null. Otherwise it forwards the server's URLs
     * and polling values to PayPaySignWebActivity and maps RESULT_OK to 0 and any other result to
     * -1.
     */
    public final void openSignWeb(Activity fromActivity, String newSignUrl, String backUrl, int pollingTimes, int pollingFrequency, final Callback listener) {
        if (null == fromActivity || null == listener) {
            return;
        }

        PayPaySignWebActivity.launch(fromActivity, newSignUrl, backUrl, pollingTimes, pollingFrequency, new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent intent) {
                if (resultCode == Activity.RESULT_OK) {
                    listener.onFailure(0, "", "");
                } else {
                    listener.onFailure(-1, "", "");
                }
            }
        });
    }
}
