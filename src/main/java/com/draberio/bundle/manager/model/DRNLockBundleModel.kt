/*
 * Names a bundle and version to lock, and frozenBuild stays null unless a build number is given.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class DRNLockBundleModel(var name: String = "", var version: String = "", var frozenBuild: Long? = null)
