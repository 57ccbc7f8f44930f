/*
 * A BaseRequest carrying one bundleName, empty by default.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class LocalServerRequest(
    var bundleName: String = ""
) : BaseRequest()
