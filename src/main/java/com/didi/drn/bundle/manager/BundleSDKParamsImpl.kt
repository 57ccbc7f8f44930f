/*
 * Adapts a BundleManagementModuleConfig to IBundleSDKParams by forwarding every property and
 * method to the wrapped config. Nothing is copied or cached, so each read reflects what config
 * returns at that moment.
 */
package com.didi.drn.bundle.manager

import com.didi.drn.core.BundleManagementModuleConfig
import com.draberio.bundle.manager.IBundleSDKParams

/**
 * 将BundleManagementModuleConfig适配为IBundleSDKParams
 */
class BundleSDKParamsImpl(val config: BundleManagementModuleConfig)
    : IBundleSDKParams {

    /**
     * Custom getters with no backing field, so every access calls into config again.
     */
    override val params get() = config.params

    override val isDebug get() = config.isDebug

    override val extraTag get() = config.extraTag

    override val rnVersion get() = config.rnVersion

    override val sourceRNVersion get() = config.sourceRNVersion

    override val appVersion get() = config.appVersion

    override val interfaceVersion get() = config.interfaceVersion

    override val drnLang get() = config.drnLang

    /** The language the host gives for bundle requests and the container's pages. */
    val language get() = config.drnLang

    override fun drnVersion() = config.drnVersion()

    override fun productConfUrl() = config.productConfUrl()

    override fun devConfUrl() = config.devConfUrl()

    override fun isAvailable() = config.isAvailable()

    override val extraInfo get() = config.extraInfo

    override val accessKeyId get() = config.accessKeyId

    /**
     * This is not an override, so it is reachable only through this class type. It reads
     * config.bundleName and may be null.
     */
    val optionalValue: String? get() = config.bundleName

    override val cityId get() = config.cityId

    override val token get() = config.token
}
