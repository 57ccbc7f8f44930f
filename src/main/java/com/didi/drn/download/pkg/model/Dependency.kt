package com.didi.drn.download.pkg.model

import androidx.annotation.Keep

/**
 * 依赖信息实体
 *
 */
@Keep
data class Dependency(
    val bundleName: String = "",
    val moduleName: String = "",
    val version: String = "")
