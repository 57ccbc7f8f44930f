/*
 * Holds one module's name, path and md5, each defaulting to empty.
 */
package com.didi.drn.download.pkg.model

import androidx.annotation.Keep

@Keep
data class ModuleMapInfo(
    val md5: String = "",
    val name: String = "",
    val path: String = ""
)
