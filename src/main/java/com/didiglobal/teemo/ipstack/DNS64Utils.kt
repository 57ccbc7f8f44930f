/*
 * Builds a fresh Result from link properties and runs the enabled checks in order, stopping at the
 * first one that fails. The finally block always publishes the evaluated result to
 * DNS64.lastResult, even after an early return or an exception.
 */
package com.didiglobal.teemo.ipstack

import android.net.LinkProperties

object DNS64Utils {

    fun updateFromLinkProperties(linkProperties: LinkProperties?) {
        val calculatedResult = Result()
        try {
            if (Config.isLocalIpsEnabled) {
                calculatedResult.isDnsIpv6 = LocalIpsUtil.isIpv6Only(linkProperties)
                if (!calculatedResult.isDnsIpv6) {
                    return
                }
            }

            if (Config.isDnsServersEnabled) {
                calculatedResult.isNat64 = DnsServersUtil.isIpv6Only(linkProperties)
                if (!calculatedResult.isNat64) {
                    return
                }
            }
            // The prefix check always runs and supplies the prefix and its error text, but its
            // verdict is kept only when isNat64PrefixEnabled.
            val util = Nat64PrefixUtil()
            calculatedResult.isLocalIpv6 = util.isIpv6Only(linkProperties)
            if (!Config.isNat64PrefixEnabled) {
                calculatedResult.isLocalIpv6 = false
            }
            calculatedResult.dnsServer = util.prefix
            calculatedResult.appendMessage(util.errorMessage)
        } catch (throwable: Throwable) {
            calculatedResult.appendMessage(throwable.message ?: "")
        } finally {
            DNS64.lastResult = calculatedResult.evaluate()
        }
    }
}
