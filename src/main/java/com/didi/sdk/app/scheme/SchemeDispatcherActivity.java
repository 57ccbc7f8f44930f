/*
 * Routes an incoming deep-link intent and then closes itself. onCreate records start times and
 * marks creation, then lets an IBeforeProcessor veto the link. If a webx launch service is loaded,
 * onCreate asks it to convert the link: the original URI may be kept, or handleSwitchResult swaps
 * in a native link, wraps an h5 link in a web-page route, or falls back through handleFail.
 * handleSchema builds the DRouter request with the referrer host and optional launch extras and
 * passes it to the router with a result callback. It then runs the IEndProcessor and finishes.
 * Exceptions thrown while onCreate runs are logged and finish the activity.
 */
package com.didi.sdk.app.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.Result;
import com.didi.drouter.router.RouterCallback;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * intent-filter 跳转
 */

public class SchemeDispatcherActivity extends Activity {

    private static Logger log = LoggerFactory.getLogger("Scheme-Dispatcher");

    /**
     * Wall-clock time of the most recent onCreate, read by other code; -1 until the first
     * creation.
     */
    private static long schemeDispatcherStartTime = -1;
    /**
     * Elapsed-realtime counterpart, unaffected by wall-clock changes; also -1 until set.
     */
    private static long schemeDispatcherStartTimeStamp = -1;
    /**
     * Extras from the scheme_launch provider; it stays null when none is supplied, and then the
     * request gets no extras.
     */
    private Bundle launchExtra = null;

    /**
     * 记录此页面是否已经创建过
     */
    private static AtomicBoolean isFirstCreate = new AtomicBoolean(false);

    /**
     * Loads the IEndProcessor anew on each call; handleSchema and handleFail's main-activity
     * branch call it just before finish().
     */
    private void endScheme(Intent intent) {
        IEndProcessor iEndProcessor = ServiceLoader.load(IEndProcessor.class).get();
        iEndProcessor.process(SchemeDispatcherActivity.this, intent);
    }

    public static long getSchemeDispatcherStartTime() {
        return schemeDispatcherStartTime;
    }

    public static long getSchemeDispatcherStartTimeStamp() {
        return schemeDispatcherStartTimeStamp;
    }

    /**
     * Reached when webx returns neither link. If the main activity is running, the link is dropped
     * and only the end hook runs. Otherwise a non-empty home-page scheme replaces the intent data
     * before routing; if that scheme is empty, the original URI is routed unchanged.
     */
    private void handleFail(Intent intent, IWebxLaunchService iWebxLaunchService) {
        if (ActivityLifecycleManager.getInstance().isMainActivityRunning()) {
            log.info("--> isMainActivityRunning...");
            endScheme(intent);
            finish();
        } else {
            log.info("--> is not MainActivityRunning...");
            // webx调用失败，直接调用配置的首页scheme
            String nextScheme = iWebxLaunchService.getHomePageScheme();
            if (!TextUtils.isEmpty(nextScheme)) {
                intent.setData(Uri.parse(nextScheme));
            }
            handleSchema(intent);
        }
    }

    /**
     * Last routing step: every path that is not intercepted and has data ends here, except
     * handleFail's main-activity branch.
     */
    private void handleSchema(Intent intent) {
        // Stays empty rather than null when there is no referrer, though getHost() can still
        // return null for a referrer URI without a host.
        String referrerHost = "";
        if (getReferrer() != null) {
            referrerHost = getReferrer().getHost();
        }
        // The provider is looked up under the scheme_launch name on each call; launchExtra keeps
        // its earlier value when none is found.
        ISchemeLaunchDataProvider provider = ServiceLoader.load(ISchemeLaunchDataProvider.class, "scheme_launch").get();
        if (provider != null) {
            launchExtra = provider.offerSchemeLaunchExtraData(this);
        }

        log.info("--> referrer.host = " + referrerHost);

        // The intent's URI string is the route target; getData() is non-null here because onCreate
        // returns early when it is null, and handleFail only replaces it with a parsed URI.
        Request request = DRouter.build(intent.getData().toString())
                .S("DRouter_start_activity_with_default_scheme_host", "onetravel://router")
                .U("DRouter_start_fragment_new_instance", false)
                .U("DRouter_start_view_new_instance", false)
                .S("referrer_host", referrerHost);

        // Skipped when no provider was loaded or it returned a null Bundle.
        if (null != launchExtra) {
            request.g0(launchExtra);
        }

        // The route result is forwarded only when DRouter yields a non-null
        // ISchemeDispatcherResult.
        request.x0(this, new RouterCallback() {
            @Override
            public void onResult(@NonNull Result result) {
                ISchemeDispatcherResult dispatcherResult = DRouter.build(ISchemeDispatcherResult.class).d();
                if (dispatcherResult != null) {
                    dispatcherResult.onResult(result);
                }
            }
        });
        // The end hook and finish run right after the request is handed off, not inside the result
        // callback.
        endScheme(intent);
        SchemeDispatcherActivity.this.finish();
    }

    /**
     * A non-empty native link wins over the h5 link. Only when both are empty does control leave
     * for handleFail.
     */
    private void handleSwitchResult(Intent intent, String nativeLink, String h5Link, IWebxLaunchService iWebxLaunchService) {
        log.info("--> webx result, nativeLink = " + nativeLink);
        log.info("--> webx result, h5Link = " + h5Link);
        if (!TextUtils.isEmpty(nativeLink)) {
            intent.setData(Uri.parse(nativeLink));
        } else if (!TextUtils.isEmpty(h5Link)) {
            String h5Url = String.format("OneTravel://router/page/web?url=%1$s", Uri.encode(h5Link));
            log.info("--> webx switch h5Url = " + h5Url);
            intent.setData(Uri.parse(h5Url));
        } else {
            handleFail(intent, iWebxLaunchService);
            // Returning here matters: handleFail either routes or finishes on its own, so falling
            // through would route a second time.
            return;
        }

        handleSchema(intent);
    }

    /**
     * @param intent
     * @return true 时不再做scheme解析
     */
    private boolean interceptorScheme(Intent intent) {
        // A loaded IBeforeProcessor that returns true stops all parsing; when there is no
        // processor, nothing is intercepted.
        IBeforeProcessor iBeforeProcessor = ServiceLoader.load(IBeforeProcessor.class).get();
        if (iBeforeProcessor != null) {
            return iBeforeProcessor.interceptor(SchemeDispatcherActivity.this, intent);
        }
        return false;
    }

    /**
     * True once any instance has reached onCreate in this process; the shown code only ever sets
     * it true.
     */
    public static boolean isSchemeDispatcherActivityCreated() {
        return isFirstCreate.get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        log.debug("onCreate");
        // Both start times are overwritten on every creation, so they reflect the latest dispatch.
        // The creation flag below uses compareAndSet, which only moves it from false to true.
        schemeDispatcherStartTime = System.currentTimeMillis();
        schemeDispatcherStartTimeStamp = SystemClock.elapsedRealtime();
        // 标记已创建
        isFirstCreate.compareAndSet(false, true);
        try {
            Intent intent = this.getIntent();
            if (intent == null) {
                finish();
                return;
            }

            // Interception runs before the data check, so a processor also sees intents that carry
            // no URI.
            if (interceptorScheme(intent)) {
                finish();
                return;
            }

            if (intent.getData() == null) {
                finish();
                return;
            }
            // Without a webx service the URI is routed unchanged.
            IWebxLaunchService launchService = ServiceLoader.load(IWebxLaunchService.class, "webx").get();
            if (launchService == null) {
                handleSchema(intent);
                return;
            }
            String referrerHost = "";
            if (getReferrer() != null) {
                referrerHost = getReferrer().getHost();
            }
            // 是否是由同一应用发出的
            boolean fromSystemToOther = (referrerHost == null || referrerHost.equalsIgnoreCase((WsgSecInfo.n0(this))));

            String originalScheme = intent.getData().toString();

            log.info("--> webx pre start, original scheme = " + originalScheme);
            // fromSystemToOther above is true when the referrer host is null or equals
            // WsgSecInfo.n0(this), ignoring case. switchScheme receives its negation, which is
            // true only for a non-null host that differs from that value.
            launchService.switchScheme(originalScheme, !fromSystemToOther, new IWebxLaunchService.IResult() {
                @Override
                public void onOriginalCallback() {
                    log.info("--> webx no need convert.");
                    // The original intent, captured from onCreate, is routed as is.
                    handleSchema(intent);
                }

                @Override
                public void onWebxCallback(String nativeLink, String h5Link) {
                    handleSwitchResult(intent, nativeLink, h5Link, launchService);
                }
            });
        } catch (Exception e) {
            // Only the message is logged; finishing keeps the activity from staying open after a
            // failure in onCreate.
            log.error("--> catch Exception::" + e.getLocalizedMessage());
            finish();
        }
    }
}
