/*
 * Adapts an IWebResourceRequest into an ICacheRequest. Request data is read straight from the
 * wrapped object on each call. The user agent and cache mode are held here and start as an empty
 * string and CacheMode.DEFAULT until their setters run.
 */
package com.didi.onehybrid.business.function.cache.resource

import android.net.Uri
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.util.getMD5Key

class CacheRequestImpl(private val origin: IWebResourceRequest): ICacheRequest {

    private var key = ""
    private var userAgent = ""
    private var cacheMode = CacheMode.DEFAULT

    override fun getCacheMode(): CacheMode {
        return cacheMode
    }

    /**
     * Derived from the URL on every call through getMD5Key; a missing URL is treated as an empty
     * string before hashing.
     */
    override fun getKey(): String {
        val url = origin.getUrl()?.toString() ?: ""
        return url.getMD5Key()
    }
    override fun getMethod(): String? = origin.getMethod()

    override fun getRequestHeaders(): Map<String, String>? = origin.getRequestHeaders()

    override fun getUrl(): Uri? = origin.getUrl()

    override fun getUserAgent(): String {
        return userAgent
    }

    override fun hasGesture(): Boolean = origin.hasGesture()

    override fun isForMainFrame(): Boolean = origin.isForMainFrame()

    override fun isRedirect(): Boolean = origin.isRedirect()

    /**
     * Null because no platform request object sits behind this wrapper.
     */
    override fun getOriginal(): Any? = null

    override fun setKey(key: String) {
        this.key = key
    }

    override fun setCacheMode(cacheMode: CacheMode) {
        this.cacheMode = cacheMode
    }

    override fun setUserAgent(ua: String) {
        this.userAgent = ua
    }
}
