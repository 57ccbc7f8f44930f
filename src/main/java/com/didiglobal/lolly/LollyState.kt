/*
 * Builds a snapshot of DNS-related settings from one Apollo experiment: host lists, a polling
 * interval, IPv6 switches, and TTL and buffering limits. create reads the experiment in three
 * independent groups, each inside its own try/catch. A failure in one group leaves that group's
 * remaining values at their defaults and is logged once, while the other groups are still read.
 * Host lists arrive as JSON array strings and become insertion-ordered sets. same compares two
 * snapshots field by field, ignoring host order, and toString sums up a snapshot with host sets
 * shown only by size.
 */
package com.didiglobal.lolly

import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.IExperiment
import com.didiglobal.lolly.utils.Logger
import org.json.JSONArray

/**
 * All properties are read-only; ipv6Enable is private and is read through isIpv6Enable or
 * hasIpv6Enable.
 */
class LollyState(
    val preHosts: Set<String>,
    val coreHosts: Set<String>,
    val coreHostsInterval: Int,
    private val ipv6Enable: Boolean,
    val bugReport: Boolean,
    val ipv6BlackHosts: Set<String>,
    val httpdnsEnable: Boolean,
    val forceAbandonTTL: Int,
    val minTTL: Int,
    val extendTTL: Boolean,
    val bufferTime: Int,
    val bufferCount: Int
) {

    companion object {
        private const val logTag = "LollyState"

        @JvmStatic
        fun create(config: LollyConfig): LollyState {
            // Every later read in create goes through this one experiment, looked up by the toggle
            // name held in config.
            val coreToggle = Apollo.getToggle(config.apolloName)
            val coreApollo = coreToggle.experiment

            // If parseHostSet throws, coreHosts stays empty because addAll runs only after parsing
            // returns, and the interval keeps 180.
            val coreHosts: MutableSet<String> = LinkedHashSet()
            var coreHostsInterval = 180
            var coreError: Throwable? = null
            try {
                coreHosts.addAll(parseHostSet(coreApollo, "core_hosts"))
                // The larger of the configured value and 60 is kept, so the interval never
                // drops below 60. The default of 180 stays 180.
                coreHostsInterval = Math.max(coreApollo.getParam("loop_interval", 180), 60)
            } catch (e: Throwable) {
                coreError = e
            }
            if (coreError != null) {
                Logger.error(logTag, "coreApollo parse error", coreError)
            }

            val ipv6BlackHosts: MutableSet<String> = LinkedHashSet()
            // A param equal to 1 turns a flag on; any other number leaves it off.
            var ipv6Enable = false
            var bugReport = false
            var blackError: Throwable? = null
            try {
                ipv6Enable = coreApollo.getParam("ipv6_enable", 0) == 1
                bugReport = coreApollo.getParam("bug_report", 0) == 1
            } catch (e: Throwable) {
                blackError = e
                // a failed read leaves bug reporting switched on
                bugReport = true
            }
            // The black list is read only when both flags were read without error, so a failure
            // above leaves ipv6BlackHosts empty.
            if (blackError == null) {
                try {
                    ipv6BlackHosts.addAll(parseHostSet(coreApollo, "ipv6_black_hosts"))
                } catch (e: Throwable) {
                    blackError = e
                }
            }
            if (blackError != null) {
                Logger.error(logTag, "blackApollo parse error", blackError)
            }

            // Each stage below runs only if no earlier stage raised, so one failure freezes every
            // later value at these defaults (forceAbandonTTL is 86400 * 8 = 691200).
            var httpdnsEnable = true
            var forceAbandonTTL = 86400 * 8
            var minTTL = 180
            var extendTTL = false
            var bufferTime = 10
            var bufferCount = 15
            var commonError: Throwable? = null
            try {
                httpdnsEnable = coreApollo.getParam("enable", 1) == 1
            } catch (t: Throwable) {
                commonError = t
                // A failed enable read leaves httpdnsEnable at true but still turns extendTTL on.
                extendTTL = true
            }
            if (commonError == null) {
                try {
                    // The result never drops below 86400, so the eight-day default is kept
                    // once this read succeeds.
                    forceAbandonTTL = Math.max(86400, coreApollo.getParam("force_abandon_ttl", 86400 * 8))
                    // minTTL is taken as read, with no lower bound.
                    minTTL = coreApollo.getParam("min_ttl", 180)
                    // The fallback passed here is 1, so extendTTL stays false only when the param
                    // is read as some other number.
                    if (coreApollo.getParam("extend_ttl", 1) == 1) {
                        extendTTL = true
                    }
                } catch (t: Throwable) {
                    commonError = t
                    extendTTL = true
                }
            }
            if (commonError == null) {
                try {
                    bufferTime = coreApollo.getParam("buffer_time", 10)
                    bufferCount = coreApollo.getParam("buffer_count", 15)
                } catch (t: Throwable) {
                    commonError = t
                }
            }
            if (commonError != null) {
                Logger.error(logTag, "commonApollo parse error", commonError)
            }

            // preHosts comes from the local config, not the experiment, so no read failure above
            // can change it.
            return LollyState(
                config.preHost.toSet(),
                coreHosts,
                coreHostsInterval,
                ipv6Enable,
                bugReport,
                ipv6BlackHosts,
                httpdnsEnable,
                forceAbandonTTL,
                minTTL,
                extendTTL,
                bufferTime,
                bufferCount
            )
        }

        // reads a JSON array of host names stored under the given key
        private fun parseHostSet(apolloToggle: IExperiment, key: String): Set<String> {
            // An empty string gives an empty set. Malformed JSON makes the JSONArray constructor
            // throw JSONException, which reaches the caller's catch. Repeated host names collapse
            // into one entry, and insertion order is kept.
            val set: MutableSet<String> = LinkedHashSet()
            val hostsJson = apolloToggle.getStringParam(key, "")
            if (hostsJson.isEmpty()) {
                return set
            }
            val jsonArray = JSONArray(hostsJson)
            for (i in 0 until jsonArray.length()) {
                val host = jsonArray.optString(i, "")
                set.add(host)
            }
            return set
        }

        private fun sameHosts(a: Set<String>, b: Set<String>): Boolean {
            // Equal sizes plus every host of a found in b means equal sets, whatever the order.
            // For example, {x, y} and {y, x} match, while {x} and {x, y} fail the size check.
            if (a.size != b.size) {
                return false
            }
            for (host in a) {
                if (!b.contains(host)) {
                    return false
                }
            }
            return true
        }

        /**
         * Compares every constructor field, with host sets compared through sameHosts, so the same
         * hosts in a different order still count as the same. It is declared as a member extension
         * inside the companion.
         */
        fun LollyState.same(other: LollyState): Boolean {
            return (sameHosts(this.preHosts, other.preHosts)
                    && sameHosts(this.coreHosts, other.coreHosts)
                    && this.coreHostsInterval == other.coreHostsInterval
                    && this.isIpv6Enable() == other.isIpv6Enable()
                    && this.bugReport == other.bugReport
                    && sameHosts(this.ipv6BlackHosts, other.ipv6BlackHosts)
                    && this.httpdnsEnable == other.httpdnsEnable
                    && this.forceAbandonTTL == other.forceAbandonTTL
                    && this.minTTL == other.minTTL
                    && this.extendTTL == other.extendTTL
                    && this.bufferTime == other.bufferTime
                    && this.bufferCount == other.bufferCount)
        }
    }

    fun isIpv6Enable(): Boolean {
        return ipv6Enable
    }

    /**
     * Returns the same private flag as isIpv6Enable.
     */
    fun hasIpv6Enable(): Boolean {
        return ipv6Enable
    }

    override fun toString(): String {
        // Host sets are logged by size only, never by their contents.
        return "preHosts.size=" +
                preHosts.size +
                " coreHosts.size=" +
                coreHosts.size +
                " coreHostsInterval=" +
                coreHostsInterval +
                " ipv6Enable=" +
                ipv6Enable +
                " bugReport=" +
                bugReport +
                " ipv6BlackHosts.size=" +
                ipv6BlackHosts.size +
                " httpdnsEnable=" +
                httpdnsEnable +
                " forceAbandonTTL=" +
                forceAbandonTTL +
                " minTTL=" +
                minTTL +
                " extendTTL=" +
                extendTTL +
                " bufferTime=" +
                bufferTime +
                " bufferCount=" +
                bufferCount
    }
}
