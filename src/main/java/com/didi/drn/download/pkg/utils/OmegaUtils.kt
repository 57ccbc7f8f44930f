/*
 * Reports download performance items to Omega and defines the key constants for the bundle
 * download, unzip and MD5 steps.
 */
package com.didi.drn.download.pkg.utils

import com.didi.drn.download.pkg.env.EnvDRNDownloadManager
import com.didi.drn.download.pkg.model.BMTrackItem
import com.didi.drn.download.pkg.utils.LogUtils.logInfoWithTag
import com.didichuxing.omega.sdk.Omega

const val   BUNDLE_DOWNLOAD_KEY = "engine_bundle_download"
const val    BUNDLE_UNZIP_KEY = "engine_bundle_unzip"
const val    BUNDLE_MD5_KEY = "engine_bundle_md5"
const val    PAGE_MD5_KEY = "engine_page_md5"


fun  trackBMPerformance(trackItem : BMTrackItem.() -> Unit) {
    // When downloads are disabled, the builder lambda never runs and nothing is sent.
    if (!EnvDRNDownloadManager.isDownloadEnabled) {
        logInfoWithTag("trackBMPerformance","不需要上报埋点")
        return
    }
    // The lambda fills a fresh BMTrackItem as its receiver, and the output of parseMap becomes the
    // event's attributes.
    val trackItem1 = BMTrackItem()
    trackItem.invoke(trackItem1)
    Omega.trackEvent("tech_drn_performance", trackItem1.parseMap())
}
