package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * @param bundleList 各业务线的包信息列表
 */
@Keep
data class BatchBundle(
    val bundleList: MutableList<BatchBundleDetail> = mutableListOf()
)
