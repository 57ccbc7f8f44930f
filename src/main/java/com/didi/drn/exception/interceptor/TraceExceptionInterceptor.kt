/*
 * Each exception request passing through the interceptor chain is logged, its page metadata is
 * read from the container, and the error is classified. It is reported to tracking unless the
 * container state is 3 or -1. A debug record is then built and the debug panel is opened with it.
 * The request's extra JSON is changed in place: pageURL is added to it, and its serialized form
 * goes into both the tracking call and the debug record. The request is always passed on
 * unchanged.
 */
package com.didi.drn.exception.interceptor

import android.net.Uri
import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didi.drn.debugpanel.model.DRNBundleInfo
import com.didi.drn.debugpanel.model.DRNSdkInfo
import com.didi.drn.debugpanel.model.ErrorInfo
import com.didi.drn.debugpanel.model.FatalErrorInfo
import com.didi.drn.exception.type.DRNNetWorkException
import com.didi.drn.exception.type.DRNTimeOutException
import com.didi.drn.exception.type.JavascriptException
import com.didi.drn.util.Logger
import com.didi.drn.util.TrackDataPoint
import com.didi.drn.util.decodeUrl
import com.didi.drn.util.splitUrlAndQuery
import com.didi.drn.util.interceptor.Interceptor
import com.didi.drn.util.interceptor.Response
import com.draberio.bundle.manager.DRNBundleManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import org.json.JSONObject

/**
 * 错误追踪拦截器
 */
class TraceExceptionInterceptor : ExceptionInterceptor {
    private val tag = "TraceException"

    /**
     * 错误追踪拦截器。同时将所有错误向调试面板抛出。
     */
    override fun intercept(chain: Interceptor.Chain<Boolean, ExceptionRequest>): Response<Boolean> {
        val request = chain.request()
        // The message is read once and reused for the compile-failure check and the debug record.
        val errorMessage = request.args.getExceptionOrNull().message
        Logger.logWithTag(tag, "Error Message: $errorMessage")

        val container = request.args.getContainerOrNull()
        // The fallbacks (empty strings, -1 for buildVersion and isLocalBundle) apply only when the
        // container or its page info is null. A missing key in present page info gives the opt*
        // defaults instead: "" for strings, 0 for numbers.
        val url = container?.acquirePageInfo()?.optString("url") ?: ""
        val moduleName = container?.acquirePageInfo()?.optString("moduleName") ?: ""
        val businessVersion = container?.acquirePageInfo()?.optString("businessVersion") ?: ""
        val bundleName = container?.acquirePageInfo()?.optString("bundleName") ?: ""
        val buildVersion = container?.acquirePageInfo()?.optLong("buildVersion") ?: -1L
        val isLocalBundle = container?.acquirePageInfo()?.optInt("isLocalBundle") ?: -1

        // JS 编译失败时删除该 bundle
        if (errorMessage != null && errorMessage.startsWith("Compiling JS failed")) {
            Logger.logWithTag(tag, "deleteBundle: $bundleName")
            DRNBundleManager.cleanBundle(bundleName)
        }

        // The drnNavName query value is the default route for tracking. A JS error can replace it
        // with a non-empty drn_fe_page_name from the extra.
        val drnNavName = Uri.parse(url).getQueryParameter("drnNavName") ?: ""
        var errorSource = ""
        var drnNavNameForTrackError = drnNavName

        when (request.args.getExceptionOrNull()) {
            is JavascriptException -> {
                // The isJsEngineError flag in the extra forces the source "js-engine". Otherwise
                // the exception's own source type is used.
                errorSource =
                    if (request.args.getExtraOrNull()?.optBoolean("isJsEngineError") == true) "js-engine" else request.args.getExceptionOrNull().source.type
                val fePageName =
                    request.args.getExtraOrNull()?.optString("drn_fe_page_name") ?: ""
                if (fePageName.isNotEmpty()) {
                    drnNavNameForTrackError = fePageName
                }

                request.args.getExtraOrNull()?.optString("name")
            }

            is DRNNetWorkException,
            is DRNTimeOutException -> {
                errorSource = "native"
            }

            else -> {
                errorSource = "native"
            }
        }

        // This runs before the extra is serialized below, so both tracking and the debug record
        // include pageURL.
        request.args.getExtraOrNull()?.put("pageURL", url)

        // The decoded nav name is split, and only the first element of the pair is kept. It is
        // used as the route for both tracking and the panel.
        val handleUrl =
            splitUrlAndQuery(decodeUrl(drnNavNameForTrackError)).first
        // With no container the state is 0, which passes the reporting check below.
        val containerState = container?.getContainerState() ?: 0

        // 数据上报
        if (containerState != 3 && containerState != -1) {
            val extra = JSONObject()

            // 引擎状态
            extra.put("engine_state", container?.getCurEngineState() ?: "EMPTY")
            // 是否reload
            extra.put("is_reload", if (container?.getReloadState() == true) 1 else 0)
            // 错误等级 fatal soft
            extra.put(
                "error_level",
                if (request.args.getExtraOrNull()?.optBoolean("isFatal") == true) {
                    "fatal"
                } else {
                    "soft"
                }
            )
            // 错误发生位置
            extra.put("error_location", request.args.getExtraOrNull()?.optString("cause"))

            TrackDataPoint.trackError(
                bundleName,
                businessVersion,
                buildVersion,
                moduleName,
                handleUrl,
                isLocalBundle,
                request.args.getExceptionOrNull().title,
                request.args.getExceptionOrNull().message,
                errorSource,
                if (request.args.getExtraOrNull()?.optBoolean("isFatal") == true) {
                    "fatal"
                } else {
                    "soft"
                },
                request.args.getExtraOrNull()?.toString()
            )
        }

        val errorDebugData = FatalErrorInfo()
        errorDebugData.errorInfo = ErrorInfo().apply {
            sourceType = errorSource
            title = request.args.getExceptionOrNull().title ?: ""
            message = errorMessage ?: ""
            // A stack that is absent or not a ReadableArray becomes an empty list. Its entries are
            // treated as string-to-string maps.
            stack =
                (request.args.getExtraOrNull()?.opt("stack") as? ReadableArray
                    ?: Arguments.createArray()).toArrayList().toList() as List<Map<String, String>>
            extra = request.args.getExtraOrNull()?.toString()
            timestamp = System.currentTimeMillis()
            route = handleUrl
        }
        errorDebugData.bundleInfo = DRNBundleInfo().apply {
            name = bundleName
            version = businessVersion
            build = buildVersion
            this.moduleName = moduleName
            isLocal = isLocalBundle
        }
        errorDebugData.drnSdkInfo = DRNSdkInfo().apply {
            version = "0.7702.2301"
        }

        // This runs for every intercepted error, whatever the container state.
        DebugPanelManager.openOrangeScreen(errorDebugData)

        // The unchanged request goes to the next interceptor, so the Boolean result comes from
        // further down the chain.
        return chain.proceed(request)
    }
}
