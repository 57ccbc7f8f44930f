/*
 * Opens the Hummer payment activity for URLs containing unipay.hummer.travel and reports its
 * result back. route fills the map from HummerPayParamsUtils.getParams().getMap() with either all
 * caller params or a chosen subset, serializes it with Gson into the universal_pay_params extra,
 * and starts the activity for result via ActivityLauncher. Other URLs launch nothing and the
 * callback is never called.
 */
package com.didi.pay.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.pay.activity.HummerOneCarExternalActivity;
import com.didi.pay.util.HummerPayParamsUtils;
import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.router.impl.IPayRouter;
import com.didi.payment.base.router.impl.RouteCallback;
import com.didi.payment.base.utils.IntentUtil;
import com.didi.universal.pay.sdk.util.ApolloUtil;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.Map;

public class ActivityRouter implements IPayRouter {

    public static final String TAG = "PayWebRouter";

    public String url;

    public PayRouterFactory.RouteInterceptor interceptor;

    public ActivityRouter(PayRouterFactory.RouteInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void route(@NonNull Context context, @NonNull String url, Map<String, Object> params, RouteCallback callback) {
        // Stored before the URL check, so getUrl returns the last URL even when nothing was
        // launched.
        this.url = url;
        if (url.contains("unipay.hummer.travel")) {
            AppManager.getInstance().setCurrentActivity(null);
            Intent intent = new Intent(context, HummerOneCarExternalActivity.class);
            // The toggle defaults to "0", so only the exact string "1" selects copying every
            // param.
            String unipayReceiveAllParams = ApolloUtil.getToggleStringOrDefault("cashier_common_config", "unipay_receive_all_param", "0");
            if ("1".equals(unipayReceiveAllParams)) {
                // Copies every entry as-is, then also writes orderID under oid and productLine
                // under bid, keeping the original keys.
                copyParams(params);

                // params must be non-null here even though copyParams tolerates null, and orderID
                // must be a String or absent or the cast throws.
                String oid = (String) params.get("orderID");
                if (!TextUtils.isEmpty(oid)) {
                    HummerPayParamsUtils.getParams().getMap().put("oid", oid);
                }

                // productLine's toString is parsed, so "12" or 12 gives bid 12, while "abc" fails
                // and the exception is dropped, leaving bid untouched.
                if (params.get("productLine") != null && !TextUtils.isEmpty(params.get("productLine").toString())) {
                    try {
                        HummerPayParamsUtils.getParams().getMap().put("bid", Integer.parseInt(params.get("productLine").toString()));
                    } catch (Exception e) {}
                }
            } else {
                //将相关的参数信息添加到 intent 中传递出去
                Map<String, Object> mapPayInfo = (Map<String, Object>) params.get("payInfo");
                // payInfo and tradeInfo must be Maps if present; empty maps are skipped.
                if (mapPayInfo != null && mapPayInfo.size() > 0) {
                    HummerPayParamsUtils.getParams().getMap().put("payInfo", mapPayInfo);
                }

                Map<String, Object> mapTradeInfo = (Map<String, Object>) params.get("tradeInfo");
                if (mapTradeInfo != null && mapTradeInfo.size() > 0) {
                    HummerPayParamsUtils.getParams().getMap().put("tradeInfo", mapTradeInfo);
                }

                String didipayChannelId = (String) params.get("didipayChannelId");
                if (!TextUtils.isEmpty(didipayChannelId)) {
                    HummerPayParamsUtils.getParams().getMap().put("didipayChannelId", didipayChannelId);
                }

                String oid = (String) params.get("orderID");
                if (!TextUtils.isEmpty(oid)) {
                    HummerPayParamsUtils.getParams().getMap().put("oid", oid);
                }

                if (params.get("productLine") != null && !TextUtils.isEmpty(params.get("productLine").toString())) {
                    try {
                        HummerPayParamsUtils.getParams().getMap().put("bid", Integer.parseInt(params.get("productLine").toString()));
                    } catch (Exception e) {}
                }

                String token = (String) params.get("token");
                if (!TextUtils.isEmpty(token)) {
                    HummerPayParamsUtils.getParams().getMap().put("token", token);
                }
            }

            // The whole map is serialized, so keys already in it travel along with those written
            // above.
            String json = new Gson().toJson(HummerPayParamsUtils.getParams().getMap());
            intent.putExtra("universal_pay_params", json);

            // context must be an Activity, otherwise this cast throws.
            ActivityLauncher.with((Activity) context).startActivityForResult(intent, new ActivityLauncher.Callback() {
                @Override
                public void onActivityResult(final int resultCode, Intent data) {
                    if (callback != null) {
                        // Only RESULT_OK reports success; a cancel or any other code reports
                        // false, with the returned extras either way.
                        if (resultCode == Activity.RESULT_OK) {
                          callback.onResult(true, IntentUtil.extractExtras(data));

                        } else {
                          callback.onResult(false, IntentUtil.extractExtras(data));
                        }
                    }
                }
            });
        }
    }

    /**
     * Puts each entry into the HummerPayParamsUtils map, overwriting keys already present; null or
     * empty input changes nothing.
     */
    public final void copyParams(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
        if (iterator == null) {
            return;
        }

        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            if (entry == null) {
                continue;
            }
            HummerPayParamsUtils.getParams().getMap().put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void destroy() {
        // Finishes the top of the AppManager stack, which need not be the activity this router
        // started.
        AppManager.getInstance().finishTopActivity();
    }

    @Override
    public String getUrl() {
        return url;
    }

}
