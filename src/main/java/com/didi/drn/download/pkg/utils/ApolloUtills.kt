/*
 * Three getters pass a key and a default through a chained call on BUNDLE_MANAGER_EXPERIMENT, log
 * what comes back and return it.
 */
package com.didi.drn.download.pkg.utils

import com.didichuxing.apollo.sdk.Apollo

const val BUNDLE_MANAGER_EXPERIMENT = "drn_bundle_manager_init"

// 包管理下载策略
fun getBundleDownloadStrategy(): Int =  Apollo.o(BUNDLE_MANAGER_EXPERIMENT).c().k("bundle_download_strategy", 1).run {
    LogUtils.logInfo("apollo, bundle_download_strategy = $this")
    this
}

fun getDnsErrorTraits(): List<String> =  Apollo.o(BUNDLE_MANAGER_EXPERIMENT).c().g("dns_error_traits", "").run {
    LogUtils.logInfo("apollo, dns_error_traits = $this")
    // "a,b" gives ["a","b"]; text without a comma becomes a one-element list holding it unchanged.
    when{
        this.contains(",") -> {
            this.split(",").toMutableList()
        }
       else -> mutableListOf(this)
    }
}

fun getBundleDownloadTimeout(): Long = Apollo.o(BUNDLE_MANAGER_EXPERIMENT).c().k("bundle_download_timeout", 60).run {
    val timeout = when {
        // Zero or a negative value falls back to 60, e.g. -5 gives 60, while 30 stays 30.
        this <= 0 -> 60
        else -> this
    }
    LogUtils.logInfo("apollo, bundle_download_timeout = $timeout")
    timeout.toLong()
}
