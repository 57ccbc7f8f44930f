/*
 * Keeps global state for a DNS layer that answers host lookups from cached records and keeps those
 * records fresh. initialize runs once; it queues applyConfig on the dns thread right away and
 * again each time either Apollo listener fires. applyConfig builds a LollyState from the config
 * and stores it only when it differs from the current one, then restarts BufferQuery with its
 * buffer settings. The first stored state also sets up NetUtils and CacheManager, queues the
 * preHosts and starts the core host loop.
 */
package com.didiglobal.lolly

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.didiglobal.lolly.data.DnsRecord
import com.didiglobal.lolly.utils.Logger
import com.didiglobal.lolly.utils.NetUtils
import com.didiglobal.lolly.utils.TTLStrategy
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 域名解析核心管理类
 */
object HttpDnsManager {

    val instance get() = this

    val initialized = AtomicBoolean()
    var paused: Boolean = false

    var state: LollyState? = null
    var config: LollyConfig? = null

    var initTime: Long = 0

    @SuppressLint("StaticFieldLeak")
    val ttlStrategy = TTLStrategy()

    var dnsEnabled = AtomicBoolean(true)
        private set

    /**
     * Puts the record on the request and turns each non-empty ip string into an address. Returns
     * true when no address is left. An ip string that getByName rejects throws, and handleRequest
     * turns that into ThrowError.
     */
    private fun resolveIps(record: DnsRecord, it: DnsRequest): Boolean {
        it.record = record
        it.addresses = record
            .ips
            .filter {
                it.ip.isNotEmpty()
            }.map {
                InetAddress.getByName(it.ip)
            }.toList()
        return it.addresses.isEmpty()
    }

    fun isPaused() = paused

    /**
     * All three must hold, so a thread error that sets paused disables lookups even after a
     * successful init.
     */
    fun isEnabled() = initialized.get() && dnsEnabled.get() && !paused


    /**
     * 使用httpdns来解析ip
     */
    fun handleRequest(req: DnsRequest) {
        val host = req.host
        try {
            // Empty hosts, IPv4 literals and IPv6-like hosts get a code here and skip the cache
            // lookup when the isOk check below fails.
            when {
                host.isEmpty() -> {
                    req.code = Code.HostIsEmpty
                }

                NetUtils.isIpv4(host) -> {
                    req.code = Code.HostIsIpv4
                }

                NetUtils.isLikeIpv6(host) -> {
                    req.code = Code.HostLikeIpv6
                }
            }
            if (!req.isOk()) return
            val record = CacheManager.getRecord(host)
            // Branch order matters. resolveIps runs as a condition, so addresses are filled in
            // before any expiry check, even when a later branch sets a failure code. A record that
            // is not soft-expired, or not yet hard-expired, is used with only a message. An
            // expired record is dropped on force-abandon or TTL strategy, and kept only when
            // extendTTL is set.
            when {
                record == null -> {
                    req.code = Code.NoDnsRecord
                }

                resolveIps(record, req) -> {
                    req.code = Code.IpsIsEmpty
                }

                !record.isSoftExpired -> {
                    req.message = "!SoftExpired"
                }

                !record.isExpired -> {
                    req.message = "!Expired"
                }

                record.needForceAbandon -> {
                    req.code = Code.NeedForceAbandon
                }

                ttlStrategy.shouldAbandon() -> {
                    req.code = Code.TTLSStrategyAbandon
                }

                state!!.extendTTL -> {
                    req.message = "extendTTL"
                }

                else -> {
                    req.code = Code.NotExtendTTL
                }
            }
        } catch (e: Throwable) {
            req.code = Code.ThrowError
        } finally {
            // Runs on every path, including early returns and thrown errors, so each requested
            // host is queued for a refresh.
            BufferQuery.queryHost(host)
        }
    }

    /**
     * SDK入口 初始化
     */
    fun initialize(context: Context, config: LollyConfig) {
        // compareAndSet makes the setup and listener registration happen once. Later calls only
        // reach the line after this block.
        if (initialized.compareAndSet(false, true)) {
            initTime = System.currentTimeMillis()
            this.config = config
            // One block is shared by init and both listeners. All runs go through the single dns
            // thread, so they never overlap.
            val block = {
                runOnDnsThread {
                    ttlStrategy.init(context)
                    applyConfig(context, config)
                }
            }
            block()
            //apollo缓存加载或开关变化时重新应用配置
            Apollo.a(OnCacheLoadedListener {
                Logger.debug(LOG_TAG, "Apollo changed--cache")
                block()
            })
            Apollo.b(OnToggleStateChangeListener {
                Logger.debug(LOG_TAG, "Apollo changed--toggle")
                block()
            })
        }

        TestUtil.reserved()
    }

    private fun applyConfig(context: Context, config: LollyConfig) {
        // Once paused, config changes are ignored.
        if (paused) return
        val newState = LollyState.create(config)
        Logger.debug(LOG_TAG, "dns apollo info $newState")
        dnsEnabled.set(newState.httpdnsEnable)
        // A disabled config returns before state is replaced, so the previous state stays in
        // place.
        if (!dnsEnabled.get()) {
            Logger.info(LOG_TAG, "dnsEnable=false")
            return
        }
        //第一次运行
        val firstRun = state == null
        if (!firstRun) {
            // An unchanged config leaves BufferQuery running as it is.
            if (with(LollyState) { state!!.same(newState) }) {
                Logger.debug(LOG_TAG, "dns apollo info set fail: same to old")
                return
            }
        }
        state = newState
        Logger.debug(LOG_TAG, "dns apollo info set succeed firstRun=$firstRun")
        //更新请求机制到新的配置
        BufferQuery.start(newState.bufferCount, newState.bufferTime)
        // Only the first stored state sets up NetUtils and CacheManager. It also posts the core
        // host loop to the main looper after 10 s and queues preHosts with the flag set to true.
        if (firstRun) {
            //初始化相关类
            NetUtils.init(context)
            CacheManager.init(context)
            //延迟启动核心host循环
            Handler(Looper.getMainLooper()).postDelayed({ startCoreHostLoop() }, 10_000)
            //启动时预处理一些必要host
            BufferQuery.queryHostList(newState.preHosts.toSet(), true)
        }
    }

    /**
     * Each round waits coreHostsInterval seconds (0 becomes 1 s, 30 becomes 30000 ms). It then
     * refreshes the local IP, queries stale core hosts and launches the next round. An exception
     * in either step ends the loop for good, because the next round is never scheduled.
     */
    private fun startCoreHostLoop() {
        GlobalScope.launch {
            try {
                //循环一定要至少等待一次
                val sec = state!!.coreHostsInterval.coerceAtLeast(1)
                Logger.debug(
                    LOG_TAG,
                    "core host loop wait=${sec}s size=${state!!.coreHosts.size}"
                )
                delay(1000L * sec)
            } catch (e: Throwable) {
                return@launch
            }
            try {
                //尝试刷新ip
                VipAndLocal.refreshLocalIp()
                //尝试找到有用的host
                if (state!!.coreHosts.isNotEmpty()) {
                    val list =
                        CacheManager.getRecords(state!!.coreHosts).filterValues { it?.isSoftExpired ?: true }.keys.toSet()
                    Logger.debug(LOG_TAG, "core host loop action size=${list.size}")
                    BufferQuery.queryHostList(list)
                }
                //调度下一轮
                startCoreHostLoop()
            } catch (e: Throwable) {
            }
        }
    }
}
