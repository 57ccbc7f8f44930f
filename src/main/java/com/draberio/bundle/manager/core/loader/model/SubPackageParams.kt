/*
 * Identifies one sub-package of a bundle by bundle name, versions and sub-package name, reporting
 * DRNSubPackageMeta results through a weak callback.
 */
package com.draberio.bundle.manager.core.loader.model

import androidx.annotation.Keep
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DRNSubPackageMeta
import java.lang.ref.WeakReference

/**
 * buildVersion is the only var and defaults to 0L.
 */
@Keep
data class SubPackageParams(
    val bundleName: String, val bundleVersion: String, var buildVersion: Long = 0L,
    val subPackageName: String,
    val weakCallback: WeakReference<Function1<DRNBundleResult<DRNSubPackageMeta>, Unit>>
) : BundleLoadParams
