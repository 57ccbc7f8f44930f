/*
 * Identifies a sub-package of a given bundle version and build, and callers who skip buildVersion
 * must pass subPackageName by name.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class DRNSubPackageParam(var bundleName: String, var bundleVersion: String, var buildVersion: Long = 0, var subPackageName: String)
