/*
 * Holds a nullable config string list, currentPage (default -1) and hasMore.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class PreDownloadResponse(
    val configList: List<String>? = null,
    var currentPage: Int = -1,
    var hasMore: Boolean = false
)
