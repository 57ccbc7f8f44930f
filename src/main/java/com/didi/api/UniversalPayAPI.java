package com.didi.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.didi.api.impl.AbsUniversalCallBack;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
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

    /** Opens the general cashier on activity and hands its result to callBack. */
    public static void startGeneralCashier(Activity activity, UniversalPayParams params,
                                           final AbsUniversalCallBack callBack) {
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
