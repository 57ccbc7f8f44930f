package com.didi.drn.core

import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.draberio.bundle.manager.IBundleSDKParams

/**
 * Base for the bundle SDK parameters; subclasses supply only the bundle name, the rest is fixed
 * here.
 */
abstract class BundleManagementModuleConfig : IBundleSDKParams {
    abstract val bundleName: String?

    override fun isDebug() = DebugPanelManager.isDebugEnabled()

    override fun getRnVersion() = "0.77.2"

    override fun getAppSecret() = "0.7702.2301"

    override fun getDeviceInfo(): String = "2.0.0"
}
