/*
 * Holds an LRU cache whose size is counted in resource bytes, and a resource with no bytes counts
 * as zero.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import android.util.LruCache
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource

class ResourceMemCache(maxSize: Int) : LruCache<String, ICacheWebResource>(maxSize) {
    override fun sizeOf(key: String?, value: ICacheWebResource?): Int {
        return value?.getBytes()?.size ?: 0
    }
}
