/*
 * Fetches a network location built from wifi data when the business state first moves into
 * ORDER_WAIT, and caches the response body with its uptime timestamp so getFreshResponse can hand
 * it out while it is within cacheValidityMillis. Every public entry point returns early unless the
 * enabled flag is set, and that flag is read once in the constructor. setContext must come before
 * any request, because requestWifiLoc does nothing without a context, and register hooks the
 * instance to BizManager state changes. Requests run on the ThreadDispatcher thread, which writes
 * the two volatile cache fields that callers read.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.biz.BizManager;
import com.didichuxing.bigdata.dp.locsdk.biz.BizState;
import com.didichuxing.bigdata.dp.locsdk.biz.BizStateListener;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;

import java.io.IOException;

public class DIDIStartPointRequestWifiLocHelper implements BizStateListener {

    public BizState mState = null;
    public long lastRequestTime = 0;

    public Context context = null;

    public static class SingletonHolder {
        public static DIDIStartPointRequestWifiLocHelper instance = new DIDIStartPointRequestWifiLocHelper();
    }

    public volatile String mWifiLoc = null;
    public volatile long lastResponseTime = 0;

    public boolean enabled = false;

    public static DIDIStartPointRequestWifiLocHelper getInstance(){
        return DIDIStartPointRequestWifiLocHelper.SingletonHolder.instance;
    }

    @Override
    public void onStateChanged(BizState newState, String bFrom, String orderId) {

        if (!enabled) {
            return;
        }

        // Fires only on a transition into ORDER_WAIT; repeated ORDER_WAIT notifications do not
        // re-request. This path does not update lastRequestTime, so the next requestIfDue poll may
        // request again.
        if ((newState == BizState.ORDER_WAIT) && (newState != mState)) {
            requestWifiLoc();

            if (context != null) {
                FilterJammerLocationStrategyInterceptor.getInstance(context).resetOrderDriftCount();
            }
        }

        // Assigned after the check so the comparison above sees the previous state.
        mState = newState;
    }

    /**
     * The singleton is built once, so later changes to startPointWifiEnabled have no effect on
     * this instance.
     */
    private DIDIStartPointRequestWifiLocHelper() {
        enabled = ApolloProxy.getInstance().startPointWifiEnabled;
    }

    public String getFreshResponse() {
        if (!enabled) {
            return "";
        }

        long now = SystemClock.uptimeMillis();
        // Only a response that was actually received and is still valid is returned
        if (lastResponseTime != 0) {
            if (now - lastResponseTime < ApolloProxy.getInstance().cacheValidityMillis) {
                return mWifiLoc;
            }
        }
        return "";
    }

    public void setContext(Context ctx) {
        if (!enabled) {
            return;
        }

        context = ctx;
    }

    public void register(){
        if (!enabled) {
            return;
        }

        BizManager.getInstance().addListener(this);
    }

    public final void requestWifiLoc() {

        if (!enabled) {
            return;
        }

        if (context == null) {
            return;
        }
        // The dispatcher is started on demand so a request can be posted even if nothing else
        // started it.
        if (!ThreadDispatcher.getInstance().isRunning()) {
            ThreadDispatcher.getInstance().start();
        }
        ThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DIDINLPRequester requester = new DIDINLPRequester(context);
                try {
                    final String body = requester.getRequest().toJson();
                    NetUtils.HttpResponse response = requester.postBody(body);
                    // A null response, a non-200 status or an IOException leaves the previous
                    // cache untouched. The body is written before the timestamp, so a reader that
                    // sees the new volatile timestamp also sees that body.
                    if (response != null) {
                        if (response.statusCode == 200) {
                            mWifiLoc = response.body;
                            lastResponseTime = SystemClock.uptimeMillis();
                            LogHelper.log("startRequestWifiLoc success response:" + response.toString());
                        } else {
                            LogHelper.log("startRequestWifiLoc fail response:" + response.toString());
                        }
                    }
                } catch (IOException e) {
                    LogHelper.log("startRequestWifiLoc fail :" + Log.getStackTraceString(e));
                }
            }
        });
    }

    public void requestIfDue() {
        if (!enabled) {
            return;
        }

        final long now = SystemClock.uptimeMillis();
        if (mState == BizState.ORDER_WAIT) {
            // Example with an interval of 30000 ms and the last request at 100000: a poll at
            // 120000 skips, and a poll at 130001 requests. The time is recorded even when
            // requestWifiLoc returned early for a missing context.
            if (now - lastRequestTime > ApolloProxy.getInstance().requestIntervalMillis) {
                requestWifiLoc();
                lastRequestTime = now;
            }
        }
    }

    public void unregister(){
        if (!enabled) {
            return;
        }

        BizManager.getInstance().removeListener(this);
    }
}
