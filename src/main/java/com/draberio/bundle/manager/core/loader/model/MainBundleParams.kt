/*
 * Describes a bundle by name and version, with an optional minimum version and lock flag,
 * reporting through a weakly held callback.
 */
package com.draberio.bundle.manager.core.loader.model

import androidx.annotation.Keep
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DrnBundleMeta
import java.lang.ref.WeakReference

/**
 * The generated equals compares the WeakReference by identity, so two instances built with
 * separate references are not equal.
 */
@Keep
data class MainBundleParams(
    val bundleName: String, val version: String, val minVersion: String = "",
    val isLockBundle: Boolean = false,
    val weakCallback: WeakReference<Function1<DRNBundleResult<DrnBundleMeta>, Unit>>
) : BundleLoadParams
