package com.didi.onehybrid.resource

import android.content.Context
import com.didi.onehybrid.business.function.cache.resource.CacheWebResource
import com.didi.onehybrid.business.function.cache.resourceintercept.DiskResourceCacheManager
import com.didi.onehybrid.util.getMD5Key

/** The pages' resources kept on this device: the disk cache the engine opens, keyed by URL. */
object FusionResourceManager {

    /** The kept resource of url, or null when none is kept. */
    @JvmStatic
    fun getResource(url: String, requestHeaders: Map<String, String>, context: Context?): CacheWebResource? {
        return DiskResourceCacheManager.get(url.getMD5Key())
    }
}
