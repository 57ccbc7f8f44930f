/*
 * Acts as OkHttp's `Dns`, routing lookups through `HttpDnsManager` and reordering the returned
 * addresses by IP family. `init` must run first: it sets up the VIP/local host config, initializes
 * the manager and starts `IPv6Detect`. `lookup` rejects the request with a code when the manager
 * is uninitialized, paused or disabled, or when the host was reported through `reportBug`. It
 * falls back to `Dns.SYSTEM` when the HTTP DNS result is unusable. `sortAddresses` then
 * interleaves IPv6 and IPv4 addresses, leading with whichever family the detected stack type
 * favours, and records the chosen order in `request.extra` for logging.
 */
package com.didiglobal.lolly

import android.content.Context
import com.didichuxing.security.safecollector.WsgSecInfo
import com.didiglobal.lolly.utils.Logger
import com.didiglobal.teemo.Teemo
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArraySet
import okhttp3.Dns

object Lolly : Dns {

    private const val logTag = "HttpDns"

    /**
     * Hosts collected by `reportBug`; they are consulted by `isInBugList` only while the manager
     * state has `bugReport` true.
     */
    private val blockedHosts = CopyOnWriteArraySet<String>()

    @JvmStatic
    fun reportBug(host: String, reason: Exception?) {
        try {
            val state = HttpDnsManager.instance.state
            // Reports are ignored when the state is null or `bugReport` is off.
            if (state?.bugReport == true) {
                blockedHosts.add(host)
                Logger.instance.logTagged(logTag, "bug report [$host] msg:" + (reason?.message ?: ""))
            }
        } catch (ignore: Throwable) {
        }
    }

    @JvmStatic
    fun resolveSync(host: String): Boolean {
        try {
            // Any throwable from handling or logging makes this return false rather than
            // propagate.
            val request = DnsRequest(host, true)
            HttpDnsManager.instance.handleRequest(request)
            request.logResult()

            return request.isOk()
        } catch (ignore: Throwable) {
        }

        return false
    }

    @JvmStatic
    fun isEnabled(): Boolean {
        return HttpDnsManager.instance.isEnabled()
    }

    @JvmStatic
    fun isInBugList(host: String): Boolean {
        val state = HttpDnsManager.instance.state
        return if (state?.bugReport == true) {
            blockedHosts.contains(host)
        } else {
            false
        }
    }

    @JvmStatic
    fun init(context: Context, config: LollyConfig) {

        // Debug mode is turned on only when `WsgSecInfo.n0(context)` equals this literal.
        TestUtil.instance.debugEnabled = WsgSecInfo.n0(context) == "com.didiglobal.lolly.demo"

        VipAndLocal.instance.updateHost(config.getVipAndLocalConfig())

        // Runs after the VIP host update and before IPv6 detection starts.
        HttpDnsManager.instance.initialize(context, config)

        IPv6Detect.start(context)
    }

    private fun lookupSystem(host: String): List<InetAddress> {
        // May throw `UnknownHostException`, which propagates out of `lookup`.
        return Dns.SYSTEM.lookup(host)
    }

    private fun MutableList<InetAddress>.removeFirstAddress(): InetAddress? {
        return if (this.isEmpty()) {
            null
        } else {
            removeAt(0)
        }
    }

    private fun sortAddresses(request: DnsRequest): List<InetAddress> {
        val netAddresses = request.addresses
        val host = request.host

        // An empty list is returned as is, with no `extra` tag set.
        if (netAddresses.isEmpty()) {
            return netAddresses
        } else {
            try {
                val stringBuffer = StringBuffer()
                // A non-empty buffer after these checks means interleaving is off. A null state
                // skips the permission check, because `null == false` is false.
                val state = HttpDnsManager.instance.state
                if (state?.hasIpv6Enable() == false) {
                    stringBuffer.append("[排序 false !permit]")
                } else if (!Teemo.supportsIPv6()) {
                    stringBuffer.append("[排序 false !support]")
                } else if (HttpDnsManager.instance.state?.ipv6BlackHosts?.contains(host) == true) {
                    stringBuffer.append("[排序 false inBlack]")
                }
                val result = HttpDnsArrayList<InetAddress>()
                val v4Addresses = netAddresses.filter { it !is Inet6Address }.toMutableList()
                val v6Addresses = netAddresses.filter { it is Inet6Address }.toMutableList()
                if (stringBuffer.isEmpty()) {
                    // 先把优先级搞出来
                    val stackType = IPv6Detect.getNetworkStackType()
                    // An unknown result (0), IPv6-only (3) or dual stack (4) favours IPv6; no
                    // network (1) or IPv4-only (2) favours IPv4.
                    val preferIpv6 = stackType >= 3 || stackType == 0 //优先ipv6
                    for (i in 0 until netAddresses.size) {
                        // Even slots take the favoured family. Example: [v4a, v4b, v6a] with IPv6
                        // favoured gives v6a, v4a, then v4b, because the empty IPv6 list falls
                        // through to IPv4.
                        val favorBatch = i % 2 == if (preferIpv6) 0 else 1
                        if (favorBatch) {
                            // Each slot borrows from the other family when its own is empty. The
                            // loop runs `size` times, so every address is placed, and `break` is
                            // reached only when both lists are empty.
                            val v6Address = v6Addresses.removeFirstAddress() ?: v4Addresses.removeFirstAddress() ?: break
                            result += v6Address
                        } else {
                            val v4Address = v4Addresses.removeFirstAddress() ?: v6Addresses.removeFirstAddress() ?: break
                            result += v4Address
                        }
                    }
                    stringBuffer.append("[排序 true]")
                } else {
                    // 不排序：前 ipv4 后 ipv6
                    result.addAll(v4Addresses)
                    result.addAll(v6Addresses)
                }

                // Appends the resulting family order, e.g. "[排序 true] [v6,v4,v4]".
                stringBuffer.append(" [")
                for (i in result.indices) {
                    stringBuffer.append(if (result[i] is Inet6Address) "v6" else "v4")
                    stringBuffer.append(if (i == result.size - 1) "" else ",")
                }
                stringBuffer.append("]")

                request.extra = stringBuffer.toString()

                return result
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                Logger.instance.logTagged(logTag, "reset error ${throwable.message ?: ""}")
            }
        }

        return netAddresses
    }

    @Throws(UnknownHostException::class)
    override fun lookup(host: String): List<InetAddress> {

        val request = DnsRequest(host)

        try {
            val instance = HttpDnsManager.instance

            // The checks are ordered, so the first match wins; for example, an uninitialized
            // manager reports `NotInited` even when the host is bug-listed.
            request.code = when {
                instance.initialized.get().not() -> Code.NotInited
                instance.isPaused() -> Code.DnsError
                instance.dnsEnabled.get().not() -> Code.NotEnable
                isInBugList(host) -> Code.InBugList
                else -> Code.OK
            }

            if (request.isOk()) {
                instance.handleRequest(request)
            }

            return when {
                // VIP hosts take this branch even when the code is not OK, getting their addresses
                // from `mergeIps`.
                VipAndLocal.instance.isVipHost(host) -> {
                    VipAndLocal.instance.mergeIps(request)
                    // Addresses marked as local are returned in their merged order, without
                    // interleaving.
                    val result = if (request.fromLocal) {
                        request.addresses
                    } else {
                        sortAddresses(request)
                    }
                    Logger.instance.debugTagged("VipAndLocal",
                        "hd最终ip池：" + request.addresses)
                    result
                }

                // A rejected request or an empty HTTP DNS answer falls back to the system
                // resolver, and the result is flagged local.
                request.isOk().not() || request.addresses.isEmpty() -> {
                    request.addresses = lookupSystem(host)
                    request.fromLocal = true
                    sortAddresses(request)
                }

                else -> {
                    sortAddresses(request)
                }
            }
        }
        finally {
            // Logs the outcome on every exit, including when the system lookup throws.
            request.logResult()
        }
    }
}
