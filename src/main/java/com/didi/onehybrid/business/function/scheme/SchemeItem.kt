/*
 * Hands WebView navigations to another app with an ACTION_VIEW intent when the URL starts with one
 * of a comma-separated list of prefixes read from an experiment toggle. shouldOverrideUrl first
 * asks the engine's business setting about the page currently shown. Only if that answer is true
 * does handleScheme try the prefixes. In every other case the base class decides.
 */
package com.didi.onehybrid.business.function.scheme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.util.log.FusionLog
import com.didi.onehybrid.util.toggle.ToggleUtils

/**
 * 类描述： scheme处理
 */
internal class SchemeItem : FunctionItem() {

    private val logTag = "SchemeItem"
    // 可以唤起app进行处理的scheme前缀
    private var schemes:Array<String> = ToggleUtils.getExperimentString("passenger_fusion_scheme_intent", "scheme", "").split(Regex(",")).toTypedArray()
    override fun shouldOverrideUrl(view: IWebView?, url: String?): Boolean {
        FusionLog.logWithTag(logTag, "shouldOverrideUrlLoading(url) enter ... , url is : $url")
        // The check uses the view's current page URL, not the new url. It is false if the view,
        // its context or its current URL is null.
        val intercept = view?.getView()?.context?.let {
            view?.getUrl()?.let { current -> FusionEngine.getInstance().getBusinessSetting().shouldOverrideUrlLoading(it, current) } ?: false
        } ?: false
        if(intercept) {
            if (handleScheme(view?.getActivity(), url)) {
                FusionLog.logWithTag(logTag, "shouldOverrideUrlLoading schemeToIntent ...")
                return true
            }
        }
        return super.shouldOverrideUrl(view, url)
    }

    fun handleScheme(context: Context?, url: String?):Boolean {
        try {
            // The first prefix whose intent starts successfully ends the search.
            for (scheme in schemes) {
                FusionLog.logWithTag(logTag, "scheme *********** :$scheme")
                if (scheme.isNotBlank() && url != null) {
                    if (url.startsWith(scheme)) {
                        //跳转外部
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a
                            // non-Activity context, and a null activity also gets it.
                            if (context !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            FusionLog.logWithTag(logTag, "scheme $scheme hit go to app")
                            // With a null context nothing starts, so the URL is not counted as
                            // handled.
                            context?.startActivity(intent) ?: return false
                            return true
                        } catch(e: Exception) { }
                        context?.let {
                            Toast.makeText(it, "应用未安装", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        } catch (e:Throwable) {
            e.printStackTrace()
        }
        return false
    }

}
