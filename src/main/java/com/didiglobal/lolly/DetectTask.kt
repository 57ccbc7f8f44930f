/*
 * Probes whether the listed hosts can be reached over IPv4, IPv6 or both, and reports one
 * conclusion code. start() creates a Result per host and launches one coroutine per host that
 * resolves it within dnsTimeout and passes the addresses to onDnsResult. That method skips
 * addresses already scheduled or beyond compareNum for their family, and starts a TCP connect to
 * port 443 for the rest; each outcome returns through onConnectResult to evaluateResult, which
 * counts successes and failures per family and concludes. The results map is only touched under
 * the object's monitor, and the stopped flag turns later callbacks into no-ops once a conclusion,
 * a total DNS failure or stop() has been reported.
 */
package com.didiglobal.lolly

import com.didiglobal.lolly.utils.OmgUtl
import com.didiglobal.teemo.util.Logger
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class DetectTask(
    private val hosts: List<String>, // 需要探测的域名
    private val dnsTimeout: Long, // dns超时时间（毫秒）
    private val connTimeout: Int, // 建连超时（毫秒）
    private val compareNum: Int, // v4、v6各自参与判断的ip数阈值，两者都达到即可结束任务
    private val taskId: Int = sequence.getAndIncrement() // 任务id
) {

    @Volatile
    var resultCode = 0 // 任务结论码
        private set

    /**
     * Keys are filled only in start(), so a callback for a host not in hosts finds null and its ?.
     * calls do nothing.
     */
    private val results: MutableMap<String, Result> = LinkedHashMap() // 每个域名下的探测结果

    private var conclusions: Map<Int, String> = mapOf(
        0 to "无结论",
        1 to "双栈都不通",
        2 to "v4单通",
        3 to "v6单通",
        4 to "双栈都通"
    )

    /**
     * A stop() after a conclusion fails its compareAndSet, so it sends no second report.
     */
    private val stopped = AtomicBoolean(false)

    /**
     * 请求建连的结果
     */
    @Synchronized
    private fun onConnectResult(host: String, ip: InetAddress, ex: Throwable?) {

        if (stopped.get()) {
            return
        }

        // Connected addresses go to receivedExtraIps and failed ones to receivedExtraIpsAlt;
        // evaluateResult counts only the second list as failures.
        if (ex == null) {
            // 成功
            results[host]?.addReceivedExtraIp(ip)
        } else {
            // 失败
            results[host]?.addReceivedExtraIpAlt(ip)
        }

        evaluateResult()
    }

    /**
     * 对结果进行评估，满足条件时停止任务并上报结论
     */
    @Synchronized
    private fun evaluateResult() {
        // 统计最终结果
        var v4Total = 0
        var v4Fail = 0
        var v6Total = 0
        var v6Fail = 0
        var allComplete = true

        // Every address in either list adds to its family's total, and those in the failed list
        // also add to that family's failures.
        results.forEach {

            it.value.receivedExtraIps.forEach { ip ->
                if (ip is Inet6Address) {
                    v6Total++
                } else {
                    v4Total++
                }
            }

            it.value.receivedExtraIpsAlt.forEach { ip ->
                if (ip is Inet6Address) {
                    v6Total++
                    v6Fail++
                } else {
                    v4Total++
                    v4Fail++
                }
            }

            if (!it.value.isComplete()) {
                allComplete = false
            }
        }

        /**
         * 任务停止的条件：
         * 1. v4、v6的建连数都达到compareNum
         * 2. 或所有域名的结果都已完成
         */
        if ((v4Total >= compareNum && v6Total >= compareNum) || allComplete) {

            stopped.set(true)

            // 任务停止
            var rc = 1 // 默认结论码1=双栈都不通
            // With no connect finished at all the code stays 1, not 0.
            if (v4Total == 0 && v6Total == 0) {
                // 没有任何建连，保持默认结论
            } else if (v4Total == 0) {
                // When only v6 was tried, one success out of all attempts is enough for 3; all
                // failed keeps 1.
                if (v6Total > v6Fail) {
                    rc = 3
                }
            } else if (v6Total == 0) {
                if (v4Total > v4Fail) {
                    rc = 2
                }
            } else {
                // Example: v4 3 of 3 failed and v6 1 of 2 failed gives v6Fail < v6Total with
                // v4Fail == v4Total, so rc is 3.
                if (v6Fail == v6Total && v4Fail == v4Total) {
                    rc = 1
                } else if (v6Fail == v6Total && v4Fail < v4Total) {
                    rc = 2
                } else if (v6Fail < v6Total && v4Fail == v4Total) {
                    rc = 3
                } else {
                    rc = 4
                }
            }
            resultCode = rc
            Logger.infoTagged("IPv6Detect", "任务结束, 结论:${conclusions.get(resultCode)}, (失败/发起) v4:$v4Fail/$v4Total, v6:$v6Fail/$v6Total")
            reportResult(resultCode)
        }
    }

    /**
     * 在后台协程中对ip的443端口建连，结束后关闭连接
     */
    @Synchronized
    private fun startConnect(host: String, ip: InetAddress) {

        // The connect runs on the Default dispatcher after the monitor is released; only the
        // launch happens under the lock.
        GlobalScope.launch(Dispatchers.Default) {

            logInfo("建连 开始", host, ip)

            val s = System.currentTimeMillis()
            var socket: Socket? = null

            var ex: Throwable? = null

            try {
                socket = Socket()
                // The timeout is in milliseconds; java.net.Socket treats 0 as no timeout.
                socket.connect(InetSocketAddress(ip, 443), connTimeout)
                logInfo("建连 成功, 耗时=${System.currentTimeMillis() - s}ms", host, ip)
            } catch (e: Throwable) {
                ex = e
                logError("建连 异常", host, ip, e)
            } finally {

                // Called in finally, so each attempt is recorded whether connect threw or not, and
                // before the socket is closed.
                onConnectResult(host, ip, ex)

                try {
                    socket?.let {
                        // Only a connected, still-open socket is shut down and closed here.
                        if (it.isConnected && !it.isClosed) {
                            try {
                                it.shutdownInput()
                                it.shutdownOutput()
                            } finally {
                                it.close()
                            }
                            logInfo("关闭连接 成功", host, ip)
                        }
                    }
                } catch (e: Throwable) {
                    logError("关闭连接 失败", host, ip, e)
                }
            }

        }
    }

    /**
     * Dns解析结果
     */
    @Synchronized
    private fun onDnsResult(host: String, ips: List<InetAddress>) {

        if (stopped.get()) {
            return
        }

        var result = results.get(host)

        // All resolved addresses are recorded as expected before any of them is skipped or
        // connected.
        result?.addExpectedIps(ips)

        if (ips.isEmpty()) {

            //所有域名的dns解析都为空，上报dns解析全失败
            //若部分域名解析不为空，则继续评估结果
            logError("dns解析 结果为空", host)

            // m collects the hosts whose Result reports isEmptyComplete; when that count equals
            // hosts.size the task ends with "dnsError" instead of a result code.
            val m = mutableMapOf<String, Result>()
            results.forEach {
                if (it.value.isEmptyComplete) {
                    m.put(it.key, it.value)
                }
            }

            if (m.size == hosts.size) {
                logError("dns解析 全失败, 任务结束", host)
                stopped.set(true)
                reportResult(0, "dnsError")
            } else {
                // Other hosts still have addresses, so the current counts may already meet a stop
                // condition.
                evaluateResult()
            }

            return
        }

        logInfo("dns解析 结束, ips.len=${ips.size}", host)

        for (ip in ips) {

            var errorHappened = false

            try {
                // 多域名多ip，相同ip不重复建连
                val v4s: MutableList<InetAddress> = ArrayList()
                val v6s: MutableList<InetAddress> = ArrayList()

                results.forEach {
                    for (ip1 in it.value.expectedExtraIps) {
                        // Addresses are compared by their text form, so the same IP resolved for
                        // two hosts is connected only once.
                        if (ip.hostAddress == ip1.hostAddress) {
                            logError("重复建连", host, ip)
                            errorHappened = true
                            break
                        }

                        if (ip1 is Inet6Address) {
                            v6s.add(ip1)
                        } else {
                            v4s.add(ip1)
                        }
                    }
                }

                if (!errorHappened) {
                    if (ip is Inet6Address) {
                        if (v6s.size >= compareNum) {
                            logError("v6建连数足够", host, ip)
                            errorHappened = true
                        }
                    } else {
                        if (v4s.size >= compareNum) {
                            logError("v4建连数足够", host, ip)
                            errorHappened = true
                        }
                    }
                }
            } catch (t: Throwable) {
                logError("建连前置判断异常", host, ip, t)
                errorHappened = true
            }

            if (errorHappened) {
                // A skipped address is still recorded via addReceivedIp so this host's Result can
                // become complete; evaluation runs only once it has.
                results.get(host)?.addReceivedIp(ip)
                if (results.get(host)?.isComplete() == true) {
                    evaluateResult()
                }
            } else {
                // Marked as scheduled before launching, so a later onDnsResult call sees it in the
                // duplicate and cap checks above.
                results.get(host)?.addExpectedExtraIp(ip)
                startConnect(host, ip)
            }

        }
    }

    /**
     * An empty host and a null ip are left out of the message.
     */
    private fun logError(content: String, host: String = "", ip: InetAddress? = null, ex: Throwable? = null) {
        var msg = "${content} taskId=${taskId}"
        if (host.length > 0) {
            msg += ", host=${host}"
        }
        if (ip != null) {
            msg += ", ip=${ip.hostAddress}"
        }
        if (ex != null) {
            Logger.errorTaggedWithThrowable("IPv6Detect", msg, ex)
        } else {
            Logger.errorTagged("IPv6Detect", msg)
        }
    }

    private fun logInfo(content: String, host: String = "", ip: InetAddress? = null) {
        var msg = "${content} taskId=${taskId}"
        if (host.length > 0) {
            msg += ", host=${host}"
        }
        if (ip != null) {
            msg += ", ip=${ip.hostAddress}"
        }
        Logger.infoTagged("IPv6Detect", msg)
    }

    /**
     * A non-empty failedMsg sends only error_end_msg and drops code; otherwise only result_code is
     * sent.
     */
    private fun reportResult(code: Int, failedMsg: String = "") {
        // 上报网络探测事件
        var extra = HashMap<String, Any>()

        if (failedMsg.length > 0) {
            extra["error_end_msg"] = failedMsg
        } else {
            extra["result_code"] = code
        }

        OmgUtl().trackEvent(1.0, "tech_network_ipv6_detect", extra)
    }

    /**
     * The results map is filled before any coroutine starts, because every callback looks up its
     * host in it.
     */
    fun start() {

        hosts.forEach {
            results[it] = Result() // 初始化结果集
        }

        logInfo("任务开始, hosts=${hosts}")

        // 多个域名的双栈dns解析放到协程并发解析，协程上下文为Default，放到后台线程池
        hosts.forEach {
            GlobalScope.launch(Dispatchers.Default) {

                // Any exception from the lookup handling is swallowed here.
                try {

                    // withTimeoutOrNull returns null on timeout, which becomes an empty list, so a
                    // timed-out lookup is handled like an empty resolution.
                    val ips: List<InetAddress> =
                        withTimeoutOrNull(dnsTimeout) {
                            // 双栈dns解析
                            var ips = listOf<InetAddress>()

                            try {

                                logInfo("dns解析 开始", it)

                                ips = Lolly.lookup(it)

                            } catch (t: Throwable) {
                                logError("dns解析 报错", it, null, t)
                                ips = listOf()
                            }

                            return@withTimeoutOrNull ips
                        } ?: listOf()

                    // 收集到所有ip建连
                    onDnsResult(it, ips)

                } catch (t: Throwable) {
                    // 忽略异常
                }

            }
        }
    }

    /**
     * Reports "netChange" only if no conclusion, total DNS failure or earlier stop() has set the
     * flag already.
     */
    fun stop() {
        if (stopped.compareAndSet(false, true)) {
            Logger.infoTagged("IPv6Detect", "stop called!!!")
            reportResult(0, "netChange")
        }
    }
}
