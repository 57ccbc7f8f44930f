package com.didi.drn.download.pkg.model

import androidx.annotation.Keep

/**
 * DRN 的子包 MetaModel
 */
@Keep
data class SubPackage(
    var name: String = "",
    var path: String = "",
    var md5: String = ""
)
