package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * bundle info request
 *
 * @Keep 不进行混淆
 */
@Keep
data class BundleInfoRequest(
    /**
     * bundleName
     */
    var bundleName: String = "",
    /**
     * 最后一次使用时间
     */
    var lastUseTime: Long = -1L,
    /**
     * 支持的 launch版本
     */
    var launchFallbackMinVersion: String = "",
    /**
     * bundle版本
     */
    var bundleVersionList: MutableList<BundleVersionInfo> = mutableListOf()
)
