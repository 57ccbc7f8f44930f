/*
 * Serves non-HTML GET requests from locally stored offline bundle files instead of the network.
 * shouldInterceptRequest works out the MIME type from the URL and checks three switches: the
 * setting supervisor, the engine's offline bundle setting and OfflineBundleManager. It then asks
 * the manager for a file matching the URL and wraps it in a DummyWebResponse. Any other case, or a
 * missing file, falls back to the parent's response.
 */
package com.didi.onehybrid.business.function.offline

import androidx.annotation.RequiresApi
import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.business.function.cache.DummyWebResponse
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.resource.offline.OfflineBundleManager
import com.didi.onehybrid.util.FusionMimeTypeMap
import com.didi.onehybrid.util.log.FusionLog
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.HashMap

class OfflineBundleItem(
    private val context: FusionSettingSupervisor,
    private val fusionRuntimeInfo: FusionRuntimeInfo
) :
    FunctionItem() {

    private val TAG = "OfflineBundleItem"
    private val htmlMimeType = "text/html"
    @RequiresApi(21)
    override fun shouldInterceptRequest(
        view: IWebView?,
        request: IWebResourceRequest?
    ): IWebResourceResponse? {

        FusionLog.logWithTag(TAG, "shouldInterceptRequest enter ... ,url is ${request?.getUrl()?.toString()}")
        try {

            val url = request?.getUrl()?.toString()

            val mimeType = FusionMimeTypeMap.getMimeTypeFromUrl(url)

            if (htmlMimeType == mimeType) {
                FusionLog.logWithTag(TAG, "html  : $url")
            }

            // The method is upper-cased, so a lowercase get also qualifies; a request with no
            // method never does.
            val method = request?.getMethod()?.uppercase()
            if ("GET" == method) {
                val enableOffline: Boolean = context.isOpen()
                // HTML documents are never served offline, and a URL with no known MIME type is
                // skipped as well.
                if (mimeType != null && mimeType != htmlMimeType
                    && FusionEngine.getConfig().offlineBundleSetting.isOpen && enableOffline && OfflineBundleManager.isEnabled()
                ) {
                    val entry: File? = OfflineBundleManager.getInstance()?.getOfflineFile(fusionRuntimeInfo, url)
                    if (entry != null) {
                        try {
                            FusionLog.logWithTag(TAG, "offline hit url: $url")
                            // The opened stream is handed to the response and not closed here. A
                            // missing file is caught below, and the request then goes to super.
                            val fileStream = FileInputStream(entry)
                            val webResourceResponse =
                                DummyWebResponse(mimeType, "UTF-8", BufferedInputStream(fileStream))

                            val map: MutableMap<String, String> = HashMap()
                            // fusion_source marks the response as coming from the offline bundle,
                            // and the wildcard CORS header lets pages on any origin read it.
                            map["fusion_source"] = "offline"
                            map["Access-Control-Allow-Origin"] = "*"
                            webResourceResponse.setResponseHeaders(map)

                            return webResourceResponse
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return super.shouldInterceptRequest(view, request)
    }

}
