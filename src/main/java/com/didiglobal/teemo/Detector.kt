/*
 * Watches in-flight requests and, when enough of them go too long without an RTT, probes TCP
 * reachability of a configured host to classify the network as normal or weak. A one-second timer
 * started by init scans callRecords, which onCallStart and onRttReceived fill and drain, and calls
 * reachThreshold when the count of slow calls reaches rttCount. reachThreshold applies its guards,
 * takes a fresh pingId and launches ping, which resolves the host and probes two addresses on port
 * 443 in separate coroutines. Probe results update successCount and failCount only while their
 * pingId equals pingCounter, and detectType reads those two counts.
 */
package com.didiglobal.teemo

import com.didiglobal.teemo.util.NetUtil

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 请求RTT超时数达到阈值时，执行Ping Host探测连通性（两个IP均可达为正常，否则为弱网）
 */
internal object Detector {

    // 记录每次ping任务，用于异步结果标识
    private var pingCounter = AtomicInteger(0)

    // 参数
    private var params = DetectParams()

    // 记录ping任务的开始时间，用于频控（单位：毫秒）
    private var lastCheckTime = 0L

    // 进行中的请求记录
    private val callRecords = ConcurrentLinkedQueue<CallRecord>()

    // 记录host访问 是否已经启动定时器
    private val started = AtomicBoolean(false)

    // 记录探测成功、失败次数
    private var successCount = AtomicInteger(0)
    private var failCount = AtomicInteger(0)

    /**
     * Only the first call takes effect because of compareAndSet, so later calls with other params
     * are ignored. With an empty host, started stays true and no timer is ever scheduled.
     */
    fun init(params: DetectParams) {
        if (started.compareAndSet(false, true)) {
            Detector.params = params
            if (params.host.isEmpty()) {
                return
            }
            // 发送异步定时任务.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    try {
                        // Iterates a snapshot so that concurrent adds and removes from request
                        // threads do not disturb the scan.
                        val list = ArrayList(callRecords)
                        val now = getNowMillis()
                        var count = 0
                        // 过滤有效 无效请求
                        val invalidRecords = mutableListOf<CallRecord>()
                        // With rttTimeout 3000 and rttRange 10000, a record aged 5000 ms is
                        // counted, one aged 12000 ms is dropped, and one aged 1000 ms is left
                        // alone.
                        list.forEach {
                            // 过滤无效数据(数据过大)
                            if (now - it.startTime > params.rttRange) {
                                invalidRecords.add(it)
                            } else if (now - it.startTime >= params.rttTimeout) {
                                count++
                            }
                        }
                        // Only the dropped records are removed, so a counted record stays and can
                        // be counted again on the next tick.
                        callRecords.removeAll(invalidRecords)

                        if (count >= params.rttCount) {
                            reachThreshold()
                        }
                    } catch (e: Throwable) {
                        logError("Detector, timer error", e)
                    }
                }
            }, 0, 1000)
        }
    }

    fun onCallStart(record: CallRecord) {
        logInfo("Detector, onCallStart, id=${record.id}")
        callRecords.add(record)
    }

    /**
     * Removal matches by the record's own equality, so it must be an equal record to the one
     * passed to onCallStart.
     */
    fun onRttReceived(record: CallRecord) {
        logInfo("Detector, onRTT, id=${record.id}")
        callRecords.remove(record)
    }

    /**
     * 1、DNS获取IP，并取最多2个IP
     * 2、分别发起tcp在线探测
     */
    suspend fun ping(pingId: Int) {
        val host = params.host
        logInfo("Detector, ping, host=$host")

        /**
         * 1、ping任务是异步的
         * 2、每次reachThreshold都会产生新的ping任务
         * 3、需要保证最新的ping任务不会被老的ping任务的结果覆盖，影响最新得到的type
         */
        var address: MutableList<InetAddress> = withTimeoutOrNull(params.dnsTimeout.toLong()) {
            try {
                logInfo("Detector, ping, dns解析 开始,")
                WeakNet.dns.lookup(host).toMutableList()
            } catch (e: Throwable) {
                logError("Detector, ping, dns解析 失败", e)
                null
            }
        } ?: mutableListOf()

        // No address counts as two failures, so detectType reports WEAK, but only if no newer ping
        // or reset has taken place.
        if (address.isEmpty()) {
            logThrowable("Detector, ping, address.isEmpty")
            if (pingCounter.get() == pingId) {
                failCount.set(2)
            }
            return
        }

        // 保证探测2个IP
        when {
            // Forcing exactly two probes lets the counts reach the sum of 2 that detectType needs.
            // A single address is probed twice, and anything past the first two is ignored.
            address.size == 1 -> address.add(address[0])

            address.size > 2 -> address = address.subList(0, 2)
        }
        // ping returns as soon as the probes are launched, and results arrive later through the
        // counters.
        address.forEach {
            GlobalScope.launch(Dispatchers.Default) {
                probeAddress(pingId, it)
            }
        }
    }

    /**
     * Any exception, including a connect timeout after pingTimeout milliseconds, counts as one
     * failure for this pingId.
     */
    fun probeAddress(pingId: Int, ip: InetAddress) {
        val ipAddr = ip.hostAddress
        logInfo("Detector, 建连, 开始, ip=$ipAddr")
        var socket: Socket? = null
        val c = getNowMillis()
        try {
            socket = Socket()
            socket.connect(
                InetSocketAddress(ip, 443),
                params.pingTimeout
            )
            if (pingCounter.get() == pingId) {
                successCount.incrementAndGet()
            }
            logInfo("Detector, 建连, 成功, 耗时=${getNowMillis() - c}ms, ip=$ipAddr")
        } catch (tt: Throwable) {
            logError("Detector, 建连, 失败, ip=$ipAddr", tt)
            if (pingCounter.get() == pingId) {
                failCount.incrementAndGet()
            }
        } finally {
            try {
                // Half-closes the streams; the socket itself is closed below.
                if ((socket != null) && socket.isConnected && !socket.isClosed) {
                    socket.shutdownInput()
                    socket.shutdownOutput()
                    logInfo("Detector, 关闭连接, 成功, ip=$ipAddr")
                }
            } catch (t: Throwable) {
                logError("Detector, 关闭连接, 失败, ip=$ipAddr", t)
            } finally {
                // Close errors are swallowed so cleanup never throws out of the probe.
                runCatching { socket?.close() }
            }
        }
    }

    /**
     * The returns inside apply leave reachThreshold itself. If context is null, nothing runs at
     * all.
     */
    private fun reachThreshold() {
        WeakNet.context?.apply {
            if (!NetUtil.isNetworkConnected(this)) {
                logInfo("Detector, reachThreshold, return_无网")
                return
            }

            if (Observer.type != Type.UNKNOWN) {
                logInfo("Detector, reachThreshold, return_被动监测结果不为UNKNOWN")
                return
            }

            if (getNowMillis() - lastCheckTime < this@Detector.params.interval) {
                logInfo("Detector, reachThreshold, return_时间频控")
                return
            }

            logInfo("Detector, reachThreshold")
            // Clearing the records keeps the same slow calls from meeting the threshold again on
            // the next tick.
            callRecords.clear()
            lastCheckTime = getNowMillis()

            // The counter is bumped before the counts are zeroed, so results from any earlier
            // ping carry an older id and are dropped by the pingId checks.
            val pingId = pingCounter.incrementAndGet()
            successCount.set(0)
            failCount.set(0)
            GlobalScope.launch(Dispatchers.Default) {
                try {
                    ping(pingId)
                } catch (e: Throwable) {
                    logError("Detector, ping error", e)
                }
            }
        }
    }

    /**
     * Bumping pingCounter makes results of any probe still running stale, and zeroing
     * lastCheckTime lifts the interval limit for the next threshold.
     */
    fun reset() {
        try {
            logInfo("Detector, reset")
            pingCounter.incrementAndGet()
            callRecords.clear()
            lastCheckTime = 0

            successCount.set(0)
            failCount.set(0)
        } catch (t: Throwable) {
            logError("Detector, reset error", t)
        }
    }

    /**
     * A type is given only once both results are in. Two successes give NORMAL, and one or two
     * failures give WEAK. One success with the other probe pending gives UNKNOWN.
     */
    fun detectType(): Type {
        return try {
            val test = successCount.get()
            val value = failCount.get()
            if (test + value == 2) {
                when {
                    test == 2 -> Type.NORMAL

                    test <= 1 -> Type.WEAK

                    else -> Type.UNKNOWN
                }
            } else {
                Type.UNKNOWN
            }
        } catch (e: Throwable) {
            logError("Detector, type error", e)
            return Type.UNKNOWN
        }
    }
}
