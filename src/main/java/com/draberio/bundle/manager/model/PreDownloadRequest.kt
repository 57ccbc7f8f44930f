/*
 * A BaseRequest carrying one page number, which defaults to -1.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class PreDownloadRequest(
    var page: Int = -1
) : BaseRequest()
