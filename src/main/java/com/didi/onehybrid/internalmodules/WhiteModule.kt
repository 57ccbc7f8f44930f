/*
 * Lets page JavaScript signal DOMContentLoaded. One second later, the checker stored on the web
 * view under whiteChecker runs with the page's original URL and the runtime info.
 */
package com.didi.onehybrid.internalmodules

import android.os.Build
import android.webkit.JavascriptInterface
import androidx.annotation.RequiresApi
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.resource.FusionAsynDispatcher
import com.didi.onehybrid.util.WhiteCheckUtil
import com.didi.onehybrid.util.log.FusionLog
import java.util.concurrent.TimeUnit

class WhiteModule(
    private val webView: IWebView,
    private val runtimeInfo: FusionRuntimeInfo
) {
    @JavascriptInterface
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun onDomContentLoaded() {
        FusionLog.logWithTag("WhiteCheckUtil", "onDomContentLoaded")
        var url = ""
        // The URL is read on the view's thread through post and written into the captured local.
        // The delayed task relies on that having run within its 1000 ms delay; otherwise it passes
        // the empty string.
        webView.getView().post {
            url = webView.getOriginalUrl() ?: ""
        }
        FusionAsynDispatcher.executeDelayed({
            val checker = webView.getExtraData("whiteChecker")
            // A missing or differently typed extra makes the cast null, and the check is skipped.
            val whiteCheckUtil = checker as? WhiteCheckUtil
            FusionLog.logWithTag("WhiteCheckUtil", whiteCheckUtil.toString())
            whiteCheckUtil?.check(
                webView,
                WhiteCheckUtil.CheckScene.DOM_CONTENT_LOADED,
                url,
                runtimeInfo
            )
        }, 1000, TimeUnit.MILLISECONDS)
    }
}
