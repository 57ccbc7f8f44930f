/*
 * Carries a bundle's name, versions, commit ID and environment, serving both as a BaseRequest and
 * as BundleLoadParams, with urlAction defaulting to LockVersion.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep
import com.draberio.bundle.manager.core.loader.model.BundleLoadParams
import com.draberio.bundle.manager.debugpanel.UrlAction

@Keep
data class LockBundleRequest(
    var bundleName: String = "",
    var bundleVersion: String = "",
    var buildVersion: Long = 0L,
    var commitID: Long = 0L,
    var env: String = "",
    var urlAction: UrlAction = UrlAction.LockVersion
) : BaseRequest(), BundleLoadParams
