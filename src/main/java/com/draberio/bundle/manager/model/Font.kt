/*
 * Describes one font by name and two path strings, all empty by default.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class Font(
    var name: String = "",
    var path: String = "",
    var absolutePath: String = "",
)
