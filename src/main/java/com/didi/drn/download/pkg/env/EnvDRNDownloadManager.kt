/*
 * Environment switches for bundle downloads: isOnline picks the directory name, and
 * isDownloadEnabled asks the parameter provider.
 */
package com.didi.drn.download.pkg.env

import com.didi.drn.download.pkg.BundleDownloadManager

object EnvDRNDownloadManager {
    var isOnline = true

    val bundleDirectory: String
        get() = if (isOnline) "DRNBundles" else "DRNDevBundles"

    val isDownloadEnabled: Boolean
        get() {
            return BundleDownloadManager.ibdParamProvider.isAvailable()
        }
}
