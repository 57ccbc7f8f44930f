package com.didi.drn.download.pkg.base

import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest

/**
 * bundle下载链中的一个环节，可链接下一个环节
 */
interface IBundleDownloadChain {

    /**
     * Replaces any existing next link.
     */
    fun setNext(chain: IBundleDownloadChain): IBundleDownloadChain

    /**
     * A null result is allowed, and callers must handle it.
     */
    suspend fun execute(chainRequest: ChainRequest): BundleDownloadResult?

    val next: IBundleDownloadChain?

}
