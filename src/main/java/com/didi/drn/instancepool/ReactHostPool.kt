/*
 * Keeps React host delegates for reuse in three maps: a reuse pool keyed by BundleKey, a preload
 * pool of warmed-up hosts, and dev hosts keyed by bundle name, plus weak references by host id for
 * context lookup. fetchReactHost tries the reuse pool first, then takes a matching host out of the
 * preload pool and schedules a follow-up preparation on the main thread when idle. putReactHost
 * caps the preload pool and evicts from the reuse pool once the count of "reuse" keys reaches
 * DRNEngine.poolSize. The methods here guard the three maps with lock, while weakHosts uses the
 * object's own monitor.
 */
package com.didi.drn.instancepool

import android.os.MessageQueue.IdleHandler

import com.didi.drn.DRNEngine
import com.didi.drn.core.DRNInstanceManager
import com.didi.drn.datamodel.BundleKey
import com.didi.drn.trace.DRNTraceImpl
import com.didi.drn.util.Logger
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.runtime.DRNReactHostDelegate

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

internal class ReactHostPool {
    
    // ======================== 属性 ========================
    private val name = "ReactHostPool"
    /**
     * A fetch leaves the host in this map, so one host can be handed out repeatedly until
     * removeReactHost or eviction takes it out.
     */
    val pool = HashMap<BundleKey, DRNReactHostDelegate>(32)
    /**
     * A fetch removes the matched host from this map, so each warmed host is handed out at most
     * once.
     */
    private val preloadPool = HashMap<BundleKey, DRNReactHostDelegate>(16)
    /**
     * A later put for the same bundle name replaces the earlier host.
     */
    val devHosts = HashMap<String, DRNReactHostDelegate>()
    private val lock = Any()
    private val trace = DRNTraceImpl()
    /**
     * Weak values let hosts be collected; this class never removes entries, so a cleared reference
     * only yields null during lookup.
     */
    private val weakHosts = HashMap<Long, WeakReference<DRNReactHostDelegate>>(32)
    /**
     * Tracks how many pool entries have keyType "reuse": incremented when such a key is newly
     * stored, decremented on each removal of one, and compared with DRNEngine.poolSize to trigger
     * eviction.
     */
    private val reuseCount = AtomicInteger(0)

    // ======================== Public 方法 ========================

    fun addWeakHost(reactHost: DRNReactHostDelegate) {
        synchronized(this) {
            // The first registration for a hostId wins, and a later host with the same id is
            // ignored.
            if (!weakHosts.containsKey(reactHost.hostId)) {
                weakHosts[reactHost.hostId] = WeakReference(reactHost)
            }
        }
    }

    fun containsReactHost(bundleName: String): Boolean {
        synchronized(lock) {
            Logger.logWithTag(name, "containsReactHost() called $bundleName")
            // Only the preload pool is searched, and only by bundle name, ignoring every version
            // field.
            for (i in preloadPool.keys) {
                if (i.bundleName == bundleName) {
                    return true
                }
            }
            return false
        }
    }

    fun fetchDevReactHost(bundleName: String): DRNReactHostDelegate? {
        synchronized(lock) {
            val size = devHosts.size
            Logger.logWithTag(name, "fetchDevReactHost reusable dev engine,$devHosts,$size,$bundleName")
            return devHosts[bundleName]
        }
    }

    fun fetchReactHost(bundleKey: BundleKey, isUseNewRouter: Boolean): DRNReactHostDelegate? {
        synchronized(lock) {
            Logger.logMessage("fetchReactHost reusable engine ,isUseNewRouter:$isUseNewRouter ,pool:$pool")
            // With the new router, the first entry with the same bundleName matches regardless of
            // versions and key type, and HashMap order decides which when several match. Otherwise
            // the full key must be equal.
            val preLoad = if (isUseNewRouter) {
                pool.entries.firstOrNull { it.key.bundleName == bundleKey.bundleName }?.value
            } else {
                pool[bundleKey]
            }
            if (preLoad != null) {
                Logger.logMessage("hit reusable engine ,$bundleKey")
                return preLoad
            }
        }
        // Called after the first synchronized block ends; fetchPreloadHost takes lock again on its
        // own.
        return fetchPreloadHost(bundleKey)
    }

    fun putDevReactHost(bundleName: String, reactHost: DRNReactHostDelegate) {
        synchronized(lock) {
            Logger.logWithTag(name, "putDevReactHost bundleName:$bundleName")
            devHosts[bundleName] = reactHost
        }
    }

    fun putReactHost(bundleKey: BundleKey, engine: DRNReactHostDelegate) {
        synchronized(lock) {
            Logger.logMessage("pool put engine ,$bundleKey")
            // Keys that are neither preload nor reuse fall through and are never stored.
            if (bundleKey.isPreload()) {
                // 预热池
                if (preloadPool.size >= DRNEngine.preloadPoolSize) {
                    Logger.logMessage("The preload pool is full ")
                    return
                }
                preloadPool[bundleKey] = engine
                Logger.logMessage("put preload engine to Preload Pool result ,$preloadPool")
            } else if (bundleKey.isReuse()) {
                // 复用池
                if (bundleKey.keyType == "reuse" && !pool.containsKey(bundleKey) && reuseCount.get() >= DRNEngine.poolSize) {
                    if (!this.removeEldestReactHost()) {
                        Logger.logMessage("The cache pool is full, but the oldest instance cannot be removed,$bundleKey")
                        return
                    }
                }
                // The count rises only for keys not yet present, keeping reuseCount equal to the
                // number of "reuse" keys in pool.
                if (!pool.containsKey(bundleKey) && bundleKey.keyType == "reuse") {
                    val currentCount = reuseCount.incrementAndGet()
                    Logger.logMessage("reuse engine count is :$currentCount")
                }
                // An existing key keeps its original host, and the new engine is discarded here.
                if (!pool.containsKey(bundleKey)) {
                    pool[bundleKey] = engine
                    Logger.logMessage("put engine result ,$pool")
                } else {
                    Logger.logMessage("put engine result ,pool is already containsKey,key is:$bundleKey, pool: $pool")
                }
            }
        }
    }

    fun removeDevReactHost(reactHost: DRNReactHostDelegate) {
        synchronized(lock) {
            Logger.logWithTag(name, "removeDevReactHost() called with reactHost: $reactHost")
            try {
                var targetKey: String? = null
                // Matching is by identity of the value; only the first name found is removed, even
                // if the same host is stored under several names.
                for (entry in devHosts) {
                    if (entry.value === reactHost) {
                        targetKey = entry.key
                        break
                    }
                }
                if (targetKey != null) {
                    devHosts.remove(targetKey)
                    Logger.logWithTag(name, "removeDevReactHost() removed bundleName: $targetKey, remaining: ${devHosts.size}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun removePreloadReactHost(reactHost: DRNReactHostDelegate) {
        synchronized(lock) {
            Logger.logWithTag(name, "removePreloadReactHost() called with reactHost: $reactHost")
            try {
                var targetKey: BundleKey? = null
                // Matching is by identity; the host is only taken out of preloadPool, not
                // destroyed or notified.
                for (entry in preloadPool) {
                    if (entry.value === reactHost) {
                        targetKey = entry.key
                        break
                    }
                }
                if (targetKey != null) {
                    preloadPool.remove(targetKey)
                    Logger.logWithTag(name, "removePreloadReactHost() called with suc: $preloadPool")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun findReactHostByContext(reactApplicationContext: ReactApplicationContext): DRNReactHostDelegate? {
        // Iterates under the same monitor as addWeakHost.
        synchronized(this) {
            // Returns the first host whose current React context is the very same object; entries
            // whose reference was cleared give null and are passed over.
            for (entry in weakHosts) {
                val ctx = entry.value.get()?.currentReactContext
                if (ctx === reactApplicationContext) {
                    return entry.value.get()
                }
            }
            return null
        }
    }

    fun removeReactHost(bundleKey: BundleKey) {
        synchronized(lock) {
            Logger.logWithTag(name, "removeReactHost() called $bundleKey")
            // reuseCount is decremented when a "reuse" entry is actually removed.
            val result = pool.remove(bundleKey)
            if (result != null && bundleKey.keyType == "reuse") {
                reuseCount.decrementAndGet()
            }
        }
    }

    // ======================== Private 方法 ========================

    private fun isReuseEngineEnabled(): Boolean {
        // Reads an int switch through the trace helper with default 0; only the value 1 allows
        // taking hosts from the preload pool, otherwise fetchPreloadHost returns null.
        return trace.getIntParam("switch_drn_reuse_engine", "preload_not_reuse", 0) == 1
    }

    private fun fetchPreloadHost(bundleKey: BundleKey): DRNReactHostDelegate? {
        synchronized(lock) {
            Logger.logMessage("fetch Preload engine ,$preloadPool")
            if (isReuseEngineEnabled()) {
                // An exact key match is returned without scheduling any follow-up preparation.
                if (preloadPool.containsKey(bundleKey)) {
                    Logger.logWithTag(name, "hit biz preload engine key is :$bundleKey")
                    return preloadPool.remove(bundleKey)
                }
                val iterator = preloadPool.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    // Besides an equal key, a generic entry matches when its bizVersion is empty,
                    // its baseVersion equals the request's, and its commonVersion equals the
                    // request's or is empty. For example, an entry with base "b1" and empty common
                    // and biz versions matches any request with base "b1".
                    if (bundleKey == entry.key
                        || (entry.key.bizVersion.length == 0 && (bundleKey.baseVersion == entry.key.baseVersion && (bundleKey.commonVersion == entry.key.commonVersion || entry.key.commonVersion.length == 0)))
                    ) {
                        Logger.logWithTag(name, "hit preload engine key is :${entry.key}")
                        val application = DRNEngine.currentApplication
                        //没看懂这里为什么要用UI线程发送idle消息
                        if (application != null) {
                            // The handler runs on the main thread once its message queue is idle,
                            // and returning false removes it after one run. For a PRELOAD_ bundle
                            // it asks DRNInstanceManager to prepare a host with the same
                            // commonVersion. For other entries with a bizVersion it calls
                            // preloadBiz, but only if the taken host reports ready.
                            application.mainLooper.queue.addIdleHandler(IdleHandler {
                                if (entry.key.bundleName.startsWith("PRELOAD_")) {
                                    Logger.logWithTag(name, " DRNInstanceManager:-- prepareReactHost ," + pool.size)
                                    DRNInstanceManager.prepareReactHost(application, false, entry.key.commonVersion)
                                } else if (entry.key.bizVersion.length > 0) {
                                    if (entry.value.isReady()) {
                                        Logger.logWithTag(name, "DRNInstanceManager:prepare preloadBiz ," + pool.size)
                                        DRNInstanceManager.preloadBiz(application, entry.key.bundleName)
                                    }
                                }
                                false
                            })
                        }

                        val instance = entry.value
                        // Removal goes through the iterator so the HashMap is not modified behind
                        // the running loop.
                        iterator.remove()
                        return instance
                    }
                }
            }
            return null
        }
    }

    /**
     * Runs only from putReactHost while lock is held. Among "reuse" entries it picks, in priority
     * order: the oldest host in engine state 4; else the last-seen host in a state below 2 whose
     * baseVersion differs from DRNEngine.baseBundlePath; else the oldest in state 2, evicted only
     * when allContainersActive is true. It returns false when nothing qualifies, so the caller
     * skips storing.
     */
    private fun removeEldestReactHost(): Boolean {
        Logger.logMessage("removeEldestReactHost engine ,$pool")
        var notInUseKey: BundleKey? = null
        var preLoadKey: BundleKey? = null
        var usingKey: BundleKey? = null
        // Starting at Long.MAX_VALUE lets any smaller timestamp replace it, so the smallest
        // timestamp seen wins.
        var notInUseTimeStamp = Long.MAX_VALUE
        var usingTimeStamp = Long.MAX_VALUE
        for (entry in pool) {
            if (entry.key.keyType == "reuse") {
                if (entry.value.getEngineState() == 4 && entry.value.getTimeStamp() < notInUseTimeStamp) {
                    notInUseTimeStamp = entry.value.getTimeStamp()
                    notInUseKey = entry.key
                }
                // 使用中的也需要清理
                if (entry.value.getEngineState() == 2 && entry.value.getTimeStamp() < usingTimeStamp) {
                    usingTimeStamp = entry.value.getTimeStamp()
                    usingKey = entry.key
                }
                if (entry.value.getEngineState() < 2 && entry.key.baseVersion != DRNEngine.baseBundlePath.get()) {
                    preLoadKey = entry.key
                }
            }
        }
        return if (notInUseKey != null) {
            Logger.logMessage("removeEldestReactHost CONST_NOT_IN_USE_STATE ,$notInUseKey")
            removeAndDestroy(notInUseKey)
            true
        } else if (preLoadKey != null) {
            Logger.logMessage("removeEldestReactHost CONST_PRELOAD_STATE ,$preLoadKey")
            removeAndDestroy(preLoadKey)
            true
        } else if (usingKey != null) {
            val host = pool[usingKey]
            // A state-2 candidate failing this check blocks eviction entirely, since no other
            // candidate remains at this point.
            if (host != null && host.allContainersActive()) {
                Logger.logMessage("removeEldestReactHost CONST_USING_STATE ,$usingKey")
                removeAndDestroy(usingKey)
                return true
            }
            return false
        } else {
            false
        }
    }

    /**
     * The host is removed from pool before notifyContainersEngineRemoved, so fetchReactHost can no
     * longer return it once it is notified; a key not in pool does nothing.
     */
    private fun removeAndDestroy(key: BundleKey?) {
        // Removal of a "reuse" entry decrements reuseCount so it tracks the real pool size.
        val instance = pool.remove(key)
        if (instance != null && key?.keyType == "reuse") {
            reuseCount.decrementAndGet()
        }
        instance?.notifyContainersEngineRemoved()
    }

    /**
     * Shows only the reuse pool; the preload, dev and weak maps are left out.
     */
    override fun toString(): String {
        return "ReactHostPool(pool=$pool)"
    }
}
