/*
 * Chooses and orders the IP addresses used to connect to one configured host, and labels which
 * source a connected IP came from. updateHost must run first: it records the host and starts
 * refreshLocalIp, which looks the host up in the background and fills localIps. mergeIps later
 * combines that set with the request's HTTPDNS answers and the VIP list, and isVipHost checks
 * against the same recorded host.
 */
package com.didiglobal.lolly

import com.didichuxing.apollo.sdk.Apollo
import com.didiglobal.lolly.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Dns
import java.net.InetAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 判断建联ip的来源：LocalDNS、HTTPDNS或VIP
 */
internal fun classifyIp(ip: InetAddress?): String {
    // Stays this label for a null input; it is set to an error label before parsing, so any
    // exception leaves that value.
    var ipSource = "ip_is_null"
    if (ip == null) {
        return ipSource
    }
    var connectIp = ""
    var e: Throwable? = null
    try {
        ipSource = "error"
        connectIp = ip.toString()
        val split = connectIp.split("/")[0]
        ipSource = if (split.isEmpty()) {
            if (VIPConstant.VIP_HOSTS.contains(ip.hostAddress)) {
                "VIP"
            } else {
                "HTTPDNS"
            }
        } else {
            "LocalDNS"
        }
    } catch (inner: Throwable) {
        e = inner
    }
    if (e != null)
        Logger.E(VipAndLocal.tag, "获取ip源失败：$e")
    Logger.W(VipAndLocal.tag, "建联ip=$connectIp，取自$ipSource")
    return ipSource
}

internal object VipAndLocal {
    val instance get() = this

    val tag = "VipAndLocal"

    private var host: String? = null

    /**
     * 保存本地网络dns解析结果
     */
    private val localIps = CopyOnWriteArraySet<InetAddress>()

    /**
     * A malformed URL throws inside the try, so the previous host and local IPs stay as they were.
     */
    internal fun updateHost(url: String) {
        try {
            val parsedUri = URL(url)

            host = parsedUri.host
            Logger.W(tag, "hd域名=${host}")
            refreshLocalIp()
        } catch (e: Throwable) {
            Logger.E(tag, "更新hd域名失败:$e")
        }
    }

    fun mergeIps(req: DnsRequest) {
        // 合并localDNS 和 VIP列表的ip
        try {
            Logger.W(tag, "准备合并ip，HttpDns缓存ip是:${req.addresses}")
            //优先httpdns
            val httpdnsIpSet = mutableSetOf<String>()
            val resultList = arrayListOf<InetAddress>()
            // The result keeps HTTPDNS addresses as given, then local ones, then VIP ones,
            // skipping a later address if its literal is already present; for example, HTTPDNS
            // [A], local [A, B] and VIP [C] give [A, B, C].
            resultList.addAll(req.addresses.map { ipAddress ->
                httpdnsIpSet.add(ipAddress.hostAddress)
                ipAddress
            })
            //再localDNS
            resultList.addAll(localIps.filter { ipAddress ->
                ipAddress != null && !httpdnsIpSet.contains(ipAddress.hostAddress)
            }.map { ipAddress ->
                httpdnsIpSet.add(ipAddress.hostAddress)
                ipAddress
            })
            //再vip
            if (VIPConstant.vipAddresses != null) {
                resultList.addAll(VIPConstant.vipAddresses.filter { ipAddress ->
                    ipAddress != null && !httpdnsIpSet.contains(ipAddress.hostAddress)
                }.map { ipAddress ->
                    httpdnsIpSet.add(ipAddress.hostAddress)
                    ipAddress
                })
            }
            // This is assigned only after the whole list is built, so a failure above leaves the
            // request's addresses unchanged.
            req.addresses = resultList
        } catch (e: Throwable) {
            Logger.W(tag, "合并ip 失败:$e")
        }
    }

    //是否为需要使用VIP ip的域名
    fun isVipHost(host: String): Boolean {
        // True only when updateHost has set a host, the name matches it exactly and the remote
        // toggle allows it.
        return this.host != null && host == this.host && Apollo.getToggle("psg_temp_dns_use_vip").allow();
    }

    /**
     * 把本地的ip更新一下，合并ip时作为补充
     */
    fun refreshLocalIp() {
        host?.takeIf { it.isNotEmpty() }?.let {
            // The lookup runs in the background, so callers return before localIps changes; the
            // VIP list is initialized before the lookup.
            GlobalScope.launch(Dispatchers.Default) {
                try {
                    VIPConstant.initVipList()
                    val addresses = Dns.SYSTEM.lookup(host!!)
                    Logger.W(tag, "更新LocalDns ip:$addresses")
                    localIps.clear()
                    localIps.addAll(addresses)
                } catch (e: Throwable) {
                    // A failed lookup empties the set, so outdated system results are not merged.
                    Logger.W(tag, "更新LocalDns ip 失败:$e")
                    try {
                        localIps.clear()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }
}
