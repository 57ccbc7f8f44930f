/*
 * Prepay activity registered both as a route and as an IUniversalTargetActivity service. It runs a
 * HummerPrePayView inside the shared base flow with type 3 and the dark status-bar style. A static
 * weak reference to the latest created instance lets closeActivity finish it from elsewhere
 * without keeping it alive. Results from started activities are re-broadcast locally with the
 * action and extra key of HummerOneCarExternalActivity, so a receiver for that action gets results
 * from both.
 */
package com.didi.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.cons.impl.IUniversalTargetActivity;
import com.didi.drouter.annotation.Router;
import com.didi.drouter.annotation.Service;
import com.didi.pay.HummerPayBizManager;
import com.didi.pay.HummerPrePayView;
import com.didi.pay.R;
import com.didi.pay.util.CheckNullUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didi.raven.RavenSdk;

import java.lang.ref.WeakReference;

/**
 * 唤起预支付的cashier容器
 */
@Router(path = "/cashier/hummer/prepay")
@Service(alias = "CASHIER_PREPAY_ACTIVITY", function = IUniversalTargetActivity.class)
public class HummerPrepayActivity extends HummerPayBaseActivity implements IUniversalTargetActivity {

    public static final String TAG = "HummerOnecarPayActivity";

    /**
     * Points to the most recently created instance, since a newer instance overwrites it.
     * onDestroy clears it only when it still points to the instance being destroyed.
     */
    public static WeakReference<Activity> activityRef;

    public HummerPrePayView payView;

    public ViewGroup rootView;

    @Override
    public ViewGroup inflateRootView() {
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hummer_pay_activity, null);
        return rootView;
    }

    /**
     * Finishes the referenced activity when it is still reachable; does nothing when no instance
     * is set or it has been collected.
     */
    @Keep
    public static void closeActivity() {
        if (null != activityRef && null != activityRef.get()) {
            activityRef.get().finish();
        }
    }

    @Override
    public UPHMBaseView createPayView() {
        if (payView == null) {
            payView = new HummerPrePayView(this);
        }
        return payView;
    }

    @Override
    public ViewGroup findContainer() {
        return rootView.findViewById(R.id.hummer_pay_activity_container);
    }

    @Override
    public boolean isStatusBarLight() {
        // False makes the base onCreate apply the other status-bar lighting.
        return false;
    }

    @Override
    public void startPay() {
        if (CheckNullUtil.checkArrayEmpty(payParam, payView)) {
            PayLogUtils.d("HummerPay", TAG, "required params could not be null.");
            PayTracker.getTracker().createErrorEvent("PARAMS_ERROR", "required params is null", null)
                    .setException(new IllegalArgumentException())
                    .setLevel(1)
                    .addParam("tag", TAG)
                    .addParam("params", payParam != null ? payParam.toString() : null)
                    .track();
            RavenSdk.getInstance().trackError("1190", "HummerPrepayActivity_setHummerPayManager", "params", payParam == null ? "" : payParam.toString());
            finish();
        } else {
            // Type 3 overrides the intent's type; the page name is left as parsed.
            payParam.type = 3;
            bizManager = new HummerPayBizManager(this, payParam, payView);
            payView.loadBundle();
        }
    }

    @Override
    public void onBackPressed() {
        returnResult();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after the base setup, so even an instance that finished early for missing
        // params becomes the target of closeActivity.
        activityRef = new WeakReference<>(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance's reference when an older one is destroyed
        // later.
        if (null != activityRef && activityRef.get() == this) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are not forwarded.
        if (data == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(HummerOneCarExternalActivity.ACTION_ON_ACTIVITY_RESULT);
        intent.putExtra(HummerOneCarExternalActivity.EXTRA_DATA, data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
