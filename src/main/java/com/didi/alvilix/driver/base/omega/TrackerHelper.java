/*
 * Measures how long a Hummer page takes to become interactive: the time from its activity's
 * creation until every network API configured for that page has finished. Creating an instance
 * registers a lifecycle listener. On activity creation, that listener records the page name, the
 * start time and the page's pending API list. Callers then report each finished API through
 * finishNetApi, which posts its work to the UI thread, where the lifecycle callbacks also run.
 * reset clears the shared fields when the last API finishes or when another page is resumed.
 */
package com.didi.alvilix.driver.base.omega;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.utils.UiThreadHandler;
import com.didi.hummer.HummerActivity;
import com.didi.hummer.adapter.HummerAdapter;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.adapter.tracker.PerfCustomInfo;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 页面打点工具类
 */
public class TrackerHelper {
    public static final String TAG = "TrackerHelper";
    /**
     * Null for activities that are not HummerActivity or have no page model; finishNetApi ignores
     * every call while it is null.
     */
    public String currentPage;
    public long pageStartTime;
    public ArrayList<String> pendingNetApis = new ArrayList<>();

    public TrackerHelper() {
        // Each new activity restarts the measurement, replacing whatever was still pending for the
        // previous page.
        ForebackTracker.getInstance().addLifecycleListener(new ForebackTracker.LifecycleListener() {
            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity) {
                currentPage = getPageNameFromActivity(activity);
                pageStartTime = System.currentTimeMillis();
                pendingNetApis = fetchNetApiList(currentPage);
                new StringBuilder().append("onCreated: ").append(currentPage).append(" ")
                        .append(pageStartTime).append(" ").append(pendingNetApis.toString());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resuming a different page abandons the measurement, including any non-Hummer
                // activity, whose name is null. Resuming the same page, as right after its
                // creation, keeps it.
                if (currentPage != null &&
                        !currentPage.equals(getPageNameFromActivity(activity))) {
                    reset();
                }
            }
        });
    }

    /**
     * 从apollo中拉取需要统计的网络请求
     */
    public final ArrayList<String> fetchNetApiList(String page) {
        // Reads a comma-separated API list from the toggle, keyed by page name, with entries kept
        // exactly as split. Any failure yields an empty list, and then finishNetApi never reports
        // for that page.
        ArrayList<String> netList = new ArrayList<>();
        try {
            IToggle iToggle = Apollo.o("dj_hummer_performance_apiList");
            String apiString = iToggle.c().g(page, "");
            if (!TextUtils.isEmpty(apiString)) {
                netList = new ArrayList<>(Arrays.asList(apiString.split(",")));
            }
        } catch (Exception e) {
            PLog.a(TAG, "getCurrentPageNetList: error");
        }
        return netList;
    }

    /**
     * 从Activity中获取pageName
     *
     * @return page name
     */
    public final String getPageNameFromActivity(Activity activity) {
        String pageName = null;
        if (activity instanceof HummerActivity) {
            NavPage navPage = null;
            try {
                navPage = (NavPage) activity.getIntent().getSerializableExtra("PAGE_MODEL");
            } catch (Exception e) {
                PLog.a(TAG, "getPageName error");
            }
            // The page name is the url of the NavPage passed as PAGE_MODEL; a missing or wrongly
            // typed extra yields null.
            pageName = navPage == null ? null : navPage.url;
        }
        return pageName;
    }

    public void finishNetApi(final String netApi) {
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentPage != null && pendingNetApis != null && pendingNetApis.size() > 0) {
                    // remove drops one matching entry, so an API listed twice must finish twice,
                    // and an API not on the list changes nothing. With pending [a, b], finishing a
                    // and then b reports on b the time elapsed since creation.
                    pendingNetApis.remove(netApi);
                    if (pendingNetApis.size() == 0) {
                        new StringBuilder().append(currentPage).append(" total time: ")
                                .append(System.currentTimeMillis() - pageStartTime);
                        PerfCustomInfo info = new PerfCustomInfo("interactionTime", "可交互时间",
                                "ms", Long.valueOf(System.currentTimeMillis() - pageStartTime));
                        HummerAdapter.k().o(currentPage, info);
                        // Resetting right after the report makes later calls no-ops, so each page
                        // creation is reported at most once.
                        reset();
                    }
                }
            }

        });
    }

    public final void reset() {
        currentPage = null;
        pageStartTime = 0;
        // Clears the list in place rather than replacing it.
        pendingNetApis.clear();
    }
}
