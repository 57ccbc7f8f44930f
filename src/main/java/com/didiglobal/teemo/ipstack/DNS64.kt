/*
 * Rewrites IPv4 addresses as IPv6 ones by appending their octets in hex to a prefix. This happens
 * only when a check is enabled and lastResult says the network is IPv6-only with a non-empty
 * prefix. DNS64Utils replaces lastResult on each re-evaluation, and the monitor resets it on loss.
 * Per-thread lists keep what the latest mapping batch produced so that getDebugInfo can report it
 * once.
 */
package com.didiglobal.teemo.ipstack

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import java.net.Inet6Address
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicBoolean

@RequiresApi(Build.VERSION_CODES.M)
object DNS64 {

    private val initialized = AtomicBoolean(false)

    /**
     * Volatile because callback and timer threads replace it while other threads read it in
     * mapAddress.
     */
    @Volatile
    var lastResult = Result.EMPTY

    fun resetLastResult() {
        lastResult = Result.EMPTY
    }

    //region 调试
    //每个线程映射过的地址
    private val mappedAddresses: ThreadLocal<MutableList<String>> = ThreadLocal()

    //每个线程映射时的结果
    private val threadResult: ThreadLocal<Result> = ThreadLocal()

    /**
     * Returns summary, truncated message and mapped addresses in that order. All three are empty
     * strings when no check is enabled, and "no" or "[]" when this thread mapped nothing since the
     * last clear, which also happens here.
     */
    fun getDebugInfo(): List<String> {
        if (!Config.isAnyEnabled()) {
            return listOf("", "", "")
        }

        val summary = threadResult.get()?.summary ?: "no"

        val result = threadResult.get()
        val truncatedMessage = result?.getTruncatedMessage() ?: "no"

        val mappedAddresses = mappedAddresses.get()?.toString() ?: "[]"
        //清理map
        this.mappedAddresses.remove()
        threadResult.remove()

        return listOf(summary, truncatedMessage, mappedAddresses)
    }
    //endregion

    //region 算法
    fun init(context: Context, apolloName: String) {
        // compareAndSet lets only the first call register the listener, even when calls run
        // concurrently.
        if (initialized.compareAndSet(false, true)) {
            Apollo.a(object : OnCacheLoadedListener {
                override fun onCacheAlreadyLoaded() {
                    Apollo.s(this)

                    Config.loadFromApollo(apolloName = apolloName)

                    // The monitor starts only if loadFromApollo enabled a check, which also
                    // guarantees a poll interval of at least 20000.
                    if (Config.isAnyEnabled()) {
                        DNS64NetworkMonitor.start(context)
                    }
                }
            })
        }
    }

    //ipv4 -> ipv6
    fun mapAddress(ipAddress: InetAddress): InetAddress {
        if (!Config.isAnyEnabled() || ipAddress is Inet6Address) {
            return ipAddress
        }

        try {
            if (!lastResult.isIpv6Only || lastResult.dnsServer.isEmpty()) {
                return ipAddress
            }

            val addresses = ipAddress.hostAddress
                    ?.split(".")
            if (addresses == null || addresses.size != 4) {
                return ipAddress
            }

            val stringBuilder = StringBuilder()
            stringBuilder.append(lastResult.dnsServer)

            for (i in addresses.indices) {
                val singleOctet = addresses[i]

                // A non-numeric octet throws here; the catch appends the message to lastResult and
                // returns the original address.
                val octetInHex = singleOctet.toInt().toString(16)
                if (octetInHex.length == 1) {
                    stringBuilder.append("0")
                }
                stringBuilder.append(octetInHex)
                // very ugly, organize the ip in "xxxx:xxxx" format
                if (i != addresses.size - 1 && i % 2 == 1) {
                    stringBuilder.append(":")
                }
            }
            val inetAddress = InetAddress.getByName(stringBuilder.toString())

            if (mappedAddresses.get() == null) {
                mappedAddresses.set(ArrayList())
            }
            mappedAddresses.get()!!.add(inetAddress.hostAddress!!)

            // Only the first result seen in a batch is kept for the debug info.
            if (threadResult.get() == null) {
                threadResult.set(lastResult)
            }

            return inetAddress
        } catch (throwable: Throwable) {
            lastResult.appendMessage("map error:${throwable.message}")
            if (threadResult.get() == null) {
                threadResult.set(lastResult)
            }
            return ipAddress
        }
    }

    fun mapAddresses(ipAddresses: List<InetAddress>): List<InetAddress> {
        //清理map
        mappedAddresses.remove()
        threadResult.remove()

        return ipAddresses.map { inetAddress ->
            mapAddress(inetAddress)
        }
    }
    //endregion
}
