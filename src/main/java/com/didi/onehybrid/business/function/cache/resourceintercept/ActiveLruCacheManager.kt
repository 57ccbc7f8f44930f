/*
 * Holds the process-wide in-memory resource cache that ActiveCacheInterceptor reads and writes,
 * keyed by request key. The ResourceMemCache is built lazily on first access, using the memory
 * cache size from FusionEngine's cache config, so that config must be ready before the first call
 * into this object. A GC listener registered at initialization halves the maximum size while
 * memory is low. A maximum size of 1 or less turns the cache off: get returns null, and put and
 * remove do nothing.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import android.os.Build
import androidx.annotation.RequiresApi
import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.util.Util
import com.didi.onehybrid.util.log.FusionLog
import com.didi.onehybrid.util.memory.FusionGcWatcher

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
object ActiveLruCacheManager {
    const val logTag = "ActiveLruCacheManager"
    private val mLruCache: ResourceMemCache by lazy{
        val maxSize = FusionEngine.getCacheConfig().getMemoryCacheSize()
        ResourceMemCache(maxSize)
    }


    init{
        // halve the cache when a GC happens and memory is low
        FusionGcWatcher.addListener {
            val size = getMaxSize()
            FusionLog.logWithTag(logTag, "GC happened, ActiveLruCacheManager size $size")
            // Example: a maximum of 40 shrinks over repeated low-memory GCs to 20, 10, 5, 2 and
            // then 1, after which the size > 1 check stops further halving.
            if (Util.isMemoryLow() && size > 1) {
                resize(size / 2)
                FusionLog.logWithTag(logTag, "ActiveLruCacheManager  resize ,size " + getMaxSize())
            }
        }
    }

    public fun get(key:String):ICacheWebResource?{
        // Checking size first skips the lookup entirely while the cache is empty.
        if (mLruCache.maxSize() <= 1 || mLruCache.size() <= 0) {
            return null
        }
       return mLruCache.get(key)
    }

    public fun put(key:String, resource: ICacheWebResource){
        if (mLruCache.maxSize() <= 1) {
            return
        }
        mLruCache.put(key, resource)
    }

    public fun remove(key: String){
        if (mLruCache.maxSize() <= 1 || mLruCache.size() <= 0 || key.isEmpty()) {
            return
        }
        mLruCache.remove(key)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public fun resize(maxSize: Int){
        // Zero or negative sizes are rejected; a size of 1 is accepted but disables get, put and
        // remove.
        if (maxSize <= 0) {
            FusionLog.logWithTag(logTag, " LruCache resize failed, maxSize $maxSize")
            return
        }
        mLruCache.resize(maxSize)
    }

    private fun getMaxSize():Int{
        return mLruCache.maxSize()
    }
}
