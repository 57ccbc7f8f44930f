/*
 * Hosts the travel cashier script. loadBundle evaluates the JS from a local server in debug builds
 * with local linking on, and otherwise loads it through Mait.load. Payment results arrive two
 * ways, through handleNotifyData and through a local broadcast with ACTION_PAY_RESULT. Both are
 * reduced to a code, message and data for one listener. That listener is held in a static field,
 * so the instance that set it last receives results from every HummerPayView.
 */
package com.didi.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.drouter.api.DRouter;
import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didi.pay.router.PayRouterFactory;
import com.didi.pay.util.MaitUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class HummerPayView extends UPCashierBaseView implements IHummerPayView {

    public static final String ACTION_PAY_RESULT = "com.garmetro.action.PAYRESULT";
    public static final String TAG = "HummerPayView";

    public HummerPayView(@NonNull Context context) {
        super(context);
        initRouter(context);
        setRouterFactory(new PayRouterFactory());
        initMait();
        registerPayReceiver();
    }

    /**
     * Unlike the one-argument constructor, this one neither calls initRouter nor registers the
     * receiver. Registration first happens in onAttachedToWindow.
     */
    public HummerPayView(@NonNull Context context, String launchMode, String bundleId) {
        super(context);
        setRouterFactory(new PayRouterFactory());
        initMait();
    }

    private String getMaitAppId() {
        return "463581";
    }

    private String getMaitVersion() {
        return MaitUtil.mainBundleVersion;
    }

    private String getAssetsDir() {
        return "JsBundles.cashier/travel";
    }

    /**
     * The field is static and shared by all instances, so setPayListener on any instance replaces
     * the listener for the others.
     */
    public static PayListener payListener;

    public static PayListener getPayListener() {
        return payListener;
    }

    private void initMait() {
        // Installs the bundle under the app id and version from the getters above, with assets in
        // the directory from getAssetsDir.
        MaitUtil.installMait(getContext().getApplicationContext(), getMaitAppId(), getMaitVersion(), getAssetsDir());
    }

    @Override
    public void handleNotifyData(JSONObject jsonObject) {
        if (payListener != null) {
            // Missing fields fall back to code -1 and a null message. -1 matches no PayListener
            // code, so HummerPayBizManager only logs it.
            int code = jsonObject.optInt("code", -1);
            String message = jsonObject.optString("message", null);
            Object data = jsonObject.opt("data");
            payListener.onPayResult(code, message, data);
        }
    }

    public final void initRouter(Context context) {
        // DRouter is initialized with an Application. With a context that is not an Activity, no
        // router setup happens here.
        if (context instanceof Activity) {
            DRouter.init(((Activity) context).getApplication());
        }
    }

    public final void registerPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PAY_RESULT);
        // Registers through LocalBroadcastManager, so only broadcasts sent in this process through
        // that manager arrive.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(payResultReceiver, filter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerPayReceiver();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here matches the registration in onAttachedToWindow, so results broadcast
        // while the view is detached are not delivered.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(payResultReceiver);
    }

    @Override
    public void setPayListener(PayListener listener) {
        payListener = listener;
    }

    /**
     * Handles one broadcast only: the receiver unregisters itself first, so no further result
     * arrives until onAttachedToWindow registers it again. The "data" extra is expected to be a
     * JSON string such as {"code":1,"message":"ok","data":{...}}.
     */
    public BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            if (getPayListener() != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // A missing or malformed "data" extra leaves jsonObject empty, so the
                    // listener gets code -1.
                    String dataExtra = intent.getStringExtra("data");
                    if (dataExtra != null) {
                        jsonObject = new JSONObject(dataExtra);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int code = jsonObject.optInt("code", -1);
                // Unlike handleNotifyData, a missing message becomes an empty string here, not
                // null.
                String message = jsonObject.optString("message", "");
                Object data = jsonObject.opt("data");
                getPayListener().onPayResult(code, message, data);
            }
        }
    };

    /**
     * 加载底层业务 JS 包
     */
    @Override
    public void loadBundle() {
        // The local server is used only when both checks are true; otherwise the published bundle
        // is loaded.
        if (WsgSecInfo.isDebug(this.getContext()) && isLocalLinkEnabled()) {

            String finalUrl = "http://localhost:8000/unipay.hummer.travel.js";
            android.net.Uri uri = android.net.Uri.parse(finalUrl);
            this.evaluateUri(uri);
            return;
        }

        // The start time is taken before loading begins, so renderCost covers both fetching and
        // evaluating. For example, a start at 1000 ms and evaluation finished at 1450 ms gives
        // 450.
        final long startTime = System.currentTimeMillis();
        String uri = "mait://unipay.hummer.travel/unipay.hummer.travel.js";
        if (TextUtils.isEmpty(uri)) return;
        Mait.load(getMaitAppId(), uri, new OnLoadListener() {
            @Override
            public void onCacheChecked(boolean isNeedWaiting) {
                PayLogUtils.info("HummerPay", "HummerPayView", "Mait.load, onLoadPrepared isNeedWaiting: "
                        + isNeedWaiting);
            }

            @Override
            public void onLoadFailed(Exception e) {
                PayLogUtils.info("HummerPay", "HummerPayView", "Mait.load, onLoadFailed: "
                        + (e == null ? "" : e.getMessage()));
                reportLoadError(e != null ? e.getMessage() : "");
            }

            @Override
            public void onLoadSucceed(BundleResult bundleInfo) {
                // A null result or an empty script counts as a failure: the error is reported and
                // nothing is evaluated.
                if (bundleInfo == null || TextUtils.isEmpty(bundleInfo.jsContent)) {
                    String msg = bundleInfo == null? "js content is null" : bundleInfo.toString();
                    reportLoadError(msg);
                    return;
                }
                evaluateJs(bundleInfo.jsContent);
                long renderCost = System.currentTimeMillis() - startTime;
                PayLogUtils.info("HummerPay", "HummerPayView", "render finish, cost " + renderCost + "ms.");
                PayTracker.getTracker().createEvent("hummer_statistics").addParam("name", "renderCost").addParam("category", "unipay")
                        .addParam("cost", renderCost).track();
                String msgInfo = "可交互时间";
                String msgInfoEN = "interactionTime";
                String unit = "ms";
                reportInteractionTime(msgInfoEN, msgInfo, unit, "mait://unipay.hummer.travel/unipay.hummer.travel.js", renderCost);
            }

            // Every failure sends the same fixed PayTracker error event; only the UPRavenUtil
            // report carries the specific message.
            private void reportLoadError(String msg) {
                PayTracker.getTracker()
                    .createErrorEvent("CATCHED_EXCEPTION", "BundleHelper readJs failed.",
                            "name: " + "travel").track();
                UPRavenUtil.trackError2("HummerPayView_onJsLoaded_fail", msg);
            }
        });
    }
}
