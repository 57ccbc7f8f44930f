/*
 * Activity reached through the "/cashier/hummer/travel" route, showing a HummerPayView inside the
 * shared base flow. Before it creates the HummerPayBizManager, it sets type 1, page name "home"
 * and v6x_version 1 on the parsed params, overriding the intent's values. The activity is pushed
 * to AppManager when created and removed when destroyed.
 */
package com.didi.pay.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.didi.drouter.annotation.Router;
import com.didi.pay.HummerPayBizManager;
import com.didi.pay.HummerPayView;
import com.didi.pay.R;
import com.didi.pay.router.AppManager;
import com.didi.pay.util.CheckNullUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didi.payment.hummer.utils.UPRavenUtil;

@Router(path = "/cashier/hummer/travel")
public class HummerPayActivity extends HummerPayBaseActivity {

    public static final String TAG = "HummerPayActivity";

    public HummerPayView payView;

    public ViewGroup rootView;

    @Override
    public ViewGroup inflateRootView() {
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hummer_pay_activity, null);
        return rootView;
    }

    @Override
    public UPHMBaseView createPayView() {
        if (payView == null) {
            // Built once with two fixed strings and reused on later calls.
            payView = new HummerPayView(this, "unipay_hummer_general_travel", "unipay.hummer.travel");
        }
        return payView;
    }

    @Override
    public ViewGroup findContainer() {
        return rootView.findViewById(R.id.hummer_pay_activity_container);
    }

    @Override
    public void startPay() {
        // If params or the view are missing, the failure is logged and tracked, and the activity
        // finishes without creating a biz manager.
        if (CheckNullUtil.checkArrayEmpty(payParam, payView)) {
            PayLogUtils.d("HummerPay", TAG, "required params could not be null.");
            PayTracker.getTracker().createErrorEvent("PARAMS_ERROR", "required params is null", null)
                    .setException(new IllegalArgumentException())
                    .setLevel(1)
                    .addParam("tag", TAG)
                    .addParam("params", payParam != null ? payParam.toString() : null)
                    .track();
            UPRavenUtil.trackError2("HummerOneCarExternalActivity_setHummerPayManager", payParam == null ? "" : payParam.toString());
            finish();
        } else {
            // These three values replace whatever the intent carried.
            payParam.type = 1;
            payParam.pageName = "home";
            payParam.v6x_version = 1;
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
        // The push runs after the base setup, even when that setup already finished the activity
        // for bad params.
        AppManager.getInstance().push(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }
}
