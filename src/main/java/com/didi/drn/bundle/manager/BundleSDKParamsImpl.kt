package com.didi.drn.bundle.manager

import com.didi.drn.core.BundleManagementModuleConfig
import com.draberio.bundle.manager.IBundleSDKParams

/**
 * 将BundleManagementModuleConfig适配为IBundleSDKParams
 */
class BundleSDKParamsImpl(val config: BundleManagementModuleConfig)
    : IBundleSDKParams {

    /**
     * Each override forwards directly to the wrapped config, so values are read from it on every
     * call rather than cached.
     */
    override fun getParams() = config.getParams()

    override fun getAppId() = config.getAppId()

    override fun isDebug() = config.isDebug()

    override fun getChannelName() = config.getChannelName()

    override fun getExtraTag() = config.getExtraTag()

    override fun getRnVersion() = config.getRnVersion()

    override fun getAppSecret() = config.getAppSecret()

    override fun getExtraInfo() = config.getExtraInfo()

    override fun getDeviceInfo() = config.getDeviceInfo()

    override fun getAccessKeyId() = config.getAccessKeyId()

    /**
     * Not part of IBundleSDKParams; exposes the config's bundle name, which may be null.
     */
    fun getOptionalValue(): String? = config.getBundleName()

    override fun getCityId() = config.getCityId()

    override fun getToken() = config.getToken()
}
