/*
 * Builds analytics parameter maps and sends them as Omega events, only when
 * DebugPanelManager.isNeedReportTrack() allows it. Most public methods start from buildParams,
 * which always stamps a fixed drn_version and adds only the common fields that are non-null, then
 * add their own keys and send under a fixed event ID. trackNativeError builds its map directly and
 * so carries neither drn_version nor the common fields. The methods differ on missing values: some
 * omit keys, others write defaults such as -1, an empty string or "fail".
 */
package com.didi.drn.util

import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didichuxing.omega.sdk.Omega
import org.json.JSONObject
import java.util.HashMap

internal object TrackDataPoint {

    /**
     * A null argument leaves its key out entirely, because the map's values are non-null; drnType
     * is "engine", "page" or null depending on the caller.
     */
    private fun buildParams(
        drnType: String?,
        drnEvent: String?,
        drnBundleName: String?,
        drnPageName: String?,
        drnIsLocal: Int?,
        drnBundleVersion: String?,
        drnBuildVersion: Long?,
        drnDuration: Long?
    ): MutableMap<String, Any> {
        val paramsMap = HashMap<String, Any>()
        paramsMap["drn_version"] = "0.7702.2301"
        drnType?.let {
            paramsMap["drn_type"] = it
        }
        drnEvent?.let {
            paramsMap["drn_event"] = it
        }
        drnBundleName?.let {
            paramsMap["drn_bundle_name"] = it
        }
        drnPageName?.let {
            paramsMap["drn_page_name"] = it
        }
        drnIsLocal?.let {
            paramsMap["drn_is_local"] = it
        }
        drnBundleVersion?.let {
            paramsMap["drn_bundle_version"] = it
        }
        drnBuildVersion?.let {
            paramsMap["drn_build_version"] = it
        }

        drnDuration?.let {
            paramsMap["drn_duration"] = it
        }
        return paramsMap
    }

    // 记录引擎的事件
    fun trackEngineEvent(
        drnEvent: String = "",
        drnResult: Boolean? = null,
        drnErrorMsg: String? = null,
        drnDuration: Long? = null,
        drnBundleName: String? = null,
        drnBundleVersion: String? = null,
        drnPageName: String? = null,
        drnBuildVersion: Long? = null,
    ) {
        // drnEvent defaults to "" rather than null, so drn_event is always present, possibly
        // empty.
        val paramsMap =
            buildParams(null, drnEvent, drnBundleName, drnPageName, null, drnBundleVersion, drnBuildVersion, drnDuration)
        // A null result omits the key; true and false map to "success" and "fail".
        drnResult?.let {
            paramsMap["drn_result"] = if (it) "success" else "fail"
        }
        drnErrorMsg?.let {
            paramsMap["drn_error_msg"] = it
        }
        trackEvent("tech_drn_engine", paramsMap)
    }

    // 记录引擎性能相关数据
    fun trackPerformance(
        drnEvent: String = "",
        drnResult: Boolean? = null,
        drnDuration: Long = -1L,
        drnBundleName: String = "",
        drnFrom: String? = null,
        drnBundleVersion: String = "",
        drnBuildVersion: Long = -1L,
        drnPageName: String = "",
        drnIsLocal: Int = -1,
        drnBundleType: Int = 1,
        drnSubpackageName: String = "",
        drnBundleDeps: JSONObject?
    ) {
        // The defaults here are non-null, so every common key is written; for example, an
        // unsupplied duration and drnIsLocal both appear as -1.
        val paramsMap =
            buildParams("engine", drnEvent, drnBundleName, drnPageName, drnIsLocal, drnBundleVersion, drnBuildVersion, drnDuration)

        // An empty or null source is left out rather than sent as "".
        if (!drnFrom.isNullOrEmpty()) {
            paramsMap["drn_from"] = drnFrom
        }
        // Both null and false are reported as "fail".
        paramsMap["drn_result"] = if (drnResult == true) "success" else "fail"
        paramsMap["drn_bundle_type"] = drnBundleType
        paramsMap["drn_subpackage_name"] = drnSubpackageName
        // Null dependencies are sent as an empty string, so the key is always present.
        paramsMap["drn_bundle_deps"] = drnBundleDeps?.toString() ?: ""
        trackEvent("tech_drn_performance", paramsMap)
    }

    fun trackError(
        drnBundleName: String = "",
        drnBundleVersion: String = "",
        drnBuildVersion: Long = -1L,
        drnPageName: String = "",
        drnFePageName: String,
        drnIsLocal: Int = -1,
        drnErrorTitle: String? = "",
        drnErrorMsg: String? = "",
        drnErrorType: String = "",
        drnErrorLevel: String = "",
        drnErrorExtra: String? = ""
    ) {
        // Type, event and duration are passed as null, so error events carry no drn_type,
        // drn_event or drn_duration keys.
        val paramsMap = buildParams(
            null,
            null,
            drnBundleName,
            drnPageName,
            drnIsLocal,
            drnBundleVersion,
            drnBuildVersion,
            null
        )
        paramsMap["drn_fe_page_name"] = drnFePageName
        // Nullable error texts are coerced to "", so these keys are always present.
        paramsMap["drn_error_title"] = drnErrorTitle ?: ""
        paramsMap["drn_error_msg"] = drnErrorMsg ?: ""
        paramsMap["drn_error_type"] = drnErrorType
        paramsMap["drn_error_level"] = drnErrorLevel
        paramsMap["drn_error_extra"] = drnErrorExtra ?: ""
        trackEvent("tech_drn_error", paramsMap)
    }

    fun trackNativeError(errorMsg: String, errorTitle: String, errorType: String, extra: JSONObject) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["error_msg"] = errorMsg
        paramsMap["error_title"] = errorTitle
        paramsMap["error_type"] = errorType
        paramsMap["extra"] = extra.toString()
        trackEvent("tech_drn_na_error", paramsMap)
    }

    /**
     * Events are dropped silently when reporting is switched off.
     */
    private fun trackEvent(eventId: String, params: Map<String, Any>) {
        if (!DebugPanelManager.isNeedReportTrack()) {
            return
        }
        Omega.trackEvent(eventId, params)
    }

    /**
     * Shares the tech_drn_performance event ID with trackPerformance, with drn_type "page" instead
     * of "engine" telling the two apart.
     */
    fun trackPagePerformance(
        drnEvent: String,
        drnDuration: Long? = null,
        drnBundleName: String,
        drnFrom: String? = null,
        drnBundleVersion: String? = null,
        drnBuildVersion: Long? = null,
        drnResult: String? = null,
        drnPageName: String,
        drnIsLocal: Int? = null,
        drnFcpDetail: JSONObject? = null,
        drnExtra: String? = null
    ) {
        val paramsMap =
            buildParams(
                "page",
                drnEvent,
                drnBundleName,
                drnPageName,
                drnIsLocal,
                drnBundleVersion,
                drnBuildVersion,
                drnDuration
            )
        // Same rule as in trackPerformance: only a non-empty source is sent.
        drnFrom?.let {
            if (it.isNotEmpty()) {
                paramsMap["drn_from"] = drnFrom
            }
        }

        // The result string is sent unchanged; unlike trackPerformance, a null result is omitted
        // rather than turned into "fail".
        drnResult?.let {
            paramsMap["drn_result"] = drnResult
        }

        drnFcpDetail?.let {
            paramsMap["drn_fcp_detail"] = it.toString()
        }

        drnExtra?.let {
            paramsMap["drn_extra"] = it
        }

        trackEvent("tech_drn_performance", paramsMap)
    }
}
