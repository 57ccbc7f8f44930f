/*
 * Turns every Config switch on and installs a preset DNS64 result with all flags true, so its
 * evaluated summary reads 1,1,1,1,1,1,1,64:99fb::,1.
 */
package com.didiglobal.teemo.util

import com.didiglobal.teemo.ipstack.Config
import com.didiglobal.teemo.ipstack.DNS64
import com.didiglobal.teemo.ipstack.Result

object TestUtil {

    fun setUpTestConfig() {
        Config.isLocalIpsEnabled = true
        Config.isDnsServersEnabled = true
        Config.isNat64PrefixEnabled = true
        Config.pollIntervalMillis = 10000
        Config.useDefaultPrefix = true
        // Config is set first because evaluate() reads it.
        DNS64.lastResult = Result()
        DNS64.lastResult.apply {
            this.isIpv6Only = true
            this.isDnsIpv6 = true
            this.isNat64 = true
            this.isLocalIpv6 = true
            this.dnsServer = "64:99fb::"
            this.dnsCount = 1
        }.evaluate()
    }
}
