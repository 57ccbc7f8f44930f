/*
 * Reads the pay parameters handed to this entry screen, either as a JSON string or as a ready
 * UniversalPayParams, and forwards them to one of three payment screens: the prepay screen, a
 * routed new pay view, or the general payment screen. Each target is started for a result. When it
 * returns, that result is copied onto this activity, which then finishes, so callers get one
 * result from this entry point. A null bundle, an unreadable extra or null params make it finish
 * without launching anything.
 */
package com.didi.universal.pay.onecar.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.cons.impl.IUniversalTargetActivity;
import com.didi.drouter.annotation.Router;
import com.didi.drouter.annotation.Service;
import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.RouterCallback;
import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.universal.pay.onecar.R;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.universal.pay.sdk.util.JsonUtil;
import com.didi.universal.pay.sdk.util.OmegaUtils;

import java.io.Serializable;

@Router(path = "/cashier/universalpay/dispatch")
@Service(alias = "CASHIER_DISPATCH_ACTIVITY", function = IUniversalTargetActivity.class)
public class UniversalDispatchActivity extends FragmentActivity implements IUniversalTargetActivity {

    private static final String TAG = "UniversalDispatchActivity";
    /**
     * Filled from the intent extras in onCreate. It stays null if the extra is neither a String
     * nor a UniversalPayParams.
     */
    private UniversalPayParams payParams;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        //路由服务初始化
        DRouter.init(getApplication());

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (finishIfNull(extras)) return;
        Object payParmObj = null;
        try {
            // getSerializable can throw when the stored object cannot be read back. The catch logs
            // and tracks the error and leaves payParmObj null, so the following check finishes the
            // activity.
            payParmObj = extras.getSerializable("universal_pay_params");
        } catch (Exception e) {
            PayLogUtils.d("UniversalPay", "UniversalDispatchActivity", "convert payParmObj failed");
            PayTracker.getTracker().createErrorEvent("RESPONSE_DATA_ERROR", "convert payParmObj failed", "").setLevel(0).setException(e).track();
            e.printStackTrace();
        }
        if (finishIfNull(payParmObj)) return;
        // A JSON string is parsed, and the parsed object is written back into this intent under
        // the same key, so later reads of the intent's extras get the object instead of the
        // string.
        if (payParmObj instanceof String) {
            String paramJson = (String) payParmObj;
            if (TextUtils.isEmpty(paramJson)) {
                finish();
            }
            payParams = JsonUtil.objectFromJson(paramJson, UniversalPayParams.class);
            intent.putExtra("universal_pay_params", payParams);
        } else if (payParmObj instanceof UniversalPayParams) {
            payParams = (UniversalPayParams) payParmObj;
        }
        // Also covers an extra of any other type and JSON that parsed to null.
        if (finishIfNull(payParams)) return;

        // isPrepay is checked first, so params with both isPrepay and isNewPayView set go to the
        // prepay screen.
        if (payParams.isPrepay) {
            OmegaUtils.trackEvent("tech_paycard_prepay_native");
            intent = new Intent();
            intent.putExtra("universal_pay_params", payParams);
            intent.setClass(this, UniversalPrePayActivity.class);
            ActivityLauncher.with(this).startActivityForResult(intent, new ActivityLauncher.Callback() {
                @Override
                public void onActivityResult(int requestCode, Intent data) {
                    // Relays the child's outcome as this activity's result and finishes, so this
                    // screen does not stay in the back stack once the child returns.
                    setResult(requestCode, data);
                    finish();
                }
            });
        } else if (payParams.isNewPayView) {
            // The new pay view is reached by router path rather than by class, and this branch
            // sends no tracking event.
            DRouter.build("/activity/universalonecaractivity").Q("universal_pay_params", payParams).x0(this, new RouterCallback.ActivityCallback() {
                @Override
                public void a(int resultCode, Intent data) {
                    setResult(resultCode, data);
                    finish();
                }
            });

        } else {
            OmegaUtils.trackEvent("tech_paycard_genaral_native");
            intent = new Intent();
            intent.putExtra("universal_pay_params", payParams);
            intent.setClass(this, UniversalPaymentActivity.class);
            ActivityLauncher.with(this).startActivityForResult(intent, new ActivityLauncher.Callback() {
                @Override
                public void onActivityResult(int requestCode, Intent data) {
                    setResult(requestCode, data);
                    finish();
                }
            });
        }
        // Sets the bottom-in animation for entry and none for exit on whichever screen the branch
        // above started.
        overridePendingTransition(R.anim.bottom_in_2, 0);
    }

    /**
     * Returns true when obj is null, after calling finish(). Callers must still return, because
     * finish() does not stop onCreate from running on.
     */
    private boolean finishIfNull(Object obj) {
        if (obj == null) {
            finish();
        }
        return obj == null;
    }
}
