/*
 * Groups a bundle name and a local server string with two optional weak callbacks, one for
 * DrnBundleMeta results and one for LocalServerBundle download results.
 */
package com.draberio.bundle.manager.core.loader.model

import androidx.annotation.Keep
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.model.LocalServerBundle
import java.lang.ref.WeakReference

/**
 * Either callback may be null, or its get may return null once the function is collected.
 */
@Keep
data class LocalDevelBundleParams(
    val bundleName: String,
    val localServer: String,
    var weakCallback: WeakReference<Function1<DRNBundleResult<DrnBundleMeta>, Unit>>?,
    var downloadCallback: WeakReference<Function1<DRNBundleResult<LocalServerBundle>, Unit>>?
) : BundleLoadParams
