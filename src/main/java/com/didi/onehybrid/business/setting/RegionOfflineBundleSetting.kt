/*
 * Fixes final values: cityId is -1, hybridUrl, phone and appKey are empty, and isOpen comes from
 * the parent.
 */
package com.didi.onehybrid.business.setting

import com.didi.onehybrid.OfflineBundleSetting

abstract class RegionOfflineBundleSetting : OfflineBundleSetting() {
    final override val cityId: Int get() = -1
    final override val isOpen: Boolean get() = super.isOpen
    final override val hybridUrl: String
        get() = ""

    final override val phone: String get() = ""

    final override val appKey: String
        get() = ""
}
