/*
 * Holds the IPv6-only detection switches and the poll interval, filled from a named experiment's
 * values. Until loadFromApollo gets past its first check, every flag is false and the interval is
 * 0.
 */
package com.didiglobal.teemo.ipstack

import com.didichuxing.apollo.sdk.Apollo
import kotlin.math.max

object Config {
    var isLocalIpsEnabled = false
    var isDnsServersEnabled = false
    var isNat64PrefixEnabled = false
    var pollIntervalMillis: Long = 0L
    var useDefaultPrefix = false

    fun isAnyEnabled(): Boolean {
        return isLocalIpsEnabled || isDnsServersEnabled || isNat64PrefixEnabled
    }

    /**
     * Returns early, leaving every value untouched, when apollo.a() is false.
     */
    fun loadFromApollo(apolloName: String) {
        val apollo = Apollo.o(apolloName)
        if (!apollo.a()) {
            return
        }

        val experiment = apollo.c()

        val refLoacalIps = experiment.b("ref_local_ips", 0)
        // Each switch is true only for the value 1; the default 0 and any other value turn it off.
        isLocalIpsEnabled = refLoacalIps != null && refLoacalIps == 1

        val refDnsServers = experiment.b("ref_dns_servers", 0)
        isDnsServersEnabled = refDnsServers != null && refDnsServers == 1

        val refNat64Prefix = experiment.b("ref_nat64_prefix", 0)
        isNat64PrefixEnabled = refNat64Prefix != null && refNat64Prefix == 1

        val pollIntervalMillis = experiment.b("poll_interval_millis", 0L)
        // Floored at 20000, so a missing or small value such as 5000 becomes 20000.
        this.pollIntervalMillis = max(pollIntervalMillis, 20000L)

        val useDefaultPrefix = experiment.b("use_default_prefix", 0)
        this.useDefaultPrefix = useDefaultPrefix != null && useDefaultPrefix == 1
    }
}
