/*
 * Holds helpers for the DRN page runtime: wrapping a Context in a language, finding the Activity
 * behind a View, reading URL query values, building trace JSON, sending render-trace events and
 * telling bundle paths apart by substring. The only shared state is illegalPageTraceIds. Trace ids
 * added through addIllegalPageMap2 make reportRenderTrace drop every event for that id until
 * removeIllegalPageMap2 takes the id out again.
 */
package com.didi.drn.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.didi.drn.DRNEngine
import com.didichuxing.security.safecollector.WsgSecInfo
import org.json.JSONObject
import java.util.Locale

object Utils {
    /** The object itself, for callers that reach it as Utils.instance. */
    val instance: Utils get() = this

    @JvmField
    val illegalPageTraceIds: MutableSet<String> = HashSet()

    fun addIllegalPageMap2(traceId: String) {
        Logger.logMessage("addIllegalPageMap() called with: traceId = $traceId")
        illegalPageTraceIds.add(traceId)
    }

    fun removeIllegalPageMap2(traceId: String) {
        Logger.logMessage("removeIllegalPageMap() called with: traceId = $traceId")
        illegalPageTraceIds.remove(traceId)
    }

    /**
     * Returns null only for a null base. An empty code, a tag with no language part, or any
     * exception gives back newBase unchanged.
     */
    fun wrapContextWithLanguage(newBase: Context?, languageCode: String): Context? {
        if (newBase == null) {
            return null
        }
        if (TextUtils.isEmpty(languageCode)) {
            return newBase
        }
        return try {
            val newLocale = Locale.forLanguageTag(languageCode)
            // An ill-formed tag, or "und", parses to a Locale with an empty language, so no
            // override is applied.
            if (newLocale.language.isEmpty()) {
                return newBase
            }

            // Copies the current configuration so that only the locale changes. For example,
            // "zh-CN" yields a context whose resources resolve for zh_CN.
            val configuration = Configuration(newBase.resources.configuration)
            configuration.setLocale(newLocale)
            newBase.createConfigurationContext(configuration)
        } catch (exception: Exception) {
            newBase
        }
    }

    fun reportRenderTrace(
        event: String,
        traceId: String,
        result: String?,
        duration: Long?,
        timeOnPage: Long,
        bundleName: String,
        moduleName: String,
        isLocal: Int?,
        pageInfo: JSONObject
    ) {
        // Skips the event for an empty trace id and for ids marked illegal, so nothing is logged
        // or tracked for them.
        if (traceId.isNotEmpty() && !illegalPageTraceIds.contains(traceId)) {
            Logger.logMessage(
                "drnRenderTrace event is " + event +
                    " , traceId = " + traceId +
                    ", timeOnPage = " + timeOnPage +
                    ", result = " + result +
                    ", duration = " + duration +
                    ", bundleName = " + bundleName +
                    ", moduleName = " + moduleName +
                    ", isLocal = " + isLocal +
                    ", pageInfo = " + pageInfo
            )
            val params: MutableMap<String, Any> = HashMap()
            params["drn_version"] = "0.7702.2301"
            params["drn_event"] = event
            params["drn_trace_id"] = traceId
            params["drn_time_on_page"] = timeOnPage
            params["drn_bundle_name"] = bundleName
            params["drn_page_name"] = moduleName
            // Sent as a JSON string, not as a nested object.
            params["drn_page_info"] = pageInfo.toString()
            // The optional fields are added only when they are non-null, so the receiver sees a
            // missing key rather than a null value.
            if (result != null) {
                params["drn_result"] = result
            }
            if (duration != null) {
                params["drn_duration"] = duration
            }
            if (isLocal != null) {
                params["drn_is_local"] = isLocal
            }
            DRNEngine.traceImpl.trackEvent("tech_drn_render_trace", params)
        }
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity. This check sits inside the loop
     * because Activity is itself a ContextWrapper. If the chain ends in a non-wrapper context
     * first, the result is null.
     */
    fun View.findActivity(): Activity? {
        var context: Context = this.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    /**
     * Returns "" for a null or empty url, an empty key, a missing parameter or a parse failure, so
     * an absent key looks the same as an empty value. Uri.getQueryParameter throws for opaque URIs
     * such as "mailto:x", which the catch turns into "".
     */
    fun getUrlQueryParam(url: String?, key: String): String {
        if (url.isNullOrEmpty() || key.isEmpty()) {
            return ""
        }
        try {
            val uri = Uri.parse(url)
            return uri.getQueryParameter(key) ?: ""
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * The reload, background, ov and pm keys are always written. Each optional argument adds its
     * key only when it is non-null.
     */
    fun buildTraceInfo(reload: Int, background: Int, errorMsg: String? = null, bundleType: Int? = null, engineState: Int? = null, onBackPressedResult: Boolean? = null): JSONObject {
        var trace = JSONObject()
        trace.put("reload", reload)
        trace.put("background", background)
        trace.put("ov", WsgSecInfo.k0())
        trace.put("pm", WsgSecInfo.c0())
        if (errorMsg != null) {
            trace.put("error_msg", errorMsg)
        }
        if (bundleType != null) {
            trace.put("bundleType", bundleType)
        }
        if(onBackPressedResult != null){
            trace.put("backPressedResult", onBackPressedResult)
        }
        if(engineState != null){
            // engine state codes: 0 new, 1 preload, 2 business preload, 3 reuse
            trace.put("engineState", when (engineState) {
                0 -> "NEW_CREATE"
                1 -> "PRELOAD"
                2 -> "PRELOAD_BIZ"
                3 -> "REUSE"
                else -> "UNKNOWN"
            })
        }
        return trace
    }

    fun isDrnBaseBundle(bundlePath: String): Boolean {
        // This is a plain substring test, so a path containing "drn-base-dependency-third-party"
        // also counts as a base bundle.
        return bundlePath.contains("drn-base") || bundlePath.contains("drn_base")
    }

    fun isBundlePathMatching(bundlePath: String, bundleName: String): Boolean {
        // An empty bundleName matches every path, because every string contains "".
        return bundlePath.contains(bundleName)
    }

    fun isDrnBaseDependencyThirdParty(bundlePath: String): Boolean {
        return bundlePath.contains("drn-base-dependency-third-party")
    }

    fun isDevUrl(url: String): Boolean {
        if (url.isEmpty()) {
            return false
        }
        try {
            val uri = Uri.parse(url)
            // Only an exact path of "/dev" matches. "/dev/" and "/dev/x" do not.
            return uri.path == "/dev"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
