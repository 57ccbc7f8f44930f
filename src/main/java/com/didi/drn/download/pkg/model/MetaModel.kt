package com.didi.drn.download.pkg.model

import androidx.annotation.Keep

/**
 *  DRN 的基础包 meta 信息
 */
@Keep
data class MetaModel(
    val biz: String = "",
    val buildMeta: BuildMeta = BuildMeta(),
    val dependencies: List<Dependency> = emptyList(),
    val fonts: List<Font> = emptyList(),
    val moduleMap: List<ModuleMapInfo> = emptyList(),
    val name: String = "",
    val version: String = ""
)
