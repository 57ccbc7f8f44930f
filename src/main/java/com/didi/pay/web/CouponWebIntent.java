/*
 * Web page proxy that maps four JS functions from a coupon or deduction page to results for the
 * opening activity. Each callback builds an Intent of extras, sets it as RESULT_OK and finishes
 * mActivity. CouponSelected and CouponCancel report deductionType 1, DaCheJinChanged reports the
 * type the page sends, and RefreshPayInfo only asks for a refresh.
 */
package com.didi.pay.web;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

import org.json.JSONObject;

@ServiceProvider({AbsPlatformWebPageProxy.class})
@Keep
public class CouponWebIntent extends WebActivityIntent {

    private static final String MODULE = "CouponWebIntent";

    @Override
    public HashMap<String, IPlatformWebPageProxy.JsExeCallBack> getJsFunctions() {
        HashMap<String, IPlatformWebPageProxy.JsExeCallBack> jsCallBackMap = new HashMap<String, IPlatformWebPageProxy.JsExeCallBack>();
        jsCallBackMap.put("selectedCoupon", new CouponSelected());
        jsCallBackMap.put("cancelSelectedCoupon", new CouponCancel());
        jsCallBackMap.put("selectDeduction", new DaCheJinChanged());
        jsCallBackMap.put("refreshPayInfo", new RefreshPayInfo());
        return jsCallBackMap;
    }

    public class CouponSelected implements IPlatformWebPageProxy.JsExeCallBack {

        @Override
        public void onCallBack(String function, JSONObject jsonObject) {
            PayLogUtils.info("HummerPay", "CouponWebIntent", "callback, function: " + function + ", params: " + jsonObject);
            String couponId = null;
            // When jsonObject is null, the error is reported but the page still finishes with a
            // null deductionID. optString gives "" when coupon_id is missing.
            if (jsonObject != null) {
                couponId = jsonObject.optString("coupon_id");
            } else {
                PayLogUtils.error("HummerPay", "CouponWebIntent", "CouponSelected, fetch coupon_id failed, callback jsonObject is null.");
                PayTracker.getTracker().createErrorEvent("PARAMS_ERROR", "call CouponSelected failed", "CouponSelected, fetch coupon_id failed, callback jsonObject is null.").track();
                UPRavenUtil.trackError2("CouponWebIntent_CouponSelected_callback", "CouponSelected, fetch coupon_id failed, callback jsonObject is null");
            }
            Intent intent = new Intent();
            intent.putExtra("deductionID", couponId);
            intent.putExtra("deductionType", 1);
            finishWithResult(intent);
        }
    }

    public class CouponCancel implements IPlatformWebPageProxy.JsExeCallBack {

        @Override
        public void onCallBack(String function, JSONObject jsonObject) {
            PayLogUtils.info("HummerPay", "CouponWebIntent", "callback, function: " + function + ", params: " + jsonObject);
            Intent intent = new Intent();
            // Cancelling reports an empty id, not null, together with canceled=true.
            intent.putExtra("canceled", true);
            intent.putExtra("deductionID", "");
            intent.putExtra("deductionType", 1);
            finishWithResult(intent);
        }
    }

    public class DaCheJinChanged implements IPlatformWebPageProxy.JsExeCallBack {

        @Override
        public void onCallBack(String function, JSONObject jsonObject) {
            PayLogUtils.info("HummerPay", "CouponWebIntent", "callback, function: " + function + ", params: " + jsonObject);
            Intent intent = new Intent();
            // A null jsonObject is treated as empty, so the defaults below apply.
            if (jsonObject == null) {
                PayLogUtils.error("HummerPay", "CouponWebIntent", "DaCheJinChanged, callback jsonObject is null.");
                jsonObject = new JSONObject();
            }
            String id = jsonObject.optString("deduction_id");
            // type defaults to -1 when it is absent or not numeric, and canceled defaults to
            // false.
            int type = jsonObject.optInt("type", -1);
            boolean isCancel = jsonObject.optBoolean("canceled", false);
            // A selection that is not cancelled and has an empty id gets a placeholder id chosen
            // by type 6 or 7; otherwise the id passes through. For example, {"type":7} yields
            // deductionID mock_user_feright_id, canceled false and deductionType 7, while
            // {"type":7,"canceled":true} keeps the empty id.
            if (!isCancel && TextUtils.isEmpty(id) && type == 6) {
                // 未取消且id为空时传固定的占位id
                intent.putExtra("deductionID", "mock_user_reward_id");
            } else if (!isCancel && TextUtils.isEmpty(id) && type == 7) {
                intent.putExtra("deductionID", "mock_user_feright_id");
            } else {
                intent.putExtra("deductionID", id);
            }
            intent.putExtra("canceled", isCancel);
            intent.putExtra("deductionType", type);
            // The result is set here directly rather than through finishWithResult, so this path
            // skips the result log.
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        }
    }

    public class RefreshPayInfo implements IPlatformWebPageProxy.JsExeCallBack {

        @Override
        public void onCallBack(String function, JSONObject jsonObject) {
            PayLogUtils.info("HummerPay", "CouponWebIntent", "callback, function: " + function + ", params: " + jsonObject);
            Intent intent = new Intent();
            // Only refresh=1 is sent, with no deduction or cancel extras.
            intent.putExtra("refresh", 1);
            finishWithResult(intent);
        }
    }

    // Shared exit for the other three callbacks: it logs the extras, returns RESULT_OK with data
    // and finishes mActivity. data must be non-null, since getExtras is called on it.
    private void finishWithResult(@NonNull Intent data) {
        PayLogUtils.info("HummerPay", "CouponWebIntent", "finishWithResult, result: " + data.getExtras());
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }

}
