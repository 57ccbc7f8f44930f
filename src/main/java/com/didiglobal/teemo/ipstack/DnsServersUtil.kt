/*
 * Decides from a link's DNS server list whether the network looks IPv6-only, ignoring any address
 * found in a fixed list of common servers. The answer is true only when at least one remaining
 * server is IPv6 and none is IPv4.
 */
package com.didiglobal.teemo.ipstack

import android.net.LinkProperties
import java.net.Inet6Address

object DnsServersUtil : IPv6OnlyWorker {

    val DEFAULT_DNS_SERVERS = listOf(
        "114.114.114.114",
        "114.114.115.115",
        "8.8.8.8",
        "8.8.4.4",
        "119.29.29.29"
    )

    override fun isIpv6Only(linkProperties: LinkProperties?): Boolean {
        if (linkProperties == null) {
            return false
        }

        var ipv6Only = false
        for (dns in linkProperties.dnsServers) {
            // 判断结果的依据是：
            // 只要存在一个不在 DEFAULT_DNS_SERVERS 中的服务器是IPv4，则isIpv6Only=false；
            // isIpv6Only=true的依据是，存在IPv6 DNS 服务器，且除 DEFAULT_DNS_SERVERS 外的 DNS 服务器均为 IPv6

            val address = dns.hostAddress
                ?: continue

            if (address.isEmpty()) {
                continue
            }

            // Matching is by exact string, so the same address written in another form is not
            // skipped.
            if (DEFAULT_DNS_SERVERS.contains(address)) {
                continue
            }

            if (dns is Inet6Address) {
                ipv6Only = true
            } else {
                return false
            }
        }

        // An empty list, or one holding only listed or blank entries, gives false.
        return ipv6Only
    }
}
