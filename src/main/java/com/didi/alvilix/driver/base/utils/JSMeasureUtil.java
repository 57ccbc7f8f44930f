package com.didi.alvilix.driver.base.utils;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * How long a Hummer page took to open, by phase: create (the page's onCreate), load (the bundle),
 * render (from the render start to the page's first render), resume, and the whole from the create
 * start to the end of the first measure. report sends them with the page name as an Omega event;
 * a phase that didn't end is sent as -1. The Hummer pages open one at a time on the main thread.
 */
public class JSMeasureUtil {

    public static final String EVENT_PAGE_MEASURE = "dj_hummer_page_measure";

    private static final JSMeasureUtil INSTANCE = new JSMeasureUtil();

    private long createStart;
    private long createCost = -1;
    private long loadStart;
    private long loadCost = -1;
    private long renderStart;
    private long renderCost = -1;
    private long resumeStart;
    private long resumeCost = -1;
    private long totalCost = -1;

    public static JSMeasureUtil getInstance() {
        return INSTANCE;
    }

    public void onCreateStart(long time) {
        createStart = time;
        createCost = loadCost = renderCost = resumeCost = totalCost = -1;
    }

    public void onCreateEnd() {
        createCost = System.currentTimeMillis() - createStart;
    }

    public void onLoadStart(long time) {
        loadStart = time;
    }

    public void onLoadEnd() {
        loadCost = System.currentTimeMillis() - loadStart;
    }

    public void onRenderStart(long time) {
        renderStart = time;
    }

    public void onRenderEnd() {
        renderCost = System.currentTimeMillis() - renderStart;
    }

    public void onMeasureEnd() {
        totalCost = System.currentTimeMillis() - createStart;
    }

    public void onResumeStart(long time) {
        resumeStart = time;
    }

    public void onResumeEnd() {
        resumeCost = System.currentTimeMillis() - resumeStart;
    }

    public void report(String pageName) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageName);
        params.put("create", createCost);
        params.put("load", loadCost);
        params.put("render", renderCost);
        params.put("resume", resumeCost);
        params.put("total", totalCost);
        Omega.trackEvent(EVENT_PAGE_MEASURE, params);
    }
}
