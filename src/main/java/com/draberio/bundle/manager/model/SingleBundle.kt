package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * 从单 Bundle 请求下发的文件
 */
@Keep
data class SingleBundle(
    // zip 包的 downloadURL
    var downloadURL: String = "",
    // zip 包的 md5
    var md5: String = "",
    // bundle 的状态
    var status: Int = -1,
    // 是否是强制更新
    var forceUpdate: Int = -1,
    // 该 bundle 所依赖的三方库 bundle
    var dependencies: String = "",
    // 包含依赖的 bundle
    var dependenciesBundleList: MutableList<BundleInfo>? = null
) : BaseBundle()
