/*
 * Holds the state and outcome of one DNS lookup or cache read for a host. Callers fill in code,
 * message, extra, record, addresses and fromLocal, then call logResult, which sends a tracking
 * event and writes one debug line.
 */
package com.didiglobal.lolly

import com.didiglobal.lolly.data.DnsRecord
import com.didiglobal.lolly.utils.HttpSender
import com.didiglobal.lolly.utils.Logger
import com.didiglobal.lolly.utils.OmgUtl
import java.net.InetAddress
import java.util.ArrayList
import java.util.HashMap

class DnsRequest(val host: String, private val readCache: Boolean = false) {

    var fromLocal = false

    private val tag = "DnsRequest"

    var code: Code = Code.OK
    var message = ""
    var extra = ""
    /**
     * Set at construction, so the logged cost spans from creation to the logResult call.
     */
    private val startTime = System.currentTimeMillis()
    var record: DnsRecord? = null
    var addresses: List<InetAddress> = ArrayList()

    fun isOk() = code == Code.OK

    fun logResult() {
        // Any exception while reporting or logging is swallowed.
        runCatching {
            val type = if (readCache) "ReadCache" else "Lookup"

            // Runs for every outcome, including Code.OK.
            reportLookupError(type)

            val result = if (isOk()) "Succeed" else "Fail"
            // Shows message on success and the code's name otherwise.
            val msg = "[msg=${if (isOk()) message else code.name}]"
            val cost = "[cost=${System.currentTimeMillis() - startTime}ms]"
            val source = if (fromLocal) "[byLocal]" else "[byHttp]"
            Logger.d(tag, "[$type $result] [$host] $msg $cost ${if (readCache) "" else source} $extra")
        }
    }

    private fun reportLookupError(type: String) {
        var extra = HashMap<String, Any>()

        extra["host"] = host
        extra["look_type"] = type
        // The ordinal depends on the declaration order of Code's constants.
        extra["lookup_error"] = code.ordinal
        extra["lookup_error_msg"] = code.name
        extra["first_done"] = HttpSender.firstDone.get()
        // 距HttpDnsManager初始化的时长
        extra["after_init"] = System.currentTimeMillis() - HttpDnsManager.instance.initTime

        OmgUtl().trackEvent(0.005, "tech_lolly_dns_lookup_error", extra)
    }
}
