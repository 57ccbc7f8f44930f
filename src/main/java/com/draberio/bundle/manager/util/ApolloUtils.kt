/*
 * Turns the integer results of the Apollo o/c/k chain into switches, hour counts and millisecond
 * durations. Each call uses the experiment name plus one setting key, and the second argument is
 * the value the code treats as the default. Out-of-range results are clamped or replaced before
 * callers get them. Every function does a fresh call each time, so callers see changes without any
 * caching here.
 */
package com.draberio.bundle.manager.util

import com.didichuxing.apollo.sdk.Apollo

const val apolloExperimentName = "drn_bundle_manager_init"

// 是否禁用无网也会触发的batch下载
internal fun isDisableBatchDownloadNoNet() =
    Apollo.o(apolloExperimentName).c().k("disable_batch_download_no_net", 0).apply {
        // Only exactly 1 disables; 0, 2 or -1 all give false.
        LogUtils.instance.info("apollo, disable_batch_download_no_net = $this")
    } == 1

// 是否禁用无网也会触发的预下载
internal fun isDisablePreDownloadNoNet() =
    Apollo.o(apolloExperimentName).c().k("disable_pre_download_no_net", 0).apply {
        LogUtils.instance.info("apollo, disable_pre_download_no_net = $this")
    } == 1

// 是否允许在非WiFi下预下载
internal fun isEnableMobilePreDownload() =
    Apollo.o(apolloExperimentName).c().k("enable_mobile_pre_download", 0).apply {
        LogUtils.instance.info("apollo, enable_mobile_pre_download = $this")
    } == 1

// 获取清理Bundle缓存时间
internal fun getBundleCleanInterval() =
    Apollo.o(apolloExperimentName).c().k("bundle_clean_interval", 30 * 24).let {
        // Values below 24 are raised to 24 rather than rejected: 12 gives 24, 48 stays 48, and the
        // default is 720.
        if (it < 24) {
            // 最少一天
            24
        } else {
            it
        }
    }

// 获取Batch下载延迟，单位：秒
internal fun getBatchDownloadDelay() =
    Apollo.o(apolloExperimentName).c().k("bundle_batch_download_delay", 0).let {
        // Negative results are treated as no delay, and the result is in milliseconds: 5 gives
        // 5000, -3 gives 0.
        if (it >= 0) {
            it.toLong()
        } else {
            0
        }.apply {
            LogUtils.instance.info("apollo, bundle_batch_download_delay = $this s")
        } * 1000
    }

// 获取网络请求Bundle超时时间
internal fun getBundleTimeout() = (Apollo.o(apolloExperimentName)
    .c()
    .k("get_bundle_timeout", 30) * 1000).toLong()

// 获取本地小Bundle阈值
internal fun getLocalBundleSizeThreshold() =
    Apollo.o(apolloExperimentName).c().k("local_bundle_size_threshold", 0).toLong().apply {
        LogUtils.instance.info("apollo, local_bundle_size_threshold = $this")
    }

// 获取轮询更新最小时间间隔
internal fun getUpdatePollingMinInterval() =
    (Apollo.o(apolloExperimentName).c().k("update_polling_min_interval", 60).let {
        // A result below 30 falls back to the default of 60, not to 30: 45 gives 45000
        // milliseconds, 10 gives 60000.
        if (it >= 30) {
            // 最少30秒
            it
        } else {
            60
        }
    } * 1000).toLong()

// 获取轮询间隔
internal fun getUpdatePollingInterval() =
    (Apollo.o(apolloExperimentName).c().k("update_polling_interval", 120).let {
        // A result below 30 falls back to 120, not to 30: 10 gives 120000 milliseconds.
        if (it >= 30) {
            // 最少30秒
            it
        } else {
            120
        }
    } * 1000).toLong()

// 获取预下载阈值,单位秒
internal fun getPreDownloadThreshold(): Long =
    Apollo.o(apolloExperimentName).c().k("pre_download_threshold", 0).let { threshold ->
        if (threshold <= 0) {
            // The let is inline, so this return leaves getPreDownloadThreshold itself with 0. That
            // also keeps randomInt from getting a bound of zero.
            return 0
        }
        LogUtils.instance.info("getPreDownloadThreshold, threshold = $threshold")
        (randomInt(0, threshold).apply {
            LogUtils.instance.info("getPreDownloadThreshold, random = $this")
        } * 1000).toLong()
    }

// 返回是否开启了轮询更新
internal fun isBundlePollingEnabled() = Apollo.o(apolloExperimentName).c().k("disable_bundle_polling", 0) == 0

// 返回是否开启了BundleManager
internal fun isBundleManagerEnabled() = Apollo.o(apolloExperimentName).c().k("disable_bundle_manager", 0) == 0
