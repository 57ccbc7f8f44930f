/*
 * Scans request URLs for sensitive query parameters and reports each offending path once as an
 * analytics event. applyValues rebuilds two rule sets from semicolon-separated config strings:
 * parameter names, matched exactly or as a prefix or suffix, and regular expressions searched in
 * parameter values. TraceInterceptor passes every OkHttp request URL to traceUrl, which checks
 * each query parameter and calls reportSensitiveParam on the first hit. That call records the path
 * in tracedPaths, so later URLs with the same path are skipped.
 */
package com.didiglobal.carrot.interceptor

import android.text.TextUtils
import com.didichuxing.omega.sdk.Omega
import com.didiglobal.carrot.util.Logger
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.regex.Pattern
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

object CarrotSensitiveParamTrace : CarrotBaseModule() {
    override var apolloName: String = "fusion_url_sensitive_param"

    override fun defaultValues(): Map<String, Any> = mapOf("param_key" to "", "param_value" to "")

    override var apolloAlias: String = "tech_sensitive_param_monitor"

    /**
     * Copy-on-write collections let applyValues replace rules while concurrent requests iterate
     * them.
     */
    private val sensitiveParams: MutableSet<String> = CopyOnWriteArraySet()
    private val sensitivePatterns: MutableList<Pattern> = CopyOnWriteArrayList()

    /**
     * applyValues does not clear this set, so a path that has been reported stays suppressed after
     * a config change.
     */
    private val tracedPaths: MutableSet<String> = CopyOnWriteArraySet()

    override fun applyValues(values: Map<String, Any>) {
        // Rules are cleared first, so when the module is not allowed both sets stay empty and
        // traceUrl returns at once.
        sensitiveParams.clear()
        sensitivePatterns.clear()
        if (allowed.get()) {
            // Empty segments from leading, trailing or doubled semicolons are dropped, and an
            // invalid regex makes Pattern.compile throw out of this method.
            sensitiveParams.addAll((values["param_key"] as String).split(";").filter { it.isNotEmpty() })
            (values["param_value"] as String).split(";").filter { it.isNotEmpty() }.forEach {
                sensitivePatterns.add(Pattern.compile(it))
            }
        }
    }

    fun traceUrl(url: String) {
        if (sensitiveParams.isEmpty() && sensitivePatterns.isEmpty()) {
            return
        }

        if (TextUtils.isEmpty(url)) {
            return
        }

        // Only the first '?' separates the path from the query, and a URL that ends in '?' is
        // ignored.
        val divider: Int = url.indexOf("?")
        if (divider < 0) {
            return
        }
        if (url.length <= divider + 1) {
            return
        }
        val path = url.substring(0, divider)
        var paramStr: String = url.substring(divider + 1)

        if (tracedPaths.contains(path)) {
            return
        }

        // forEach is inline, so each return below exits traceUrl itself after one report, not just
        // the current parameter.
        paramStr.split("&").forEach {
            // A parameter without '=' gives a one-element list, so only its name is checked;
            // "a=b=c" gives "b" as the value tested by the patterns.
            val param: List<String> = it.split("=")
            if (param.isNotEmpty()) {
                if (sensitiveParams.contains(param[0])) {
                    reportSensitiveParam(path, paramStr)
                    return
                } else {
                    for (s in sensitiveParams) {
                        // With the key "token", names such as "tokenId" or "accessToken" also
                        // match.
                        if (param[0].startsWith(s) || param[0].endsWith(s)) {
                            reportSensitiveParam(path, paramStr)
                            return
                        }
                    }
                }

                if (param.size >= 2) {
                    for (pattern in sensitivePatterns) {
                        // find() matches anywhere in the raw value, which is not URL-decoded here.
                        val matcher = pattern.matcher(param[1])
                        if (matcher.find()) {
                            reportSensitiveParam(path, paramStr)
                            return
                        }
                    }
                }
            }
        }
        Logger.debug(getTag(), "not found sensitive param int url:$url")
    }

    fun reportSensitiveParam(path: String, paramStr: String) {
        Logger.debug(getTag(), "found sensitive param int url:$path?$paramStr")
        val params = HashMap<String, Any?>()
        params["path"] = path
        params["param"] = paramStr
        params["from"] = 2
        Omega.trackEvent(apolloAlias, params)
        tracedPaths.add(path)
    }

    class TraceInterceptor : Interceptor {
        /**
         * Tracing errors are logged and swallowed, so the request always proceeds unchanged.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request: Request = chain.request()
            try {
                traceUrl(request.url.toString())
            } catch (e: Exception) {
                Logger.error("SensitiveParamTrace", "error:", e)
            }
            return chain.proceed(request)
        }
    }
}
