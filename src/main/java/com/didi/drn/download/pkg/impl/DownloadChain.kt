/*
 * Downloads one bundle archive for a chain request into a temp folder under the download path,
 * then passes the request to the next chain link. It first checks that bundleName, downloadUrl and
 * md5 are present. A failed download becomes a staging hand-off when the app is backgrounded or
 * the network is not normal and the model's source allows it; otherwise the outcome is tracked.
 * Before moving on, execute records the root path, temp path, archive name and suffix on the
 * request, and deletes the archive once the next link returns.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.download.FileDownloader
import com.didi.drn.download.pkg.download.trigger.AppState
import com.didi.drn.download.pkg.download.trigger.DownloadStagingManager
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.model.DownloadModel
import com.didi.drn.download.pkg.model.OperationResult
import com.didi.drn.download.pkg.utils.DRNBundleType
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.deleteFile
import com.didi.drn.download.pkg.utils.executeWithRetry
import com.didi.drn.download.pkg.utils.getBundleDownloadStrategy
import com.didi.drn.download.pkg.utils.getFileExtension
import com.didi.drn.download.pkg.utils.nextId
import com.didi.drn.download.pkg.utils.trackBMPerformance
import com.didiglobal.teemo.Type
import com.didiglobal.teemo.WeakNet
import java.io.File

/**
 * Package名称：com.didi.drn.download.pkg.impl
 * 负责Bundle的下载
 */
class DownloadChain : AbsDownloadChain() {
    private val logTag = "DownloadChain"

    /**
     * Returns one of four things: MissParams, TransferToStaging, the next link's result, or
     * DownloadFailed. A null context skips the download block entirely and ends in DownloadFailed
     * with an empty message.
     */
    override suspend fun execute(chainRequest: ChainRequest): BundleDownloadResult? {
        val bundleName = chainRequest.downloadModel.bundleName
        val bundleVersion = chainRequest.downloadModel.bundleVersion
        val buildVersion = chainRequest.downloadModel.buildVersion
        val downloadUrl = chainRequest.downloadModel.downloadUrl
        val subPackageName = chainRequest.downloadModel.subPackageName
        val isSubPackage = chainRequest.downloadModel.isSubPackage
        // 参数校验
        if (bundleName.isEmpty() || downloadUrl.isEmpty() || chainRequest.downloadModel.md5.isEmpty()) {
            return createResult {
                this.code = BundleDownloadState.MissParams.code
                this.errorTitle = BundleDownloadState.MissParams.errorTitle
                this.message = "bundleName，downloadUrl，md5等参数缺失"
            }
        }
        val bundleAllName = chainRequest.downloadModel.bundleAllName
        //网络环境获取
        LogUtils.logInfoWithTag(logTag, "当前网络环境: ${WeakNet.detectWeakNet().netType}")
        // Declared outside the context block so the final failure result can carry the download
        // error.
        var errorMsg = ""
        chainRequest.context?.let {
            /** 临时存放路径 */
            val tempPath = BundleDownloadManager.getDownloadPath(it) + "/temp"
            val tempDir = File(tempPath)
            if (!tempDir.exists()) {
                tempDir.mkdirs()
            }
            /** 文件后缀名 */
            val suffix = getFileExtension(chainRequest.downloadModel.downloadUrl)
            /** 临时存放压缩包名 */
            val zipFileName = "${bundleAllName}_${nextId()}.${suffix}"
            LogUtils.logInfo("zipFileName = $zipFileName")

            var success = true
            var duration = 0L
            // The download result is an OperationResult. A Success whose data reports isSuccess
            // false still counts as a failed download below.
            val downloadResult = executeWithRetry(2, 1500L) {
                FileDownloader.downloadFile(downloadUrl, tempPath, zipFileName, chainRequest.downloadModel.downloadSource)
            }
            // 下载结果
            if (downloadResult is OperationResult.Success) {
                success = downloadResult.data.isSuccess
                duration = downloadResult.data.duration
            }
            // The Failure's error message becomes errorMsg, or an empty string when the error or
            // its message is null.
            if (downloadResult is OperationResult.Failure) {
                success = false
                errorMsg = downloadResult.error?.message.orEmpty()
            }

            //下载失败，且为弱网或者app在后台，则匹配是否可以预下载
            val canStaging = !success && shouldStageDownload(chainRequest.downloadModel)
            if (canStaging) {
                LogUtils.logInfoWithTag(logTag, "app在后台或者弱网，将DownloadModel中转到暂存器")
                DownloadStagingManager.stage(chainRequest.downloadModel)
                return createResult {
                    this.code = BundleDownloadState.TransferToStaging.code
                    this.errorTitle = BundleDownloadState.TransferToStaging.errorTitle
                    this.message = "app在后台或者弱网，将DownloadModel中转到暂存器"
                }
            }

            // 打点分析下载性能
            trackBMPerformance {
                this.drn_event = "engine_bundle_download"
                this.drn_bundle_name = bundleName
                this.drn_bundle_version = bundleVersion
                this.drn_build_version = buildVersion
                this.drn_bundle_type = if (isSubPackage) DRNBundleType.SUBPAGE.typeCode else DRNBundleType.MAIN.typeCode
                if (isSubPackage) {
                    this.drn_subpackage_name = subPackageName
                }
                this.drn_result = success
                if (success) {
                    this.drn_duration = duration // unit -> (ms)
                } else {
                    this.drn_err_msg = errorMsg
                }
                this.drn_extra = mapOf(
                    "netState" to WeakNet.detectWeakNet().netType.name,
                    "downloadStrategy" to getBundleDownloadStrategy(),
                    "pullSource" to chainRequest.downloadModel.downloadSource,
                )
            }

            // These fields are written whether or not the download succeeded. The next link reads
            // them to find the archive, and deleteTempFile uses them to build its path.
            chainRequest.rootPath = BundleDownloadManager.getDownloadPath(it)
            chainRequest.tempFilePath = tempPath
            chainRequest.zipFileName = zipFileName
            chainRequest.suffixName = suffix
            if (success) {
                LogUtils.logInfo("下载成功,耗时${duration} ms url = $downloadUrl")
                // The archive is deleted after the next link returns, whatever that link's result.
                // When nextChain is null, control continues to the DownloadFailed return below.
                nextChain?.let { next ->
                    return next.execute(chainRequest).also { deleteTempFile(chainRequest) }
                }
            }
        }
        deleteTempFile(chainRequest)
        LogUtils.logError("下载失败, $bundleAllName, msg = $errorMsg, url = $downloadUrl")
        return createResult {
            this.code = BundleDownloadState.DownloadFailed.code
            // The DownloadFailed errorTitle is used as a format string, with errorMsg filled in as
            // its argument.
            this.errorTitle = String.format(BundleDownloadState.DownloadFailed.errorTitle, errorMsg)
            this.message = "downloadURL=${downloadUrl}"
        }
    }

    /** 判断是否需要预下载 */
    private fun shouldStageDownload(downloadModel: DownloadModel): Boolean {
        // 1. 判断app是否在后台 2.网络环境弱网 则可以采用暂存器策略
        val canStagingByAppOrNet = !AppState.isForeground() || WeakNet.detectWeakNet().netType != Type.NORMAL
        // 3. 只有特定下载源才支持预下载
        return canStagingByAppOrNet && downloadModel.canStagingBySource()
    }

    /** 删除临时文件 */
    private fun deleteTempFile(chainRequest: ChainRequest) {
        // The path is built from tempFilePath and zipFileName as they stand on the request when
        // this runs, so it only points at this download's archive after execute has set them.
        val filePath = "${chainRequest.tempFilePath}/${chainRequest.zipFileName}"
        deleteFile(filePath)
    }
}
