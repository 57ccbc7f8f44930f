/*
 * Hosts a script-driven cashier page. The constructor sets the router factory and installs the
 * packaged bundle, loadBundle then fetches and runs the script, and handleNotifyData passes
 * results from the script to the listener and to a local broadcast. In debug builds with local
 * link enabled, a localhost script replaces the bundle. Load time is logged, tracked and reported
 * as interaction time, and empty or failed loads send error events.
 */
package com.didi.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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

public class HummerExternalPayView extends UPCashierBaseView implements IHummerPayView {
    public static final String TAG = "HummerGeneralPayView";

    public static final String BUNDLE_NAME = "unipay_hummer_general_travel";
    public static final String BUNDLE_ID = "unipay.hummer.travel";

    public PayListener payListener;

    public HummerExternalPayView(@NonNull Context context) {
        super(context);
        setRouterFactory(new PayRouterFactory());
        // Uses the same id, version field and asset path as the first bundle in
        // CommonCashierUtil.preloadBundles.
        installBundle();
    }

    @Override
    public void handleNotifyData(JSONObject jsonObject) {
        if (payListener != null) {
            // Missing fields fall back to code -1, a null message and null data; the listener is
            // called only when one is set.
            int code = jsonObject.optInt("code", -1);
            String message = jsonObject.optString("message", null);
            Object data = jsonObject.opt("data");
            payListener.onPayResult(code, message, data);
        }

        // The broadcast goes out whether or not a listener is set, and carries the whole JSON text
        // under the data extra.
        Intent intent = new Intent();
        intent.putExtra("data",  jsonObject.toString());
        intent.setAction("com.garmetro.action.PAYRESULT");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public final void installBundle() {
        String bundleId = "463581";
        MaitUtil.installMait(getContext().getApplicationContext(), bundleId, MaitUtil.mainBundleVersion, "JsBundles.cashier/travel");
    };

    @Override
    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    @Override
    public void loadBundle() {
        // Both a debuggable app and an enabled local link are needed; the localhost script then
        // runs and Mait is not used at all.
        if (WsgSecInfo.isDebuggable(getContext()) && isLocalLinkEnabled()) {
            evaluateUri(Uri.parse("http://localhost:8000/unipay.hummer.travel.js"));
            return;
        }

        // Taken before Mait.load, so cost covers the cache check, loading and script evaluation;
        // for example, a start of 1000 and a finish of 1350 give 350 ms.
        final long startTime = System.currentTimeMillis();
        Mait.load(
                "463581",
                "mait://" + BUNDLE_ID + "/" + BUNDLE_ID + ".js",
                new OnLoadListener() {
                    @Override
                    public void onCacheChecked(boolean checked) {
                        PayLogUtils.info("HummerPay", TAG, "Mait.load, onLoadPrepared isNeedWaiting: " + checked);

                    }

                    @Override
                    public void onLoadSucceed(BundleResult result) {
                        // A null result or an empty script counts as failure; the error text is a
                        // fixed message when the result is null, and the result's string form
                        // otherwise.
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

                            HashMap<String, Object> map = new HashMap<>();
                            map.put("bundleInfo", result.toString());
                            map.put("cost", cost);
                            reportInteractionTime("interactionTime", "可交互时间", "ms", "mait://unipay.hummer.travel/unipay.hummer.travel.js" + " - second", cost);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        // A null exception is reported with an empty message, and nothing is
                        // logged on this path.
                        reportLoadFailure(e == null ? "" : e.getMessage());
                    }

                    // Each failure sends a tracker error event naming the bundle and a Raven error
                    // that carries the detail text.
                    public final void reportLoadFailure(String error) {
                        PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "BundleHelper readJs failed.", "name: " + BUNDLE_ID).track();
                        UPRavenUtil.trackError2("HummerExternalPayView_onJsLoaded_fail", error);
                    }
                });


    }
}
