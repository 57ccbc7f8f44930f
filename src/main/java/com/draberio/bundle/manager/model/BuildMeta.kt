package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * 打包信息
 *
 * @Keep 不进行混淆
 */
@Keep
data class BuildMeta(
    var buildTime: String = "",
    var builderVersion: String = "",
    var cliVersion: String = "",
    var platform: String = "",
    var sourceRNVersion: String = "",
    var interfaceVersion: String = "",
    var buildVersion: Long = -1L
)
