/*
 * Mutable record of one file download: its success, error text and duration.
 */
package com.didi.drn.download.pkg.download

import androidx.annotation.Keep

@Keep
data class DownloadFileResult(
    var isSuccess: Boolean = false,
    var errorMsg: String = "",
    var duration: Long = 0L
)
