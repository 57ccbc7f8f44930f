/*
 * Decides whether a bundle must be fetched by querying ibdParamProvider about local copies. If the
 * exact build is missing, a local copy with the same name and version (another build) is removed
 * first, and the request continues to the next chain. Otherwise the temp folder for that name and
 * version is deleted, and a LocalHasBundle result stops the chain. This result is also returned
 * when the build is missing but no next chain is set.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.deleteTempFolder

/**
 * 检测Bundle环节，检测逻辑
 *
 * 1.本地已经有该版本的bundle，则直接返回LocalHasBundle结果
 * 2.本地没有，则执行删除低build包操作(如果有的话)，并继续后续下载流程
 */
class CheckLocalBundleChain : AbsDownloadChain() {

    private val logTag = "CheckLocalBundleChain"

    override suspend fun execute(chainRequest: ChainRequest): BundleDownloadResult? {
        val bundleName = chainRequest.downloadModel.bundleName
        val bundleVersion = chainRequest.downloadModel.bundleVersion
        val buildVersion = chainRequest.downloadModel.buildVersion
        // Used only in log and result text; for example, bundleAllName "x" with build 3 gives
        // "x@3".
        val bundleAllName = "${chainRequest.downloadModel.bundleAllName}@$buildVersion"
        val instance = BundleDownloadManager

        // 1.本地没有相应build的包，则执行下载操作即可
        if (!instance.ibdParamProvider.hasLocalBundle(bundleName, bundleVersion, buildVersion)) {
            LogUtils.logInfoWithTag(logTag, "本地没有该build的bundle, $bundleAllName")

            // 本地没有该build的包，则将旧包直接删除
            if (instance.ibdParamProvider.hasLocalBundle(bundleName, bundleVersion)) {
                LogUtils.logInfoWithTag(logTag, "本地有该version的bundle, $bundleAllName, " +
                        "先删除bundle，再继续后续流程")
                // The old build is removed before the download continues, so the new build does
                // not coexist with it.
                instance.ibdParamProvider.removeLocalBundle(bundleName, bundleVersion)
            }

            val nextChain = getNextChain()
            if (nextChain != null) {
                return nextChain.execute(chainRequest)
            }
        }

        // 2.本地已经有该版本的bundle，则其他请求可以直接被拒绝掉
        LogUtils.logErrorWithTag(logTag, "本地有该bundle, $bundleAllName, " +
                "不需要继续后续流程")

        // 删除临时文件夹
        val folderPath = "${chainRequest.tempFilePath}/$bundleName/$bundleVersion"
        // Deletes "<tempFilePath>/<bundleName>/<bundleVersion>" so that leftover partial files for
        // this bundle do not remain.
        deleteTempFolder(folderPath)

        // Callers distinguish this short-circuit from a real failure by the LocalHasBundle code.
        return getChainResult {
            code = BundleDownloadState.LocalHasBundle.code
            errorTitle = BundleDownloadState.LocalHasBundle.errorTitle
            message = "本地已经有该bundle了, $bundleAllName"
        }
    }
}
