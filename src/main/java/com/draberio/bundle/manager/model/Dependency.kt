/*
 * Links a module name to its bundle, version and absolute path, and each field defaults to an
 * empty string.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class Dependency(
    var bundleName: String = "",
    var moduleName: String = "",
    var version: String = "",
    var absolutePath: String = ""
) {
}
