/*
 * Holds the outcome of a bundle download: a state code that starts at
 * BundleDownloadState.Default's code, an error title, a message and an optional DownloadModel.
 */
package com.didi.drn.download.pkg.model

import androidx.annotation.Keep

import com.didi.drn.download.pkg.BundleDownloadState

@Keep
data class BundleDownloadResult(
    var code: Int = BundleDownloadState.Default.code,
    var errorTitle: String = "",
    var message: String = "",
    var downloadModel: DownloadModel? = null
)
