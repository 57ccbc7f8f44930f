/*
 * Combines the engine-wide settings from FusionEngine with up to four optional region settings,
 * and falls back to the engine when a region setting is null. Methods combine in different ways.
 * URL rewrites and UA are chained, while the cache flag, intercept decision and offline check let
 * the region replace the engine. URL override and headers merge both, and bridge hooks go to both.
 * Mime types, interceptors and the offline interceptor are built lazily and cached, and the
 * whitelist is read once at construction.
 */
package com.didi.onehybrid.business.setting

import android.content.Context
import com.didi.onehybrid.BridgeSetting
import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.jsbridge.InvokeMessage
import com.didi.onehybrid.util.log.FusionLog
import com.didi.onehybrid.util.toggle.ToggleUtils

class FusionSettingSupervisor(
    private val resourceSetting: RegionResourceSetting?,
    private val fusionBusinessSetting: RegionBusinessSetting?,
    private val offlineBundleSetting: RegionOfflineBundleSetting?,
    private val bridgeSetting: RegionBridgeSetting?
) {


    private val tag = "FusionSettingSupervisor"

    /**
     * Only setOpen changes it and only isOpen reads it.
     */
    private var opened = false

    /**
     * 缓存 mimeType
     */
    private var mimeTypes: Set<String> = emptySet()

    /**
     * 内存缓存 拦截对象 list
     */
    private val interceptors: MutableList<WebResourceInterceptor> = mutableListOf()

    /**
     * Cached after the first non-null lookup. While both sources give null, each call looks again.
     */
    private var offlineInterceptor: WebResourceInterceptor? = null

    private val whitelist: MutableList<String> = mutableListOf()


    fun getBaseUrl(): String {
        return FusionEngine.getInstance().getOfflineBundleSetting().phone
    }

    fun isOpen() = opened

    fun setOpen(open: Boolean) {
        opened = open
    }

    /**
     * Holds the engine bridge setting first, then the region one if given. It is fixed at
     * construction, and both dispatch methods walk it in this order.
     */
    private val bridgeSettings: MutableList<BridgeSetting> = run {
        val settings = mutableListOf<BridgeSetting>()
        settings.add(FusionEngine.getInstance().getBridgeSetting())
        bridgeSetting?.let{
            settings.add(it)
        }
        settings
    }

    init {
        // Split on commas without trimming, so spaces next to a comma become part of the matched
        // text.
        val list = ToggleUtils.getExperimentString("fusion_url_protocol_hook", "whitelist_android", "")
        if (list.isNotEmpty()) {
            //白名单
            whitelist.addAll(list.split(","))
        }
    }

    /**
     * The region setting receives the engine's output. For example, if the engine maps a to b and
     * the region maps b to c, the result is c.
     */
    fun resolveUrl(url: String): String {
        val resolved = FusionEngine.getInstance().getBusinessSetting().rewriteUrl(url)
        return fusionBusinessSetting?.rewriteUrl(resolved) ?: resolved
    }

    fun getUserAgent(): String {
        return FusionEngine.getInstance().getOfflineBundleSetting().appKey
    }

    /**
     * Joins the engine and region business UA with one space, so A and B give "A B". A null region
     * setting or region UA leaves the engine UA alone.
     */
    fun getInjectedScript(): String {
        val ua = FusionEngine.getInstance().getBusinessSetting().getBusinessUA()
        return fusionBusinessSetting?.getBusinessUA()?.let {
            ua + " " + it
        } ?: ua
    }

    fun getHeaders(): Map<String, String> {
        // toMutableMap copies, so adding region headers leaves the engine's map unchanged.
        val fusionHeaders = FusionEngine.getInstance().getBusinessSetting().getCommonHeaders().toMutableMap()
        // Region headers are put over the engine's, so they win on equal keys.
        fusionBusinessSetting?.getCommonHeaders()?.let {
            fusionHeaders.putAll(it)
        }
        return  fusionHeaders
    }

    fun dispatchInvoke(invokeMessage: InvokeMessage) {
        bridgeSettings.forEach {
            it.beforeInvokeJSMethod(invokeMessage)
        }
    }

    /**
     * Runs in the same order as dispatchInvoke, engine first.
     */
    fun dispatchInvokeResult(invokeMessage: InvokeMessage) {
        bridgeSettings.forEach {
            it.afterInvokeJSMethod(invokeMessage)
        }
    }

    fun isCacheEnabled(): Boolean {
        // A region resource setting's value replaces the engine's rather than being combined with
        // it.
        return resourceSetting?.isNeedBlockImage ?: FusionEngine.getInstance().getResourceSetting().isNeedBlockImage
    }

    fun getVersion(): Int {
        return FusionEngine.getInstance().getOfflineBundleSetting().cityId
    }

    fun getBundleId(): String {
        return FusionEngine.getInstance().getOfflineBundleSetting().hybridUrl
    }

    fun isOfflineUrl(url: String): Boolean {
        return offlineBundleSetting?.isOfflineOpen2(url) ?: FusionEngine.getInstance().getOfflineBundleSetting().isOfflineOpen2(url)
    }

    /**
     * 获取WebKit拦截器
     */
    fun getOfflineInterceptor(): WebResourceInterceptor? {
        if (offlineInterceptor == null) {
            offlineInterceptor = offlineBundleSetting?.webResourceInterceptor ?: FusionEngine.getInstance().getOfflineBundleSetting().webResourceInterceptor
        }
        FusionLog.logWithTag(tag, "OfflineInterceptor is $offlineInterceptor")
        return offlineInterceptor
    }

    /**
     * 获取MineTypes
     */
    fun getMimeTypes(): Set<String> {
        // Called only so the mime type cache gets built. Its Boolean result is discarded.
        isMimeTypeAllowed("mimeType: String")
        return mimeTypes
    }

    /**
     * [mimeType] 是否允许
     */
    fun isMimeTypeAllowed(mimeType: String): Boolean {
        // Built lazily. If the result comes out empty, it is rebuilt on every call.
        if (mimeTypes.isEmpty()) {
            // 需要排除的类型
            val set = mutableSetOf<String>()
            FusionEngine.getInstance().getResourceSetting().removeCacheMimeType.also {
                set.addAll(it)
            }
            resourceSetting?.removeCacheMimeType?.also {
                set.addAll(it)
            }
            // 默认类型及新增类型
            val single = mutableSetOf<String>()
            single += defaultMimeTypes
            single += FusionEngine.getInstance().getResourceSetting().addCacheMimeType
            resourceSetting?.addCacheMimeType?.also {
                single += it
            }

            // Removals are subtracted after all additions, so a type in any remove list is
            // dropped. For example, text/css removed by the region setting disappears even though
            // it is a default.
            mimeTypes = single.subtract(set)
            return mimeTypes.contains(mimeType)
        }
        return mimeTypes.contains(mimeType)
    }

    /**
     * 查询是否命中拦截
     */
    fun shouldInterceptRequest(
        view: IWebView?,
        url: String?
    ): Boolean {
        // The engine check always runs, but its answer counts only when there is no region
        // resource setting.
        val should = FusionEngine.getInstance().getResourceSetting().shouldIntercept(view, url)
        return resourceSetting?.shouldIntercept(view, url) ?: should
    }

    /**
     * 是否拦截本次URL请求
     */
    fun isUrlHandled(context: Context, url: String): Boolean {
        // Both checks run before they are combined, so each setting sees every URL, and true from
        // either one wins.
        val fusion = FusionEngine.getInstance().getBusinessSetting().shouldOverrideUrlLoading(context, url)
        val shouldOverride = fusionBusinessSetting?.shouldOverrideUrlLoading(context, url) ?: false
        return fusion || shouldOverride
    }

    /**
     * 获取拦截器
     */
    fun getInterceptors(): List<WebResourceInterceptor> {
        // Fills the list with the engine interceptor first, then the region one, and contains
        // keeps one object from being added twice. If both are null, the list stays empty and the
        // fill is retried on the next call.
        if (interceptors.isEmpty()) {
            // fusion 设置
            FusionEngine.getInstance().getResourceSetting().webResourceInterceptor.also {
                if (it != null && !interceptors.contains(it)) {
                    interceptors.add(it)
                }
            }
            // 自定义的interceptor
            resourceSetting?.webResourceInterceptor?.also {
                if (!interceptors.contains(it)) {
                    interceptors.add(it)
                }
            }
        }
        return interceptors
    }

    /**
     * Uses a substring match, and a null URL gives false. An empty entry, as from a trailing
     * comma, matches any non-null URL.
     */
    fun isWhitelisted(url: String?): Boolean {
        whitelist.forEach{
            if (url?.contains(it) == true) return true
        }
        return false
    }

    companion object {
        /**
         * 默认Cache 类型
         */
        private val defaultMimeTypes = mutableSetOf(
            "application/javascript",
            "application/ecmascript",
            "application/x-ecmascript",
            "application/x-javascript",
            "text/ecmascript",
            "text/javascript",
            "text/javascript1.0",
            "text/javascript1.1",
            "text/javascript1.2",
            "text/javascript1.3",
            "text/javascript1.4",
            "text/javascript1.5",
            "text/jscript",
            "text/livescript",
            "text/x-ecmascript",
            "text/x-javascript",

            "image/gif",
            "image/jpeg",
            "image/png",
            "image/svg+xml",
            "image/bmp",
            "image/webp",
            "image/tiff",
            "image/vnd.microsoft.icon",
            "image/x-icon",

            "text/css",

            "application/octet-stream"

        )
    }

}
