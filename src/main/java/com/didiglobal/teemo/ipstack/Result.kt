/*
 * Collects the outcomes of the three IPv6-only checks. evaluate() then combines them with the
 * Config switches into one verdict and a comma-separated summary, while message keeps a running
 * note.
 */
package com.didiglobal.teemo.ipstack

class Result {

    var isIpv6Only = false

    var isDnsIpv6 = false

    var isNat64 = false

    var isLocalIpv6 = false

    var dnsCount = 0

    var dnsServer: String = ""

    var summary: String = ""

    var message = ""

    fun appendMessage(msg: String) {
        // The old text is cut to 60 characters before the append, so starting from an empty
        // message gives a leading space.
        message = "${getTruncatedMessage()} $msg"
    }

    fun evaluate(): Result {
        // True only when each flag equals the Config switch paired with it here and at least one
        // flag is true. For example, all switches on with one flag false gives false.
        isIpv6Only = Config.isLocalIpsEnabled == isDnsIpv6 &&
            Config.isDnsServersEnabled == isNat64 &&
            Config.isNat64PrefixEnabled == isLocalIpv6 &&
            (isDnsIpv6 || isNat64 || isLocalIpv6)

        // The order is the verdict, then each switch followed by its paired flag, then the server
        // or "no", then the count, with booleans written as 1 or 0.
        summary = StringBuffer()
            .append("${isIpv6Only.toInt()},")
            .append("${Config.isLocalIpsEnabled.toInt()},")
            .append("${isDnsIpv6.toInt()},")
            .append("${Config.isDnsServersEnabled.toInt()},")
            .append("${isNat64.toInt()},")
            .append("${Config.isNat64PrefixEnabled.toInt()},")
            .append("${isLocalIpv6.toInt()},")
            .append("${if (dnsServer.isNotEmpty()) dnsServer else "no"},")
            .append("$dnsCount")
            .toString()
        return this
    }

    fun getTruncatedMessage(): String {
        return if (message.length >= 60) {
            message.substring(IntRange(0, 59))
        } else {
            message
        }
    }

    fun Boolean.toInt() = if (this) 1 else 0

    companion object {

        /**
         * Built once on first access, so its summary reflects Config as it was then; with all
         * flags false, its verdict is always false.
         */
        @JvmStatic
        val EMPTY = Result().evaluate()
            get() = field
    }
}
