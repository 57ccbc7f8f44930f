package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * 批量请求中单个业务线的结构信息
 * @param bundleName 业务线
 * @param launchFallbackMinVersion 允许降级的最小版本号
 * @param recommendBundle 推荐加载的包版本
 * @param localBundleList 本地包列表
 */
@Keep
data class BatchBundleDetail (
    var bundleName: String = "",
    var launchFallbackMinVersion: String = "",
    var recommendBundle: BundleInfo? = null,
    var localBundleList: MutableList<BundleInfo>? = null
)
