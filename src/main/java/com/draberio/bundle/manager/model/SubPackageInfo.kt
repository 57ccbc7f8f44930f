package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * 拆包 subPackageInfo 信息
 */
@Keep
data class SubPackageInfo (
    // bundle 的名称，例如：IM
    var bundleName: String = "",

    // bundle 的版本号
    var bundleVersion: String = "",

    // bundle 的 buildVersion
    var buildVersion: Long = 0,

    // zip 下载链接
    var downloadURL: String = "",

    // zip 包的 md5
    var md5: String = "",

    // 拆包后的子包名
    var packageName: String = ""
)
