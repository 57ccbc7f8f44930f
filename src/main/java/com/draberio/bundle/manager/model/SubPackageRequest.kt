package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * 拆包时需要的请求体
 */
@Keep
data class SubPackageRequest(
    var bundleName: String = "", // bundle 名称
    var bundleVersion: String = "", // bundle 的版本号
    var buildVersion: Long = 0L, // 请求的目标 bundle 的版本
    var subPackages: MutableList<String> = ArrayList()
) : BaseRequest()
