/*
 * Tracks one resolution's progress by counting received addresses against expected ones. A second
 * tally does the same for extra addresses, which arrive from two sources. Both tallies set the one
 * shared complete flag, and nothing here clears it again.
 */
package com.didiglobal.lolly

import java.net.InetAddress

internal class Result {
    var complete = false
    var expectedIps: MutableList<InetAddress> = ArrayList()
    var receivedIps: MutableList<InetAddress> = ArrayList()
    val expectedExtraIps: MutableList<InetAddress> = ArrayList()
    val receivedExtraIps: MutableList<InetAddress> = ArrayList()
    val receivedExtraIpsAlt: MutableList<InetAddress> = ArrayList()
    val isEmptyComplete: Boolean
        get() = complete && expectedIps.isEmpty()

    fun isComplete() = complete

    fun addReceivedIp(ip: InetAddress) {
        receivedIps.add(ip)
        // Completion fires only at exact equality: with two expected IPs, the second add sets
        // complete, and a third add leaves it set.
        if (receivedIps.size == expectedIps.size) {
            complete = true
        }
    }

    fun addReceivedExtraIpAlt(ip: InetAddress) {
        receivedExtraIpsAlt.add(ip)
        if (receivedExtraIps.size + receivedExtraIpsAlt.size == expectedExtraIps.size) {
            complete = true
        }
    }

    fun addExpectedExtraIp(ip: InetAddress) {
        expectedExtraIps.add(ip)
    }

    fun addReceivedExtraIp(ip: InetAddress) {
        receivedExtraIps.add(ip)
        if (receivedExtraIps.size + receivedExtraIpsAlt.size == expectedExtraIps.size) {
            complete = true
        }
    }

    fun addExpectedIps(ips: List<InetAddress>) {
        // An empty expectation counts as done at once, which isEmptyComplete then reports as true.
        if (ips.isEmpty()) {
            complete = true
        } else {
            expectedIps.addAll(ips)
        }
    }
}
