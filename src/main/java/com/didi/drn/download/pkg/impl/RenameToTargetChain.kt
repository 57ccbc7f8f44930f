/*
 * Moves a downloaded bundle directory from the temporary root to its final location under
 * rootPath, and continues the chain only if the move succeeded. Both paths are built the same way
 * from bundle name, version and, for sub-packages, the sub-package name, so the layout under the
 * temp root mirrors the target layout. Any existing target is deleted first, and a failed move
 * returns a RenameToTargetFailed result instead of calling the next chain.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.utils.LogUtils
import java.io.File
import java.io.IOException

/**
 * bundle 从临时目录移动至 {rootPath}/{bundleName}/{bundleVersion}[/{subPackageName}]
 */
class RenameToTargetChain : AbsDownloadChain() {
    override suspend fun handle(chainRequest: ChainRequest): BundleDownloadResult? {
        // Example: bundle 'home', version '1.2' and sub-package 'a' move '{temp}/home/1.2/a' to
        // '{root}/home/1.2/a'; when isSubPackage is false, the whole '{temp}/home/1.2' directory
        // moves.
        val isSuccess = renameDirectory(
            if (chainRequest.downloadModel.isSubPackage)
                "${chainRequest.tempFilePath}/${chainRequest.downloadModel.bundleName}/${chainRequest.downloadModel.bundleVersion}/${chainRequest.downloadModel.subPackageName}"
            else
                "${chainRequest.tempFilePath}/${chainRequest.downloadModel.bundleName}/${chainRequest.downloadModel.bundleVersion}",

            if (chainRequest.downloadModel.isSubPackage)
                "${chainRequest.rootPath}/${chainRequest.downloadModel.bundleName}/${chainRequest.downloadModel.bundleVersion}/${chainRequest.downloadModel.subPackageName}"
            else
                "${chainRequest.rootPath}/${chainRequest.downloadModel.bundleName}/${chainRequest.downloadModel.bundleVersion}",
        )
        LogUtils.logInfo("RenameToTarget, isSuccess = $isSuccess")
        // A failed move and a missing next chain both end in the failure result below.
        val chain = if (isSuccess) nextChain else null
        return if (chain != null) {
            chain.handle(chainRequest)
        } else {
            val subAllName = chainRequest.downloadModel.bundleAllName
            LogUtils.logError("rename失败，$subAllName")
            getChainResult {
                code = BundleDownloadState.RenameToTargetFailed.code
                errorTitle = BundleDownloadState.RenameToTargetFailed.errorTitle
                message = "rename失败, $subAllName"
            }
        }

    }

    fun renameDirectory(originalPath: String, targetPath: String): Boolean {
        val originalDir = File(originalPath)
        val targetDir = File(targetPath)

        // Deletion runs before the source is checked, so a missing source still removes the old
        // target and then returns false.
        if (targetDir.exists()) {
            LogUtils.logInfo("目标路径已存在，先删除 ${targetDir.path}")
            targetDir.deleteRecursively()
        }

        // 检查目标路径的父目录是否存在
        val parentDir = targetDir.parentFile
        if (parentDir != null && !parentDir.exists()) {
            try {
                // A failed mkdirs is only logged; the rename below is still attempted and reports
                // the failure through its return value.
                if (parentDir.mkdirs()) {
                    LogUtils.logInfo("创建目标父目录成功：${parentDir.path}")
                } else {
                    LogUtils.logInfo("创建目标父目录失败：${parentDir.path}")
                }
            } catch (e: IOException) {
                LogUtils.logError(" 创建目标父目录失败：${e.message}")
                e.printStackTrace()
            }
        }

        // Rename the directory
        return if (originalDir.exists() && originalDir.isDirectory) {
            originalDir.renameTo(targetDir)
        } else {
            false
        }
    }
}
