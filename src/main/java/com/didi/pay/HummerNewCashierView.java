/*
 * Hosts the new cashier script page in the same way as the other pay views. The constructor sets
 * the router factory and installs the packaged bundle, loadBundle runs the script from Mait or
 * from a debug localhost source, and handleNotifyData passes results to the listener. A successful
 * load also sends a Raven success event with cost and bundle details before the interaction time
 * is reported.
 */
package com.didi.pay;

import android.content.Context;
import android.net.Uri;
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
import com.didi.raven.RavenSdk;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class HummerNewCashierView extends UPCashierBaseView implements IHummerPayView {
    public static final String TAG = "HummerNewCashierView";
    public static final String BUNDLE_ID = "unipay.hummer.new";

    public PayListener payListener;

    public HummerNewCashierView(@NonNull Context context) {
        super(context);
        setRouterFactory(new PayRouterFactory());
        installBundle();
    }

    private void installBundle() {
        String bundleId = "678591";
        // Uses the same id, version field and asset path as the fourth bundle in
        // CommonCashierUtil.preloadBundles; loadBundle asks Mait for this same id.
        MaitUtil.installMait(getContext().getApplicationContext(), bundleId, MaitUtil.prepayBundleVersion, "JsBundles.cashier/newcashier");
    };

    @Override
    public void handleNotifyData(JSONObject jsonObject) {
        if (payListener != null) {
            // When fields are absent the defaults are code -1, a null message and null data;
            // nothing happens when no listener is set.
            int code = jsonObject.optInt("code", -1);
            String message = jsonObject.optString("message", null);
            Object data = jsonObject.opt("data");
            payListener.onPayResult(code, message, data);
        }
    }

    @Override
    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    @Override
    public void loadBundle() {
        // When the app is debuggable and local link is enabled, the localhost script runs and the
        // Mait load is skipped.
        if (WsgSecInfo.isDebuggable(getContext()) && isLocalLinkEnabled()) {
            evaluateUri(Uri.parse("http://localhost:8000/unipay.hummer.new.js"));
            return;
        }

        // Start time for the cost sent to logs, trackers and Raven; for example, 500 at start and
        // 820 after evaluation yield 320 ms.
        final long startTime = System.currentTimeMillis();

        Mait.load(
                "678591",
                "mait://" + BUNDLE_ID + "/" + BUNDLE_ID + ".js",
                new OnLoadListener() {
                    @Override
                    public void onCacheChecked(boolean checked) {
                        PayLogUtils.info("HummerPay", TAG, "Mait.load, onLoadPrepared isNeedWaiting: " + checked);
                    }

                    @Override
                    public void onLoadSucceed(BundleResult result) {
                        // A null result or an empty script is reported as a failure instead of
                        // being evaluated.
                        if (result == null || TextUtils.isEmpty(result.jsContent)) {
                            reportLoadFailure(result == null ? "js content is null" : result.toString());
                            return;
                        } else {
                            evaluateJs(result.jsContent);
                            long cost = System.currentTimeMillis() - startTime;
                            PayLogUtils.info("HummerPay", TAG, "render finish, cost " + cost + "ms.");
                            PayTracker.getTracker().createEvent("hummer_statistics").addParam("eventId", "renderCost")
                                    .addParam("productLine", "unipay")
                                    .addParam("cost", cost)
                                    .track();

                            // Unlike in the other views, this map is sent to Raven as the success
                            // event payload.
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("cost", cost);
                            map.put("bundleInfo", result.toString());
                            RavenSdk.getInstance().trackEvent("1190", "HummerNewCashierView_onJsLoaded_succ", map);

                            reportInteractionTime("interactionTime", "可交互时间", "ms",  "mait://unipay.hummer.new/unipay.hummer.new.js", cost);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        PayLogUtils.info("HummerPay", TAG, "Mait.load, onLoadFailed: " + (e == null ? "" : e.getMessage()));
                        // A null exception yields an empty message in both the log and the report.
                        reportLoadFailure(e != null ? e.getMessage() : "");
                    }

                    // The error event names BUNDLE_ID; the Raven key and detail text identify this
                    // view's failure.
                    private void reportLoadFailure(String error) {
                        PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "BundleHelper readJs failed.", "name: " + BUNDLE_ID).track();
                        UPRavenUtil.trackError2("HummerNewCashierView_onJsLoaded_fail", error);
                    }
                });


    }
}
