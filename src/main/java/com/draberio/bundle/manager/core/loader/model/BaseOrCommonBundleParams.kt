/*
 * Groups a bundle name, a first-check flag that defaults to true, and a weakly held metadata
 * callback as one BundleLoadParams.
 */
package com.draberio.bundle.manager.core.loader.model

import androidx.annotation.Keep
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DrnBundleMeta
import java.lang.ref.WeakReference

/**
 * All fields are var, so a holder can change them in place.
 */
@Keep
data class BaseOrCommonBundleParams(
    var bundleName: String, var isFirstCheck: Boolean = true,
    var weakCallback: WeakReference<Function1<DRNBundleResult<DrnBundleMeta>, Unit>>
) : BundleLoadParams
