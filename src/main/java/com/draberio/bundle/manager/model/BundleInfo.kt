package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * bundle info
 *
 * @Keep 不进行混淆
 */
@Keep
data class BundleInfo(
    /**
     * bundleName
     */
    var bundleName: String = "",
    /**
     * bundleVersion
     */
    var bundleVersion: String = "",
    /**
     * 下载地址
     */
    var downloadURL: String = "",
    /**
     * 文件 md5
     */
    var md5: String = "",
    /**
     * 构建版本
     */
    var buildVersion: Long = -1L,
    /**
     * 当前状态
     */
    var status: Int = -1,
    /**
     * 操作
     */
    val operation: Int = -1,
    /**
     * 依赖的 miniBundle
     */
    var dependencies: MutableList<MiniBundleInfo>? = null
)
