/*
 * Holds a bundle's build information, with buildVersion defaulting to -1 and every text field to
 * an empty string.
 */
package com.didi.drn.download.pkg.model

import androidx.annotation.Keep

@Keep
data class BuildMeta(
    val buildTime: String = "",
    val builderVersion: String = "",
    val cliVersion: String = "",
    val platform: String = "",
    val rnVersion: String = "",
    var buildVersion: Long = -1
)
