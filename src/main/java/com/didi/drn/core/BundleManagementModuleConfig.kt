/*
 * Supplies the bundle SDK parameters shared by every integration: debug state is read from the
 * engine's debug panel, the version values are fixed constants, and subclasses supply only the
 * bundle name.
 */
package com.didi.drn.core

import com.didi.drn.DRNEngine
import com.draberio.bundle.manager.IBundleSDKParams

abstract class BundleManagementModuleConfig : IBundleSDKParams {
    abstract val bundleName: String?

    override val isDebug get() = DRNEngine.debugPanel.isDebug

    override val rnVersion get() = "0.77.2"

    override fun drnVersion() = "0.7702.2301"

    override val interfaceVersion get() = "2.0.0"
}
