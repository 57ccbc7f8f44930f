/*
 * Chain item that handles page lifecycle side work for a hybrid WebView. When caching is on, it
 * blocks network images while a page loads. It injects a window.FKMetrics object describing the
 * page and the app runtime. Once per page, it asks the page to send its performance timings two
 * seconds after loading finishes. The performanceReported flag is reset in onPageStarted and
 * claimed in onPageFinished, so each page start allows one report. It also finishes the hosting
 * activity when the render process dies, and loads URLs the supervisor marks offline in the same
 * view.
 */
package com.didi.onehybrid.business.function

import android.graphics.Bitmap

import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IRenderProcessGoneDetail
import com.didi.onehybrid.api.wrapper.IValueCallback
import com.didi.onehybrid.business.defaultimpl.DefaultAppRuntimeInfoDelegate
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog
import com.didichuxing.omega.sdk.Omega
import org.json.JSONObject

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class OthersItem(
    private val context: FusionSettingSupervisor,
    private val fusionRuntimeInfo: FusionRuntimeInfo
) : FunctionItem() {

    private val tag = "OthersItem"

    /**
     * 页面加载过程中最多再注入几次FKMetrics
     */
    private val remainingRetries: AtomicInteger = AtomicInteger(5)

    private val performanceReported: AtomicBoolean = AtomicBoolean(false)

    override fun onPageFinished(view: IWebView?, url: String?) {
        // Network images are blocked in onPageStarted and unblocked here, but only when caching is
        // enabled.
        if (context.isCacheEnabled() && view != null) {
            view.getWebSettings()?.setBlockNetworkImage(false)
        }
        // compareAndSet lets only the first onPageFinished after a page start schedule the report,
        // even if the callback fires more than once.
        if (performanceReported.compareAndSet(false,true)) {
            // The 2000 ms delay comes before the page's timing and first-contentful-paint entries
            // are read. The url goes through JSONObject.quote so it forms a valid JS string
            // literal; a null url becomes the text null.
            view?.getView()?.postDelayed(object :Runnable{
                override fun run() {
                    try {
                        view?.let {
                            it.evaluateJavascript("javascript:andfusion.sendPerformance(${JSONObject.quote(url.toString())},JSON.stringify(window.performance.timing),JSON.stringify(window.performance.getEntriesByName('first-contentful-paint')),window.performance.timeOrigin)",object :IValueCallback<String>{
                                override fun getOriginal(): Any? {
                                    return "null"
                                }

                                override fun onReceiveValue(value: String) {
                                    // After the page answers, the default delegate is installed,
                                    // which stops the retries in onProgressChanged3.
                                    FusionEngine.setAppRuntimeInfoDelegate(DefaultAppRuntimeInfoDelegate.instance)
                                }
                            })
                        }
                    }catch (e:Throwable){
                        e.printStackTrace()
                    }
                }
            },2000)

            // Uses the URL stored in fusionRuntimeInfo rather than the url parameter.
            Util.runJavascript(view, buildMetricsScript(fusionRuntimeInfo.getPageInfo().getUrl()))
            FusionLog.logWithTag(tag, "FKMetrics load.....,onPageFinished")
        }
        super.onPageFinished(view, url)
    }
    override fun onPageStarted(view: IWebView?, url: String?, favicon: Bitmap?) {
        if (context.isCacheEnabled() && view != null) {
            view.getWebSettings()?.setBlockNetworkImage(true)
        }
        // Clears the flag so the next onPageFinished may report again.
        performanceReported.set(false)
        Util.runJavascript(view, buildMetricsScript(url))
        url?.let {
            fusionRuntimeInfo.updateUrl(it)
        }
        super.onPageStarted(view, url, favicon)
    }

    override fun onProgressChanged3(view: IWebView?, newProgress: Int) {
        super.onProgressChanged3(view, newProgress)
        // Re-injects FKMetrics while the installed delegate is not the default one. This happens
        // at most five times per OthersItem, because the counter is only ever decremented.
        if (FusionEngine.getAppRuntimeInfoDelegate() !is DefaultAppRuntimeInfoDelegate && remainingRetries.get() > 0) {
            Util.runJavascript(view, buildMetricsScript(fusionRuntimeInfo.getPageInfo().getUrl()))
            remainingRetries.decrementAndGet()
        }
    }

    /**
     * Fills the FKMetrics template with the page load time, the URL, and four values from the
     * current AppRuntimeInfoDelegate. Backslashes are escaped first, then single quotes, so the
     * URL fits the quoted JS string; for example a'b becomes a\'b. A null url appears as null. Any
     * failure while formatting returns an empty string.
     */
    private fun buildMetricsScript(url: String?): String{
        try {
            return String.format(
                "javascript:(function () { \n" +
                        "                             window.FKMetrics={}; \n" +
                        "                              window.FKMetrics.webviewLoadTime = %s;\n" +
                        "                               window.FKMetrics.url='%s'; \n" +
                        "                               window.FKMetrics.behavior_id='%s'; \n" +
                        "                               window.FKMetrics.launch_state='%s'; \n" +
                        "                               window.FKMetrics.net_state='%s'; \n" +
                        "                               window.FKMetrics.brand='%s'; \n" +
                        "                              })();",
                fusionRuntimeInfo.getPageInfo().getLoadTime(),
                url?.replace("\\", "\\\\")?.replace("'", "\\'"), FusionEngine.getAppRuntimeInfoDelegate().getBehaviorId(),
                FusionEngine.getAppRuntimeInfoDelegate().getLaunchState(), FusionEngine.getAppRuntimeInfoDelegate().getNetState(),
                FusionEngine.getAppRuntimeInfoDelegate().getBrand()
            )
        }catch (e:Throwable){
            e.printStackTrace()
        }
        return ""

    }

    override fun onRenderProcessGone(view: IWebView?, detail: IRenderProcessGoneDetail):Boolean {
        try {
            val map = HashMap<String,Any>()
            // When the view and its activity exist, the activity is finished on the view's thread
            // unless it is already finishing. A tracked return_value of 1 is sent, and true is
            // returned without asking the chain.
            if (view != null && view.getActivity() != null) {
                view.getView().post(Runnable {
                    val activity = view.getActivity()
                    if (activity != null && !activity.isFinishing) {
                        activity.finish()
                    }
                })
                FusionLog.logWithTag("onRenderProcessGone", "true ----" + detail.didCrash())
                map["return_value"] = 1.toInt()
                Omega.trackEvent("tech_webview_crash", null, map)
                return true
            }
            // Without a view or activity, return_value 0 is tracked and the decision passes down
            // the chain.
            FusionLog.logWithTag("onRenderProcessGone", "false")
            map["return_value"] = 0
            Omega.trackEvent("tech_webview_crash", null, map)
        }catch (e:Throwable){
            e.printStackTrace()
        }
        return super.onRenderProcessGone(view, detail)
    }

    override fun shouldOverrideUrl(view: IWebView?, url: String?): Boolean {
        FusionLog.logWithTag(tag, "shouldOverrideUrlLoading(url) enter ... , url is : $url")
        // A null from handleCustomUrl defers the decision to the rest of the chain.
        return handleCustomUrl(url, view)?:super.shouldOverrideUrl(view, url)
    }

    /**
     * Only URLs that Util.isHttpUrl accepts are considered. setOpen records the supervisor's
     * offline verdict for each of them. An offline URL is loaded in this view and true is
     * returned; every other case returns null.
     */
    private fun handleCustomUrl(
        url: String?,
        view: IWebView?
    ): Boolean? {
        if (url != null && Util.isHttpUrl(url)) {
            fusionRuntimeInfo.onUrlOverride()
            val urlOffline = context.isOfflineUrl(url)
            context.setOpen(urlOffline)
            if (urlOffline) {
                view?.loadUrl(url)
                return true

            }
        }
        return null
    }
}
