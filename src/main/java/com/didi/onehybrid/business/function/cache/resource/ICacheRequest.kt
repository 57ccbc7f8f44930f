/*
 * Extends a web request with a cache key, a user agent and a cache mode, each of which can be read
 * and replaced.
 */
package com.didi.onehybrid.business.function.cache.resource

import com.didi.onehybrid.api.wrapper.IWebResourceRequest

interface ICacheRequest : IWebResourceRequest {

    fun getKey(): String

    fun getUserAgent(): String

    fun getCacheMode(): CacheMode

    fun setKey(key: String)

    fun setCacheMode(cacheMode: CacheMode)

    fun setUserAgent(ua: String)
}
