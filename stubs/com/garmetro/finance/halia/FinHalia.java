package com.garmetro.finance.halia;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the finance SDK's Halia (credit pay) web page. Its loan server can't be had here,
 * so no page opens and nothing is ever paid: each launch tells the close callback
 * {@link FinHaliaResult#RESULT_FAIL} on the main thread.
 */
public class FinHalia {

    /** Told once, when the Halia page closes. */
    public interface ICloasePageCallBack {
        void onClosePage(FinHaliaResult result);
    }

    private final ICloasePageCallBack callBack;
    private FinHalia(ICloasePageCallBack callBack) {
        this.callBack = callBack;
    }

    public void gotoFinHaliaWebViewActivity() {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onClosePage(FinHaliaResult.RESULT_FAIL);
            }
        });
    }

    public static class Builder {
        private ICloasePageCallBack callBack;

        public Builder setICloasePageCallBack(ICloasePageCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        /** The page's request (loan order, app, entry, the cashier's time on it) goes nowhere here. */
        public FinHalia builder(HashMap<String, String> params) {
            return new FinHalia(callBack);
        }
    }
}
