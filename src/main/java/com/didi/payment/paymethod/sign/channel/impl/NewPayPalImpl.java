/*
 * Runs a sign flow that takes its inputs from a parameter map and reports to a Callback. sign asks
 * the server for a signing URL and opens it in PayPalSignWebActivity, cancelSign sends a status
 * query for the same channel, and querySign opens PayPalSignDetailActivity. The typed get*Arg
 * helpers read every input and fall back to null, 0 or "" instead of throwing. Every outcome that
 * reaches the listener goes through listener.onFailure: code 0 for success, -1 when a launched
 * screen does not return RESULT_OK, and -2 for server or network errors. The loading indicator is
 * shown only around the sign request.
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
import com.didi.payment.paymethod.sign.channel.paypal.activity.PayPalSignDetailActivity;
import com.didi.payment.paymethod.sign.channel.paypal.activity.PayPalSignWebActivity;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;

/**
 * Has no fields, so one instance can serve any number of calls; each request builds its own model
 * and request object.
 */
public class NewPayPalImpl implements ISimpleSignChannel {

    /**
     * Returns without calling the listener when params, listener or the activity is missing, so a
     * caller waiting on the callback hears nothing in those cases. The activity is final because
     * the RPC callback and openSignWeb use it after this method has returned.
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
        // Shown only after the argument checks pass, and dismissed in whichever RPC callback runs.
        showLoading();

        // A new model bound to the activity is created on every call; nothing is cached between
        // calls.
        IGlobalPayMethodModel model = new GlobalPayMethodModel(activity);
        SignReq signParam = new SignReq();
        // The fixed 183 goes into channelId, and the caller's "bindType" value goes into bindType
        // (0 if missing or not an Integer).
        signParam.channelId = 183;
        signParam.bindType = bindType;

        model.sign(signParam, new RpcService.Callback<SignResultResp>() {
            // Loading is dismissed first, so the indicator goes away even when a null response
            // ends the flow without notifying the listener.
            @Override
            public void onSuccess(SignResultResp result) {
                dismissLoading();
                if (null == result) {
                    return;
                }

                // When errNo is 0, the sign URL, back URL and polling settings from the response
                // go unchanged to openSignWeb. Any other errNo is reported as -2 with the server's
                // errMsg.
                if (result.errNo == 0) {
                    openSignWeb(activity, result.newSignUrl, result.backUrl, result.pollingTimes, result.pollingFrequency, listener);
                } else {
                    listener.onFailure(-2, result.errMsg, "");
                }
            }

            // The exception's details are dropped, and the listener gets -2 with empty strings.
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
     * Unlike sign, this accepts any Context, including an application context, because no screen
     * is launched; a Fragment gives its own context. No loading indicator is shown. A missing
     * context or a null response ends without a callback.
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
        // Same channelId as sign, with signType 1 for the status query.
        signPollingQueryReq.channelId = 183;
        signPollingQueryReq.signType = 1;

        model.pollSignStatus(signPollingQueryReq, new RpcService.Callback<SignPollingQueryResp>() {
            @Override
            public void onSuccess(SignPollingQueryResp signPollingQueryResp) {
                if (null == signPollingQueryResp) {
                    return;
                }

                // errNo 0 becomes code 0; any other value becomes -2 with the server message.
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
     * The "email" entry goes to PayPalSignDetailActivity as is, or as "" when it is absent or not
     * a String. Only the result code decides the callback: RESULT_OK gives 0 and anything else,
     * such as a back press, gives -1. The returned Intent is not read.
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

        PayPalSignDetailActivity.launch(activity, bindValue, new ActivityLauncher.Callback() {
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
     * Accepts either an Activity or a Fragment under the key; for a Fragment it returns the host
     * activity, which is null while the fragment is detached. A missing key, an empty key or any
     * other value type gives null.
     */
    public final Activity getActivityArg(HashMap<String, Object> params, String key) {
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
     * The same lookup as getActivityArg, widened to any Context, so a Service or Application
     * instance also passes.
     */
    public final Context getContextArg(HashMap<String, Object> params, String key) {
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
     * Only a boxed Integer is read. A Long, a String such as "5" or a missing key all give 0, and
     * sign then sends 0 as bindType.
     */
    public final int getIntArg(HashMap<String, Object> params, String key) {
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
     * Gives "" rather than null for a missing or non-String value, so querySign can pass the
     * result on without a null check.
     */
    public final String getStringArg(HashMap<String, Object> params, String key) {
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
     * Both loading helpers go through the shared LoadingProxyHolder and do nothing when no proxy
     * is set.
     */
    public static void dismissLoading() {
        if (LoadingProxyHolder.getLoadingProxy() != null) {
            LoadingProxyHolder.getLoadingProxy().dismiss();
        }
    }

    public static void showLoading() {
        if (LoadingProxyHolder.getLoadingProxy() != null) {
            LoadingProxyHolder.getLoadingProxy().show();
        }
    }

    /**
     * Does nothing when fromActivity or listener is null. The URLs and polling values from the
     * sign response are only forwarded to PayPalSignWebActivity; the callback maps RESULT_OK to 0
     * and any other result to -1.
     */
    public final void openSignWeb(Activity fromActivity, String newSignUrl, String backUrl, int pollingTimes, int pollingFrequency, final Callback listener) {
        if (null == fromActivity || null == listener) {
            return;
        }

        PayPalSignWebActivity.launch(fromActivity, newSignUrl, backUrl, pollingTimes, pollingFrequency, new ActivityLauncher.Callback() {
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
