/*
 * Extension helpers for the hybrid web layer: they extend a web view's user agent, derive a cache
 * key from a URL, detach a view from its parent, and forward analytics events. getMD5Key and
 * removeFormParent catch every Throwable and fall back to the original URL or to false.
 */
package com.didi.onehybrid.util

import android.content.MutableContextWrapper
import android.view.View
import android.view.ViewGroup
import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.util.log.FusionLog
import com.didichuxing.omega.sdk.Omega
import java.net.URLDecoder

fun IWebView.appendUA(ua: String) {
    val settings = getWebSettings()
    val defUA = settings.userAgentString
    // The substring check makes repeated calls idempotent: appending "App/1.0" to "Mozilla/5.0"
    // gives "Mozilla/5.0 App/1.0", and a second call changes nothing.
    if (defUA.contains(ua)) {
        FusionLog.log("append UserAgent is already exist")
        return
    }
    val nua = defUA + " " + ua
    FusionLog.log("append UserAgent before：$defUA \n  after：$nua")
    settings.userAgentString = nua
}

fun String.getMD5Key(): String {
    /**
     * 将html问号之后的参数去掉
     */
    var key = this
    try {
        // For HTML pages the query is dropped, so "a/index.html?t=1" and "a/index.html?t=2" hash
        // to the same key; other types keep their full URL.
        val mime = FusionMimeTypeMap.getMimeTypeFromUrl(this) ?: ""
        if (mime == "text/html") {
            val url = URLDecoder.decode(this, "UTF-8")
            val index = url.indexOf("?")
            //把?之后的参数去掉
            if (index != -1) {
                // Only this branch uses the decoded URL; an HTML URL without "?" keeps its
                // original encoded form.
                key = url.substring(startIndex = 0, endIndex = index)
                try {
                    FusionLog.log("remove query .... ,mime =" + mime + " ,url =" + key)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    } catch (e: Throwable) {
        key = this
        e.printStackTrace()
    }
    return MD5Util.getMD5(key) ?: ""
}

fun View.removeFormParent(): Boolean {
    try {
        if (parent == null) {
            return true
        }
        //get this parent
        val parent = parent
        if (parent is ViewGroup) {
            //remove this from parent
            parent.removeView(this)
        }
        if (context == null) return false
        // After the view is detached, a MutableContextWrapper is re-pointed at the application, so
        // the view stops holding its previous base context.
        if (context is MutableContextWrapper) {
            val application = FusionEngine.getApplication()
            (context as MutableContextWrapper).baseContext = application
        }
        return true
    } catch (t: Throwable) {
        FusionLog.log("removeFormParent is fail " + t.message)
        t.printStackTrace()
        return false
    }
}

fun trackEvent(eventId: String, attrs: Map<String, Any?>) {
    // Only the attribute count is logged, not the values.
    FusionLog.log("Omega trackEvent ：eventId $eventId  attrs size ：${attrs.size}")
    Omega.trackEvent(eventId, attrs)
}
