/*
 * Hosts the general cashier script page. The constructor sets the router factory and installs the
 * packaged bundle. loadBundle runs the script from Mait, or from localhost in debug builds with
 * local link enabled. handleNotifyData forwards each result the script reports to the registered
 * listener. Load time is logged, tracked and reported, and empty or failed loads send error
 * events.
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
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class HummerGeneralPayView extends UPCashierBaseView implements IHummerPayView {
    public static final String TAG = "HummerGeneralPayView";

    public static final String BUNDLE_NAME = "unipay_hummer_general";
    public static final String BUNDLE_ID = "unipay.hummer.general";

    public PayListener payListener;

    public HummerGeneralPayView(@NonNull Context context) {
        super(context);
        setRouterFactory(new PayRouterFactory());
        installBundle();
    }

    private void installBundle() {
        String bundleId = "591836";
        // Uses the same id, version field and asset path as the second bundle in
        // CommonCashierUtil.preloadBundles, and the same id that loadBundle passes to Mait.
        MaitUtil.installMait(getContext().getApplicationContext(), bundleId, MaitUtil.travelBundleVersion, "JsBundles.cashier/general");
    };

    @Override
    public void handleNotifyData(JSONObject jsonObject) {
        if (payListener != null) {
            // Absent fields become code -1, a null message and null data; without a listener the
            // notification is dropped, since no broadcast is sent here.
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
        // Both conditions must hold; the localhost script is then evaluated and Mait is skipped.
        if (WsgSecInfo.isDebuggable(getContext()) && isLocalLinkEnabled()) {
            evaluateUri(Uri.parse("http://localhost:8000/unipay.hummer.general.js"));
            return;
        }

        // Captured before loading starts, so cost spans the cache check, the fetch and evaluateJs;
        // starting at 2000 and ending at 2480 reports 480 ms.
        final long startTime = System.currentTimeMillis();
        Mait.load(
                "591836",
                "mait://" + BUNDLE_ID + "/" + BUNDLE_ID + ".js",
                new OnLoadListener() {
                    @Override
                    public void onCacheChecked(boolean checked) {
                        PayLogUtils.info("HummerPay", TAG, "Mait.load, onLoadPrepared isNeedWaiting: " + checked);

                    }

                    @Override
                    public void onLoadSucceed(BundleResult result) {
                        // An empty script is handled like a load failure, reporting the result's
                        // string form, or a fixed text when the result is null.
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
                            reportInteractionTime("interactionTime", "可交互时间", "ms", "mait://unipay.hummer.general/unipay.hummer.general.js", cost);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        PayLogUtils.info("HummerPay", TAG, "Mait.load, onLoadFailed: " + (e == null ? "" : e.getMessage()));
                        // Both the log and the report turn a null exception into an empty message.
                        reportLoadFailure(e != null ? e.getMessage() : "");
                    }

                    // Sends one tracker error event naming BUNDLE_ID and one Raven error under
                    // this view's key with the detail.
                    private void reportLoadFailure(String error) {
                        PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "BundleHelper readJs failed.", "name: " + BUNDLE_ID).track();
                        UPRavenUtil.trackError2("HummerGeneralPayView_onJsLoaded_fail", error);
                    }
                });


    }
}
