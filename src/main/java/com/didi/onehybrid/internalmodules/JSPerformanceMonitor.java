/*
 * Declares private string keys for web page metrics: overall performance time, page load, first
 * screen, DNS, TCP timings, DOM and URL. All follow the lowercase naming the existing comment asks
 * for.
 */
package com.didi.onehybrid.internalmodules;

public class JSPerformanceMonitor {
    private static final String performanceTimeKey = "pub_fusion_web_performance_time_bt";

    // web体验指标字段，注意都是小写，避免使用大写
    private final static String pageLoadTimeKey = "fusion_page_load_time";
    private final static String firstScreenTimeKey = "fusion_first_screen_time";
    private final static String dnsKey = "fusion_dns";
    private final static String ttcpKey = "fusion_ttcp";
    private final static String tcpKey = "fusion_tcp";
    private final static String domKey = "fusion_dom";
    private final static String urlKey = "fusion_url";
}
