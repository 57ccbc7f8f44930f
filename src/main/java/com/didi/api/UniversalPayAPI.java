package com.didi.api;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.didi.api.impl.AbsUniversalCallBack;
import com.didi.api.impl.UniversalCallBack;
import com.didi.cons.impl.IUniversalTargetActivity;
import com.didi.cons.util.UniversalPayParamsAPI;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The host app's entry to the universal cashier. The cashier's dispatch screen
 * (com.didi.pay.activity.UniversalDispatchActivity) reads the params from the
 * "universal_pay_params" extra and answers with "code" (1 paid, 2 cancelled, 3 failed), "msg" and
 * "extra" (the returned data as JSON).
 */
public class UniversalPayAPI {

    public static final String DISPATCH_ACTIVITY = "com.didi.pay.activity.UniversalDispatchActivity";
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_CANCEL = 2;
    public static final int CODE_FAILED = 3;

    private static final AtomicInteger sRequestSeq = new AtomicInteger();

    /** The cashier screens ({@link IUniversalTargetActivity}) that are alive, oldest first. */
    private static final List<Activity> sLiveScreens = new ArrayList<>();
    private static Application sTrackedApp;

    /** Opens the payment screen for params; paid is onSuccess, anything else onCancel. */
    public static void startPaymentActivity(Context context, UniversalPayParamsAPI params, UniversalCallBack callBack) {
        startCashier(context, toPayParams(params, false), callBack);
    }

    /** Opens the prepay (pre-authorisation) screen for params; paid is onSuccess, anything else onCancel. */
    public static void startPrepayActivity(Context context, UniversalPayParamsAPI params, UniversalCallBack callBack) {
        startCashier(context, toPayParams(params, true), callBack);
    }

    /** Closes the payment screens that are open; their caller gets a cancel. */
    public static void closePaymentActivity() {
        closeScreens(false);
    }

    /** Closes the prepay screens that are open; their caller gets a cancel. */
    public static void closePrepayActivity() {
        closeScreens(true);
    }

    static UniversalPayParams toPayParams(UniversalPayParamsAPI api, boolean prepay) {
        UniversalPayParams params = new UniversalPayParams();
        params.sign = api.sign;
        params.signType = api.signType;
        params.bizContent = api.bizContent;
        params.outTradeId = api.outTradeId;
        params.outToken = api.outToken;
        params.wxAppid = api.wxAppid;
        params.oid = api.oid;
        params.bid = api.bid;
        params.isNewPayView = api.isNewPayView;
        params.isTrip = api.isTrip;
        params.extInfo = api.extInfo;
        params.isPrepay = prepay;
        return params;
    }

    private static void startCashier(Context context, UniversalPayParams params, final UniversalCallBack callBack) {
        AbsUniversalCallBack relay = new AbsUniversalCallBack() {
            @Override
            public void onFinish(int code, String message, HashMap<String, Object> data) {
                if (callBack == null) {
                    return;
                }
                if (code == CODE_SUCCESS) {
                    callBack.onSuccess();
                } else {
                    callBack.onCancel();
                }
            }
        };
        // Pages hand in their own context (a wrapper of the activity they run in).
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            relay.onFinish(CODE_FAILED, "no activity to open the cashier on", null);
            return;
        }
        startGeneralCashier((Activity) context, params, relay);
    }

    /** Finishes the live cashier screens whose params are (or are not) a prepay. */
    private static void closeScreens(boolean prepay) {
        List<Activity> screens;
        synchronized (sLiveScreens) {
            screens = new ArrayList<>(sLiveScreens);
        }
        for (Activity screen : screens) {
            Serializable params = screen.getIntent().getSerializableExtra("universal_pay_params");
            if (params instanceof UniversalPayParams && ((UniversalPayParams) params).isPrepay == prepay) {
                screen.finish();
            }
        }
    }

    /** Follows the cashier screens of the app from its first cashier on. */
    private static synchronized void trackScreens(Application app) {
        if (sTrackedApp == app) {
            return;
        }
        sTrackedApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof IUniversalTargetActivity) {
                    synchronized (sLiveScreens) {
                        sLiveScreens.add(activity);
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (sLiveScreens) {
                    sLiveScreens.remove(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** Opens the general cashier on activity and hands its result to callBack. */
    public static void startGeneralCashier(Activity activity, UniversalPayParams params,
                                           final AbsUniversalCallBack callBack) {
        trackScreens(activity.getApplication());
        Intent intent = new Intent();
        intent.setClassName(activity, DISPATCH_ACTIVITY);
        intent.putExtra("universal_pay_params", params);
        if (!(activity instanceof ComponentActivity)) {
            callBack.onFinish(CODE_FAILED, "activity can't receive the cashier's result", null);
            return;
        }
        final ActivityResultLauncher<Intent>[] holder = new ActivityResultLauncher[1];
        holder[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "universal_pay_" + sRequestSeq.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    holder[0].unregister();
                    deliver(result, callBack);
                });
        try {
            holder[0].launch(intent);
        } catch (ActivityNotFoundException e) {
            holder[0].unregister();
            callBack.onFinish(CODE_FAILED, e.getMessage(), null);
        }
    }

    /** A result other than RESULT_OK, or one without a code, counts as a cancel. */
    static void deliver(ActivityResult result, AbsUniversalCallBack callBack) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            callBack.onFinish(CODE_CANCEL, null, null);
            return;
        }
        HashMap<String, Object> extra = null;
        String json = data.getStringExtra("extra");
        if (json != null) {
            try {
                extra = new Gson().fromJson(json, HashMap.class);
            } catch (JsonSyntaxException e) {
                extra = null;
            }
        }
        callBack.onFinish(data.getIntExtra("code", CODE_CANCEL), data.getStringExtra("msg"), extra);
    }
}
