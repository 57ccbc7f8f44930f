package com.didi.onehybrid.devmode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What one page's container learns while the page runs: the page's URL and when it began loading,
 * the render timings the page reports, how long the web view and its assembly took, how many
 * resources came from a cache, where each resource was served from, the bridge callbacks sent back
 * to the page and the URLs whose bridge calls were refused. A page's assembler keeps one.
 */
public class FusionRuntimeInfo {

    private final long createTime = System.currentTimeMillis();
    private final PageInfo pageInfo = new PageInfo();
    private final Performance performance = new Performance();
    private final RenderInfo renderInfo = new RenderInfo();
    private final AtomicInteger hitCount = new AtomicInteger();
    private final Map<String, Integer> resourceSources = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
    private final List<String> rejectedBridgeUrls = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> bridgeCallbacks = Collections.synchronizedList(new ArrayList<String>());
    private final AtomicInteger urlOverrideCount = new AtomicInteger();

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public RenderInfo getRenderInfo() {
        return renderInfo;
    }

    public Performance getPerformance() {
        return performance;
    }

    /** Resources of the page served from a cache or an offline bundle. */
    public AtomicInteger getHitCount() {
        return hitCount;
    }

    /** The page starts loading {@code url}: the page info follows it from now. */
    public void updateUrl(String url) {
        pageInfo.url = url;
        pageInfo.loadTime = System.currentTimeMillis();
    }

    /** The page went on to another web URL by itself. */
    public void onUrlOverride() {
        urlOverrideCount.incrementAndGet();
    }

    public void recordRejectedBridgeUrl(String url) {
        rejectedBridgeUrls.add(url);
    }

    /** Where a resource of the page came from (the source of its web resource). */
    public void recordResourceSource(String url, int source) {
        if (url != null) {
            resourceSources.put(url, source);
        }
    }

    public void recordBridgeCallback(String traceId, String message) {
        bridgeCallbacks.add(traceId + ": " + message);
    }

    @Override
    public String toString() {
        return "FusionRuntimeInfo(url=" + pageInfo.url + ", hitCount=" + hitCount.get()
                + ", urlOverrides=" + urlOverrideCount.get() + ", resourceSources=" + resourceSources
                + ", rejectedBridgeUrls=" + rejectedBridgeUrls + ", bridgeCallbacks=" + bridgeCallbacks
                + ", " + renderInfo + ")";
    }

    /** The page shown: its URL and when it began loading (ms since the epoch, 0 before). */
    public static class PageInfo {
        private volatile String url;
        private volatile long loadTime;

        public String getUrl() {
            return url;
        }

        public long getLoadTime() {
            return loadTime;
        }
    }

    /** How long building the page's web view and its container took, and when assembly began. */
    public static class Performance {
        private long webViewCreateCost;
        private long assembleCost;
        private long assembleStartTs;

        public long getWebViewCreateCost() {
            return webViewCreateCost;
        }

        public void setWebViewCreateCost(long webViewCreateCost) {
            this.webViewCreateCost = webViewCreateCost;
        }

        public long getAssembleCost() {
            return assembleCost;
        }

        public void setAssembleCost(long assembleCost) {
            this.assembleCost = assembleCost;
        }

        public long getAssembleStartTs() {
            return assembleStartTs;
        }

        public void setAssembleStartTs(long assembleStartTs) {
            this.assembleStartTs = assembleStartTs;
        }
    }

    /**
     * The page's render timings (ms): the phases worked out from the page's navigation timing, and
     * the container's own marks (page created, web view set up, loading requested).
     */
    public class RenderInfo {
        private long beforeDnsTime;
        private long dnsTime;
        private long tcpTime;
        private long firstByteTime;
        private long responseTime;
        private long domParseTime;
        private long domContentLoadedTime;
        private long resourceLoadTime;
        private long domReadyTime;
        private long loadTotalTime;

        public void setBeforeDnsTime(long beforeDnsTime) {
            this.beforeDnsTime = beforeDnsTime;
        }

        public void setDnsTime(long dnsTime) {
            this.dnsTime = dnsTime;
        }

        public long getDnsTime() {
            return dnsTime;
        }

        public void setTcpTime(long tcpTime) {
            this.tcpTime = tcpTime;
        }

        public long getTcpTime() {
            return tcpTime;
        }

        public void setFirstByteTime(long firstByteTime) {
            this.firstByteTime = firstByteTime;
        }

        public long getFirstByteTime() {
            return firstByteTime;
        }

        public void setResponseTime(long responseTime) {
            this.responseTime = responseTime;
        }

        public long getResponseTime() {
            return responseTime;
        }

        public void setDomParseTime(long domParseTime) {
            this.domParseTime = domParseTime;
        }

        public void setDomContentLoadedTime(long domContentLoadedTime) {
            this.domContentLoadedTime = domContentLoadedTime;
        }

        public void setResourceLoadTime(long resourceLoadTime) {
            this.resourceLoadTime = resourceLoadTime;
        }

        public void setDomReadyTime(long domReadyTime) {
            this.domReadyTime = domReadyTime;
        }

        public void setLoadTotalTime(long loadTotalTime) {
            this.loadTotalTime = loadTotalTime;
        }

        public long getLoadTotalTime() {
            return loadTotalTime;
        }

        /** When the page's runtime info was made, with the page (ms since the epoch). */
        public long getPageOnCreateTime() {
            return createTime;
        }

        /** When the assembler began setting up the web view (ms since the epoch). */
        public long getWebViewInitStartTime() {
            return performance.assembleStartTs;
        }

        /** How long making the web view took. */
        public long getWebViewCreateTime() {
            return performance.webViewCreateCost;
        }

        /** How long assembling the page's container took. */
        public long getAssemblerInitTime() {
            return performance.assembleCost;
        }

        /** When the page's URL was asked to load (ms since the epoch). */
        public long getLoadRequestStartTime() {
            return pageInfo.loadTime;
        }

        @Override
        public String toString() {
            return "RenderInfo(beforeDns=" + beforeDnsTime + ", dns=" + dnsTime + ", tcp=" + tcpTime
                    + ", firstByte=" + firstByteTime + ", response=" + responseTime + ", domParse=" + domParseTime
                    + ", domContentLoaded=" + domContentLoadedTime + ", resourceLoad=" + resourceLoadTime
                    + ", domReady=" + domReadyTime + ", loadTotal=" + loadTotalTime
                    + ", webViewCreate=" + performance.webViewCreateCost + ", assemble=" + performance.assembleCost + ")";
        }
    }
}
