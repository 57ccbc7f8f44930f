/*
 * Passes clearSp the name of the preference file that holds PresetBundleStore's bundle records and
 * app version.
 */
@file:JvmName("PresetBundleStoreKt")

package com.draberio.bundle.manager.core.preset

import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.util.clearSp

/**
 * 清除预置信息的 sp
 */
internal fun clearPresetBundleSp() {
    clearSp(DRNBundleManager.instance.context, "sp_drn_bundle_preset")
}
