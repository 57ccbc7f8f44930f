/*
 * Receives page timing data from JavaScript, turns it into phase durations stored on the shared
 * render info, and sends two tracking events. sendPerformance first reads the navigation timing
 * JSON and fills the render info. It then builds the first event from those stored values. Next it
 * adds app and web view start times and extra tracker params to the same JSON object, and sends
 * that as the second event. The shared hit counter feeds both events and is reset to zero only
 * after both have been sent.
 */
package com.didi.onehybrid.internalmodules

import android.webkit.JavascriptInterface
import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.util.trackEvent
import com.didi.onehybrid.util.log.FusionLog
import org.json.JSONArray
import org.json.JSONObject

class PerformanceModule(
    private val runtimeInfo: FusionRuntimeInfo, private val settingSupervisor: FusionSettingSupervisor
) {

    private val logTag = "PerformanceModule"

    /**
     * Runs on the WebView's JavaScript bridge thread, not the main thread. result is a JSON object
     * of navigation timing fields, and fcp is a JSON array whose first entry may carry startTime.
     * Any parse or runtime failure is caught and only printed.
     */
    @JavascriptInterface
    fun sendPerformance(url:String,result: String,fcp:String, timeOrigin: Long) {
        FusionLog.logWithTag(logTag, "url is  " + url)
        try {
            val performanceObj = JSONObject(result)
            FusionLog.logWithTag(logTag, performanceObj.toString())

            val renderInfo = runtimeInfo.getRenderInfo()
            // optLong yields 0 for a missing or non-numeric key, so an absent field makes the
            // differences below come out zero-based or negative instead of failing.
            val navigationStart: Long = performanceObj.optLong("navigationStart")
            val redirectStart: Long = performanceObj.optLong("redirectStart")
            val redirectEnd: Long = performanceObj.optLong("redirectEnd")
            val fetchStart: Long = performanceObj.optLong("fetchStart")
            val domainLookupStart: Long = performanceObj.optLong("domainLookupStart")
            val domainLookupEnd: Long = performanceObj.optLong("domainLookupEnd")
            val connectStart: Long = performanceObj.optLong("connectStart")
            val connectEnd: Long = performanceObj.optLong("connectEnd")
            val requestStart: Long = performanceObj.optLong("requestStart")
            val responseStart: Long = performanceObj.optLong("responseStart")
            val responseEnd: Long = performanceObj.optLong("responseEnd")
            val domLoading: Long = performanceObj.optLong("domLoading")
            val domContentLoadedEventEnd: Long =
                performanceObj.optLong("domContentLoadedEventEnd")
            val domComplete: Long = performanceObj.optLong("domComplete")
            val domInteractive: Long = performanceObj.optLong("domInteractive")
            val loadEventStart: Long = performanceObj.optLong("loadEventStart")
            val loadEventEnd: Long = performanceObj.optLong("loadEventEnd")
            // Each duration is an end stamp minus a start stamp. For example, domainLookupStart
            // 1050 and navigationStart 1000 give a before-DNS time of 50.
            renderInfo.setBeforeDnsTime(domainLookupStart - navigationStart)
            renderInfo.setDnsTime(domainLookupEnd - domainLookupStart)
            renderInfo.setTcpTime(connectEnd - connectStart)
            renderInfo.setFirstByteTime(responseStart - requestStart)
            renderInfo.setResponseTime(responseEnd - responseStart)
            renderInfo.setDomParseTime(domInteractive - responseEnd)
            renderInfo.setDomContentLoadedTime(domContentLoadedEventEnd - domInteractive)
            renderInfo.setResourceLoadTime(loadEventStart - domContentLoadedEventEnd)
            renderInfo.setDomReadyTime( domContentLoadedEventEnd - navigationStart)
            // The total is measured from fetchStart, not navigationStart, so time spent before the
            // fetch is left out.
            renderInfo.setLoadTotalTime(loadEventStart - fetchStart)

            val trackMap: MutableMap<String, Any?> = HashMap()
            trackMap["fk_url"] = url

            val isOfflineUrl = settingSupervisor.isOfflineUrl(url)
            // 0 means the URL is not an offline URL, 1 means an offline URL with at least one hit
            // counted, and 2 means an offline URL with no hits.
            var offLine = 0

            if (isOfflineUrl && runtimeInfo.getHitCount().get() > 0) {
                offLine = 1
            }
            if (isOfflineUrl && runtimeInfo.getHitCount().get() <= 0) {
                offLine = 2
            }
            trackMap["fk_is_offline"] = offLine
            // These read back the values just stored, so they must stay after the setters above.
            trackMap["fk_load_total"] = renderInfo.getLoadTotalTime()
            trackMap["fk_redirect"] = (redirectEnd - redirectStart)
            trackMap["fk_cache"] = (domainLookupStart - fetchStart)
            trackMap["fk_dns"] = renderInfo.getDnsTime()
            trackMap["fk_tcp"] = renderInfo.getTcpTime()
            trackMap["fk_first_byte"] = renderInfo.getFirstByteTime()
            trackMap["fk_response"] = renderInfo.getResponseTime()
            trackMap["fk_dom_total"] = (domComplete-domLoading)
            trackMap["fk_load_event"] = (loadEventEnd - loadEventStart)
            trackMap["fk_hit_count"] = runtimeInfo.getHitCount().get()
            FusionLog.logWithTag(logTag, "track args " + trackMap)
            trackEvent("tech_fusion_web_performace", trackMap)

            //  打点信息
            val appLaunchMap: MutableMap<String, Any?> = HashMap()
            // JSONArray throws if fcp is not an array. The catch then skips the second event and
            // the counter reset, although the first event has already been sent.
            val fcpArray = JSONArray(fcp)
            val fcpObj = fcpArray.optJSONObject(0)
            // -1 marks a missing first entry or a missing startTime.
            val fcpStartTime: Long = fcpObj?.optLong("startTime", -1L) ?: -1L
            appLaunchMap["url"] = url
            appLaunchMap["is_offline"] = offLine
            appLaunchMap["hit_count"] = runtimeInfo.getHitCount().get()
            appLaunchMap["launch_state"] = FusionEngine.getAppRuntimeInfoDelegate().launchState

            appLaunchMap["login_state"] = FusionEngine.getAppRuntimeInfoDelegate().loginState
            appLaunchMap["net_state"] = FusionEngine.getAppRuntimeInfoDelegate().netState
            val demoteConfig = FusionEngine.getAppRuntimeInfoDelegate().dchn
            appLaunchMap["dchn"] = demoteConfig
            val fcpTraceId = FusionEngine.getAppRuntimeInfoDelegate().behaviorId
            appLaunchMap["behavior_id"] = fcpTraceId
            // The parsed timing object is reused and extended, so the metrics string holds both
            // the browser timings and these native start times.
            performanceObj.put("cold_t", FusionEngine.getAppRuntimeInfoDelegate().coldStartTime)
            performanceObj.put("warm_t", FusionEngine.getAppRuntimeInfoDelegate().warmStartTime)
            performanceObj.put("wv_init_start_t", runtimeInfo.getRenderInfo().getWebViewInitStartTime())
            performanceObj.put("openurl_t", FusionEngine.getAppRuntimeInfoDelegate().openUrlTime)
            performanceObj.put(
                "wv_loadrequest_start_t",
                runtimeInfo.getRenderInfo().getLoadRequestStartTime()
            )
            performanceObj.put("fcp_t", fcpStartTime)
            performanceObj.put("timeOrigin", timeOrigin)
            performanceObj.put("pageOnCreateTime", runtimeInfo.getRenderInfo().getPageOnCreateTime())
            performanceObj.put("webviewCreateTime", runtimeInfo.getRenderInfo().getWebViewCreateTime())
            performanceObj.put("assemblerInitTime", runtimeInfo.getRenderInfo().getAssemblerInitTime())
            val extraPerformance: Map<String, String> = FusionEngine.getAppRuntimeInfoDelegate().trackerParamMap
            if (extraPerformance.isNotEmpty()) {
                val extraIt: Iterator<Map.Entry<String, String>> =
                    FusionEngine.getAppRuntimeInfoDelegate().trackerParamMap.entries.iterator()
                // put replaces existing keys, so a tracker param with the same name as a timing
                // field overwrites that field.
                while (extraIt.hasNext()) {
                    val (key, value) = extraIt.next()
                    performanceObj.put(key, value)
                }
            }
            appLaunchMap["metrics"] = performanceObj.toString()
            trackEvent("tech_na_web_performace", appLaunchMap)
            // After this event the hit counter is set to zero, so hits are counted afresh for the
            // next report.
            FusionLog.logWithTag(logTag, "launchApp args $appLaunchMap")
            //  打点完成，重置埋点信息
            runtimeInfo.getHitCount().set(0)
            FusionLog.logWithTag(logTag, runtimeInfo.getRenderInfo().toString() + " offline is " + offLine)
        } catch (t: Throwable) {
            // Only printed, so no event is sent for the failing step or any step after it.
            t.printStackTrace()
        }
    }

}
