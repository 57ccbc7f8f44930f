/*
 * Applies the DNS rule to the link's own addresses, with no skip list. The answer is true only
 * when at least one address is IPv6 and none is IPv4, so an IPv6 link-local address counts.
 */
package com.didiglobal.teemo.ipstack

import android.net.LinkProperties
import java.net.Inet6Address

object LocalIpsUtil : IPv6OnlyWorker {
    override fun isIpv6Only(linkProperties: LinkProperties?): Boolean {
        if (linkProperties == null) {
            return false
        }

        var ipv6Only = false
        for (it in linkProperties.linkAddresses.map { addr -> addr.address }) {
            val address = it.hostAddress
                ?: continue

            if (address.isEmpty()) {
                continue
            }

            if (it is Inet6Address) {
                ipv6Only = true
            } else {
                // One IPv4 address ends the scan at once, because a dual-stack link is not
                // IPv6-only.
                return false
            }
        }

        return ipv6Only
    }
}
