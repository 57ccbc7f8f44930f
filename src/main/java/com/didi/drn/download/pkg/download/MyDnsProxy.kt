/*
 * Resolves hostnames for OkHttp through Lolly.lookup instead of the system resolver, logging the
 * returned addresses.
 */
package com.didi.drn.download.pkg.download

import com.didi.drn.download.pkg.utils.LogUtils
import com.didiglobal.lolly.Lolly
import okhttp3.Dns
import java.net.InetAddress

class MyDnsProxy : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        val ips = Lolly.lookup(hostname)
        LogUtils.logInfoWithTag("MyDnsProxy", "lookup: $ips")
        return ips
    }
}
