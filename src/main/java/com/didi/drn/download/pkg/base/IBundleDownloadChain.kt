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
    suspend fun execute(chainRequest: ChainRequest): BundleDownloadResult? = handle(chainRequest)

    /**
     * The same step under the name some links use: a link overrides execute or handle, and a call
     * of either runs it.
     */
    suspend fun handle(chainRequest: ChainRequest): BundleDownloadResult? = execute(chainRequest)

    val next: IBundleDownloadChain?

}
