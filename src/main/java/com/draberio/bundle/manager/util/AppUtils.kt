/*
 * Decides whether batch downloads and pre-downloads may run, based on a disable flag from
 * ApolloUtils and the current network state. It also offers small Context helpers for reading the
 * Wi-Fi state and showing toasts.
 */
package com.draberio.bundle.manager.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.widget.Toast

import com.didichuxing.security.safecollector.WsgSecInfo

/**
 * 是否执行批量下载策略
 */
internal fun isCanBatchDownloadBundle(context: Context): Boolean {
    val disableBatchDownloadNoNet = isDisableBatchDownloadNoNet()
    // When the flag is off, the network is never checked and downloading goes ahead even while
    // offline.
    if (!disableBatchDownloadNoNet) {
        LogUtils.instance.infoWithTag("isCanBatchDownloadBundle", "无网也会下载, disable: $disableBatchDownloadNoNet")
        // 未禁用则无网下也会下载
        return true
    } else {
        // Only when the flag is on does an offline device block the download.
        if (!isNetworkAvailable(context)) {
            LogUtils.instance.infoWithTag("isCanBatchDownloadBundle", "无网状态不下载, disable: $disableBatchDownloadNoNet")
            return false
        }
    }
    return true
}

/**
 * 是否执行预下载策略
 */
fun isCanPreDownloadBundle(context: Context): Boolean {
    val disablePreDownloadNoNet = isDisablePreDownloadNoNet()
    // Same decision as isCanBatchDownloadBundle, but it reads the pre-download flag instead.
    if (!disablePreDownloadNoNet) {
        LogUtils.instance.infoWithTag("isCanPreDownloadBundle", "无网也会下载, disable: $disablePreDownloadNoNet")
        // 未禁用则无网下也会下载
        return true
    } else {
        if (!isNetworkAvailable(context)) {
            LogUtils.instance.infoWithTag("isCanPreDownloadBundle", "无网状态不下载, disable: $disablePreDownloadNoNet")
            return false
        }
    }
    return true
}

/**
 * 返回网络是否可用
 */
internal fun isNetworkAvailable(context: Context): Boolean = try {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Returns true if any network has a Wi-Fi, cellular or Ethernet transport. It checks only the
    // transport, not whether the network actually reaches the internet.
    connectivityManager.allNetworks.any { network: Network ->
        connectivityManager.getNetworkCapabilities(network)?.let { capabilities ->
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } ?: false
    }
} catch (e: Throwable) {
    // Any exception in the lookup counts as no network, so the download gates above then return
    // false.
    false
}

internal fun Context.isWifiConnected(): Boolean {
    val netType = WsgSecInfo.h0(this)
    LogUtils.instance.infoWithTag("isWifiConnected", "netType: $netType")

    // Only the exact string "WIFI" counts; any other value, or null, gives false.
    return netType == "WIFI"
}

fun Context.showShortToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

/**
 * Written as an expression, so it returns Unit just like showShortToast.
 */
fun Context.showLongToast(msg: String) =
    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
