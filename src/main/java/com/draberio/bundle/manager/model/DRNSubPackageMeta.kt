/*
 * Describes one sub-package by name, path, MD5 value, absolute path and whether it is local.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor.
 */
@Keep
data class DRNSubPackageMeta(var name: String = "",
                             var path: String = "",
                             var md5: String = "",
                             var absolutePath: String = "",
                             var isLocal: Boolean = false)
