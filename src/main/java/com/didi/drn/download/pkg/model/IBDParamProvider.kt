package com.didi.drn.download.pkg.model

/**
 * Bundle 事件单例参数提供者
 *
 */
interface IBDParamProvider {

    /**
     * 是否可用
     */
    fun isAvailable(): Boolean

    /**
     * 本地是否有 bundle
     */
    fun hasLocalBundle(
        bundleName: String,
        bundleVersion: String,
        buildVersion: Long = 0
    ): Boolean

    /**
     * 删除 bundle
     */
    fun removeLocalBundle(bundleName: String, bundleVersion: String)
}
