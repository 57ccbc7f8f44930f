/*
 * Records a module's name, path, absolute path and md5 value together.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class ModuleMap(
    var name: String = "",
    var path: String = "",
    var md5: String = "",
    var absolutePath: String = ""
)
