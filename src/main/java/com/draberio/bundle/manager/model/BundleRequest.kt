package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * bundle 更新请求
 * @Keep 不进行混淆
 */
@Keep
data class BundleRequest(
    /**
     * bundleInfo列表
     */
    var bundleList: MutableList<BundleInfoRequest> = mutableListOf()
) : BaseRequest()
