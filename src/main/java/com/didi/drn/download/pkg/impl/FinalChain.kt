/*
 * Terminal step of the download chain: it never forwards to a next chain and returns a
 * Success-coded result whose message carries bundleAllName, which the earlier steps shown here
 * return unchanged.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.utils.LogUtils

/**
 * 下载流程结束，返回成功结果
 */
class FinalChain : AbsDownloadChain() {
    override suspend fun handle(chainRequest: ChainRequest): BundleDownloadResult? {
        val bundleAllName = chainRequest.downloadModel.bundleAllName
        LogUtils.logInfo("FinalChain, $bundleAllName")
        return getChainResult {
            code = BundleDownloadState.Success.code
            message = "下载整体流程完成, $bundleAllName"
        }
    }

}
