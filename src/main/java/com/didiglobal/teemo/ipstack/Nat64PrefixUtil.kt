package com.didiglobal.teemo.ipstack

import android.net.LinkProperties
import android.os.Build
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException

class Nat64PrefixUtil : IPv6OnlyWorker {

    /** 表示 NAT64 前缀来源的枚举 */
    enum class Source(val value: Int) {
        /** 初始值，表示来源未知 */
        None(0),
        /** 表示该网络使用操作系统设置的 NAT64 前缀 */
        System(1),
        /** 表示该 NAT64 前缀来自 IPv4-only.arpa 服务器 */
        IPv4OnlyServer(2),
        /** 表示该 NAT64 前缀是作为默认值而使用 */
        Default(3)
    }

    companion object {
        /** IPv4 部分在 IPv6 地址中的长度（如 "c000:aa"），去除末尾 7 个字符即得到 NAT64 前缀 */
        const val PREFIX_LENGTH = 7
        /** ipv4only.arpa 的 IPv4 地址（192.0.0.170、192.0.0.171）在 IPv6 地址中的后缀形式 */
        val IPV4_ONLY_ADDRESSES = listOf("::c000:aa", "::c000:ab")
        /** NAT64 前缀验证主机 */
        const val NAT64_CHECK_HOST = "ipv4only.arpa."
        /** Well Known NAT64 prefix */
        const val WELL_KNOWN_PREFIX = "64:ff9b::"
    }

    var prefix: String = ""
    var source: Source = Source.None
    var errorMessage: String = ""

    override fun isIpv6Only(linkProperties: LinkProperties?): Boolean {
        detectPrefix(linkProperties)
        // A default prefix is only a fallback, so it never counts as evidence of an IPv6-only
        // network.
        return source !== Source.None && source !== Source.Default && prefix.isNotEmpty()
    }

    /** 依次通过系统、ipv4only.arpa 解析、默认值获取 NAT64 前缀 */
    fun detectPrefix(linkProperties: LinkProperties?) {
        // 1. 通过系统方式获取网络中的 nat64 前缀
        var resultPrefix = ""
        // LinkProperties.getNat64Prefix exists only from API 30 (R).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && linkProperties != null) {
            resultPrefix = (linkProperties.nat64Prefix?.address)?.let { address -> address.hostAddress } ?: ""
        }

        if (resultPrefix.isNotEmpty()) {
            // 获取到了系统特殊的nat64前缀
            source = Source.System
            prefix = resultPrefix
            return
        }

        // 2. 系统没有nat64前缀，则通过基于 IPv4only.arpa 的方式获取nat64前缀
        try {
            // first() throws NoSuchElementException when only IPv4 answers come back, meaning no
            // DNS64 synthesis.
            val destAddr = InetAddress.getAllByName(NAT64_CHECK_HOST)
                .first { it is Inet6Address }
            val hostString = (destAddr as Inet6Address).hostAddress
            // Only answers synthesised from the ipv4only.arpa addresses are accepted, e.g.
            // "64:ff9b::c000:aa" drops 7 chars to give "64:ff9b::".
            if (IPV4_ONLY_ADDRESSES.any { hostString.endsWith(it, ignoreCase = true) }) {
                resultPrefix = hostString.dropLast(PREFIX_LENGTH)
            }
        } catch (ignored: UnknownHostException) {
            // ignore
        } catch (ignored: NoSuchElementException) {
            // ignore
        } catch (e: Throwable) {
            // Other failures are recorded but not rethrown, keeping the no-throw rule of
            // IPv6OnlyWorker.
            errorMessage = e.message ?: ""
        }

        if (resultPrefix.isNotEmpty()) {
            // 获取到了可以代表当前 ipv4 only 网络的前缀
            source = Source.IPv4OnlyServer
            prefix = resultPrefix
            return
        }

        // 3. 啥前缀都获取不到，若配置允许则使用默认的前缀
        if (Config.useDefaultPrefix) {
            source = Source.Default
            prefix = WELL_KNOWN_PREFIX
        }
    }
}
