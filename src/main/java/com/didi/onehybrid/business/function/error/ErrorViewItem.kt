/*
 * Hooks into the WebView lifecycle. It reports console messages and HTTP errors through ApolloLog
 * and drives the progress indicator and the delegate's loading callbacks. When a page finishes, it
 * injects script that calls whiteCheck.onDomContentLoaded once the DOM is ready. It also schedules
 * a single white-screen check one second after progress first reaches 100. Each override passes on
 * to super at the end.
 */
package com.didi.onehybrid.business.function.error

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import com.didi.onehybrid.api.IWebIndicator
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IConsoleMessage
import com.didi.onehybrid.api.wrapper.IWebResourceError
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didi.onehybrid.business.core.WebDelegate
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.resource.FusionAsynDispatcher
import com.didi.onehybrid.util.WhiteCheckUtil
import com.didi.onehybrid.util.apollo.ApolloLog
import com.didi.onehybrid.util.log.FusionLog
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 错误 上报
 */
open class ErrorViewItem(val webView: IWebView?, val webIndicator: IWebIndicator, val fusionRuntimeInfo: FusionRuntimeInfo) :
    FunctionItem() {
    private val logTag = "ErrorViewItem"

    /**
     * 白屏检测只调度一次
     */
    private val whiteCheckPending: AtomicBoolean = AtomicBoolean(false)

    override fun onConsoleMessage(consoleMessage: IConsoleMessage?): Boolean {
        try {
            consoleMessage?.let {
                // With no WebView, the let block returns early without logging, but super is still
                // called.
                ApolloLog.logConsoleMessage(webView ?: return@let, it)
            }
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onPageFinished(view: IWebView?, url: String?) {
        FusionLog.logWithTag("WhiteCheckUtil", "javascript add DomContentLoaded event listener")
        // If the document is already complete, the callback runs at once; otherwise it waits for
        // DOMContentLoaded, because that event may already have fired.
        view?.getBridgeInvoker()?.executeJs("javascript:" + "function onExportPageLoaded() {" + " whiteCheck.onDomContentLoaded();" + " }" + "if (document.readyState === 'complete') {" + " onExportPageLoaded();" + " } else {" + " document.addEventListener('DOMContentLoaded', function () {" + " onExportPageLoaded();" + " }, false);" + " }")
        super.onPageFinished(view, url)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onProgressChanged3(view: IWebView?, newProgress: Int) {
        // The safe cast gives null when the extra data is missing or of another type, and the
        // delegate calls are then skipped.
        val webDelegate = view?.getExtraData("webDelegate") as? WebDelegate
        if (newProgress < 100) {
            webIndicator.setVisibility(View.VISIBLE)
            webIndicator.setProgress(newProgress)
            webDelegate?.onLoading()
            FusionLog.logWithTag(logTag, "onProgressChanged $newProgress")
        } else {
            webIndicator.setVisibility(View.GONE)
            webIndicator.reset()
            webDelegate?.onLoadFinished(view)
            if (whiteCheckPending.compareAndSet(false, true))
                view?.apply {
                    // 1s后白屏检测
                    val url = this.getOriginalUrl()
                    FusionAsynDispatcher.postDelayed({
                        // The checker is looked up when the delayed task runs; if it is missing,
                        // no check happens.
                        val checker = this.getExtraData("whiteChecker") as? WhiteCheckUtil
                        FusionLog.logWithTag("WhiteCheckUtil", "$checker")
                        checker?.check(
                            this,
                            WhiteCheckUtil.CheckScene.ON_PROGRESS_CHANGED,
                            url,
                            fusionRuntimeInfo
                        )
                    }, 1000, TimeUnit.MILLISECONDS)
                }
        }
        super.onProgressChanged3(view, newProgress)
    }

    override fun onReceivedResourceError(
        view: IWebView?, request: IWebResourceRequest, error: IWebResourceError
    ) {
        FusionLog.log(javaClass.name + "  onReceivedError " + request.getUrl())
        webIndicator.setVisibility(View.GONE)
        // Sub-resource errors only hide the indicator and log; just main-frame errors reach the
        // super handling.
        if (request.isForMainFrame()) {
            super.onReceivedResourceError(view, request, error)
        }
    }

    override fun onReceivedHttpError(
        view: IWebView?,
        request: IWebResourceRequest,
        errorResponse: IWebResourceResponse
    ) {
        try {
            view?.let {
                ApolloLog.logHttpError(it, request, errorResponse)
            }
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
        super.onReceivedHttpError(view, request, errorResponse)
    }
}
