package com.didi.drn.download.pkg.model

import androidx.annotation.Keep

/**
 * 描述：Asset中的bundle资源信息
 */
@Keep
data class AssetBundleModel(
    var bundleName: String = "",
    var bundleVersion: String = "",
    var zipName: String = ""
)
