package com.didi.onehybrid.business.setting

import com.didi.onehybrid.OfflineBundleSetting

abstract class RegionOfflineBundleSetting : OfflineBundleSetting() {
    /**
     * These values are fixed for regions; the supervisor reads them from the engine's setting
     * instead.
     */
    final override fun getCityId() = -1
    final override fun isOpen() = super.isOpen()
    final override fun getHybridUrl(): String {
        return ""
    }

    final override fun getPhone() = ""

    final override val appKey: String
        get() = ""
}
