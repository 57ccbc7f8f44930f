package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * 单 Bundle 请求体
 */
@Keep
data class SingleBundleRequest(
    var bundleName: String = "",
    var bundleVersion: String = "",
    var pullSource: Int = 0,
    var openBundleInfo: OpenBundleInfo?= null
) : BaseRequest()
