/*
 * Loads the prepay script the same way HummerPayView loads its script. It uses a local server in
 * debug builds with local linking on, and otherwise Mait.load with its own app id and bundle
 * version, followed by evaluation and timing reports. Unlike HummerPayView, it has no broadcast
 * receiver and keeps its listener per instance, so results arrive only through handleNotifyData.
 */
package com.didi.pay;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didi.pay.router.PayRouterFactory;
import com.didi.pay.util.MaitUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class HummerPrePayView extends UPCashierBaseView implements IHummerPayView {

    /**
     * Set per instance through setPayListener; while it is null, handleNotifyData drops results.
     */
    public PayListener payListener;

    public static final String PREPAY_KEY = "unipay_hummer_general_prepay";
    public static final String PREPAY_BUNDLE_ID = "unipay.hummer.general.prepay";
    public static final String TAG = "HummerPrePayView";

    public HummerPrePayView(@NonNull Context context) {
        super(context);
        setRouterFactory(new PayRouterFactory());
        initMait();
    }

    private void initMait() {
        // Installs with the general bundle version and the prepay assets directory, not the values
        // HummerPayView installs with.
        MaitUtil.installMait(getContext().getApplicationContext(), "613895", MaitUtil.generalBundleVersion, "JsBundles.cashier/prepay");
    }

    @Override
    public void handleNotifyData(JSONObject jsonObject) {
        if (payListener != null) {
            // Missing fields give code -1 and a null message; -1 matches no PayListener code.
            int code = jsonObject.optInt("code", -1);
            String message = jsonObject.optString("message", null);
            Object data = jsonObject.opt("data");
            payListener.onPayResult(code, message, data);
        }
    }

    @Override
    public void setPayListener(PayListener listener) {
        payListener = listener;
    }


    /**
     * 加载底层业务 JS 包
     */
    @Override
    public void loadBundle() {
        // The local server is used only when both the debug check and the local link setting are
        // true.
        if (WsgSecInfo.isDebug(this.getContext()) && isLocalLinkEnabled()) {

            String finalUrl = "http://localhost:8000/unipay.hummer.general.prepay.js";
            android.net.Uri uri = android.net.Uri.parse(finalUrl);
            this.evaluateUri(uri);
            return;
        }

        // renderCost is measured from here to the end of evaluateJs, so it includes the download
        // time.
        final long startTime = System.currentTimeMillis();
        String uri = "mait://unipay.hummer.general.prepay/unipay.hummer.general.prepay.js";
        Mait.load("613895", uri, new OnLoadListener() {
            @Override
            public void onCacheChecked(boolean isNeedWaiting) {
                PayLogUtils.info("HummerPay", "HummerPrePayView", "Mait.load, onLoadPrepared isNeedWaiting: "
                        + isNeedWaiting);
            }

            @Override
            public void onLoadFailed(Exception e) {
                PayLogUtils.info("HummerPay", "HummerPrePayView", "Mait.load, onLoadFailed: "
                        + (e == null ? "" : e.getMessage()));
                reportLoadError(e != null ? e.getMessage() : "");
            }

            @Override
            public void onLoadSucceed(BundleResult bundleInfo) {
                // A null result or an empty script is reported as a load error and is not
                // evaluated.
                if (bundleInfo == null || TextUtils.isEmpty(bundleInfo.jsContent)) {
                    String msg = bundleInfo == null? "js content is null" : bundleInfo.toString();
                    reportLoadError(msg);
                    return;
                }
                evaluateJs(bundleInfo.jsContent);
                long renderCost = System.currentTimeMillis() - startTime;
                PayLogUtils.info("HummerPay", "HummerPrePayView", "render finish, cost " + renderCost + "ms.");
                PayTracker.getTracker().createEvent("hummer_statistics").addParam("name", "renderCost").addParam("category", "unipay")
                        .addParam("cost", renderCost).track();
                String msg = "可交互时间";
                String msgEN = "interactionTime";
                String unit = "ms";
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("cost", renderCost);
                eventMap.put("bundleInfo", bundleInfo.toString());
                reportInteractionTime(msgEN, msg, unit, "mait://unipay.hummer.general.prepay/unipay.hummer.general.prepay.js", renderCost);
            }

            // The tracker event is identical for every failure; only the UPRavenUtil report
            // carries the specific message.
            private void reportLoadError(String msg){
                PayTracker.getTracker()
                        .createErrorEvent("CATCHED_EXCEPTION", "BundleHelper readJs failed.",
                                "name: " + "unipay.hummer.general.prepay").track();
                UPRavenUtil.trackError2("HummerPrePayView_onJsLoaded_fail", msg);
            }
        });
    }
}
