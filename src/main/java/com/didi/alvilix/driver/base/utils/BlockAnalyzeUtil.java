package com.didi.alvilix.driver.base.utils;

import com.didi.hummer.HummerRender;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.context.HummerContext;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks, when a Hummer page is left, whether it ever showed anything: a page whose script
 * rendered no page, or whose container holds no view, counts as blocked (a blank screen) and is
 * logged and reported with its url.
 */
public class BlockAnalyzeUtil {

    public static final String TAG = "BlockAnalyzeUtil";
    public static final String EVENT_PAGE_BLOCK = "dj_hummer_page_block";

    /** Returns true when the page was blocked, and then reports it. */
    public static boolean analyze(HummerRender render, NavPage page) {
        if (render == null || page == null) {
            return false;
        }
        HummerContext context = render.j();
        boolean noPage = context == null || context.getJsPage() == null;
        boolean noView = context == null || context.getContainer() == null
                || context.getContainer().getChildCount() == 0;
        if (!noPage && !noView) {
            return false;
        }
        PLog.t(TAG, "blocked page " + page.url + ", no page: " + noPage + ", no view: " + noView);
        Map<String, Object> params = new HashMap<>();
        params.put("url", page.url);
        params.put("no_page", noPage ? 1 : 0);
        params.put("no_view", noView ? 1 : 0);
        Omega.trackEvent(EVENT_PAGE_BLOCK, params);
        return true;
    }
}
