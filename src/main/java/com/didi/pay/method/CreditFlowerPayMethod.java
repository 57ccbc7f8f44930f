/*
 * Opens the FinHalia web page for a loan order and turns its close-page result into the codes 0, 1
 * and 2, delivered on the UI thread. doPay stores the callback in a field that handleResult reads
 * later through notifyResult.
 */
package com.didi.pay.method;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.pay.util.UIThreadUtil;
import com.garmetro.finance.halia.FinHalia;
import com.garmetro.finance.halia.FinHaliaResult;

import java.util.HashMap;
import java.util.Map;

public class CreditFlowerPayMethod extends PayMethod {

    /**
     * Overwritten by each doPay, so only the latest call's callback receives results.
     */
    public ResultCallback callback;

    public CreditFlowerPayMethod(int channelID, Context context) {
        super(channelID, context);
    }

    @Override
    public void doPay(Map<String, Object> urlMap, @NonNull final ResultCallback cb) {
        this.callback = cb;
        HashMap<String, String> reqParams = new HashMap<>();
        // Each value is cast to String; a non-String value throws ClassCastException and a null
        // urlMap throws NullPointerException.
        reqParams.put("loanOrderId", (String) urlMap.get("loanOrderId"));
        reqParams.put("appId", (String) urlMap.get("appId"));
        reqParams.put("entry", (String)urlMap.get("entry"));
        // Default "0" is replaced only when the key exists; a key mapped to null stores null.
        reqParams.put("cashier_halia_duration", "0");
        if (urlMap.containsKey("cashier_halia_duration")) {
            reqParams.put("cashier_halia_duration", (String)urlMap.get("cashier_halia_duration"));
        }
        new FinHalia.Builder()
                .setICloasePageCallBack((result) -> handleResult(result))
                .builder(reqParams)
                .gotoFinHaliaWebViewActivity();
    }

    /**
     * @param result 回调结果
     */
    public final void handleResult(FinHaliaResult result) {
        // Any result other than success or cancel, including null, gives 1.
        if (result == FinHaliaResult.RESULT_SUCCESS) {
            notifyResult(0, "");
        } else if (result == FinHaliaResult.RESULT_CANCEL) {
            notifyResult(2, "");
        } else {
            notifyResult(1, "");
        }
    }

    /**
     * Posted to the UI thread with an empty message; a null callback is skipped.
     */
    private void notifyResult(final int result, final String msg) {
        if(null != callback) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result, msg, null);
                }
            });
        }
    }
}
