/*
 * Verifies the MD5 of a single sub-package file before passing the request down the download
 * chain. handle builds the sub-package temp path and, when an MD5 is present, checks the file
 * named by subPackage.path, then logs and tracks the outcome. It then either delegates to
 * nextChain or deletes the sub-package temp folder through the local deleteTempFolder and returns
 * a ModuleMD5CheckFailed result.
 */
package com.didi.drn.download.pkg.impl

import android.os.SystemClock
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.utils.DRNBundleType
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.checkFileMD5Suspend
import com.didi.drn.download.pkg.utils.deleteFolder
import com.didi.drn.download.pkg.utils.trackBMPerformance
import java.io.File

class CheckSubPackageModuleMD5Chain : AbsDownloadChain() {

    override suspend fun handle(chainRequest: ChainRequest): BundleDownloadResult? {

        val bundleName = chainRequest.downloadModel.bundleName
        val bundleVersion = chainRequest.downloadModel.bundleVersion
        val buildVersion = chainRequest.downloadModel.buildVersion
        val subPackageInfo = chainRequest.downloadModel.subPackage
        val subPackageName = chainRequest.downloadModel.subPackageName
        val bundleAllName = chainRequest.downloadModel.bundleAllName

        // Adds the sub-package name one level below the main bundle layout, as in
        // "/tmp/home/1.2.0/sub1", so a failure deletes only this sub-package's folder.
        val bundlePath = "${chainRequest.tempFilePath}/$bundleName/$bundleVersion/$subPackageName"
        var isModuleSuccess = true
        var checkFailPath: String? = ""

        val md5 = subPackageInfo?.md5
        // With no sub-package info or an empty MD5, nothing is checked and isModuleSuccess stays
        // true, so the request passes on.
        if (subPackageInfo != null && !md5.isNullOrEmpty()) {
            val startTime = SystemClock.uptimeMillis()
            val modulePath = "${bundlePath}/${subPackageInfo.path}"
            val checkModuleFileMD5Model = checkFileMD5Suspend(modulePath, md5)
            val isSuccess = checkModuleFileMD5Model.first
            val checkCostTime = SystemClock.uptimeMillis() - startTime
            LogUtils.logInfoWithTag("CheckSubPackageModuleMD5Chain", "isSuccess = $isSuccess, $bundleAllName, path = ${subPackageInfo.path} 耗时${checkCostTime} ms")
            if (!isSuccess) {
                isModuleSuccess = false
                checkFailPath = checkModuleFileMD5Model.second
            }
            trackBMPerformance {
                drn_event = "engine_page_md5"
                drn_bundle_name = bundleName
                drn_bundle_version = bundleVersion
                // This reports the build version as read at entry, with no fallback from meta.json
                // as the main-bundle check has.
                drn_build_version = buildVersion
                drn_bundle_type = DRNBundleType.SUBPAGE.typeCode
                drn_subpackage_name = subPackageName
                drn_result = isModuleSuccess
                if (isModuleSuccess) {
                    // Duration is reported only when the file matched.
                    drn_duration = checkCostTime
                }
            }
        }

        if (isModuleSuccess) {
            LogUtils.logInfo("校验分包module成功， $bundleAllName")
            nextChain?.let { return it.handle(chainRequest) }
        }
        // 校验失败或没有下一个 chain 时返回失败结果
        LogUtils.logError("校验分包module失败，$bundleAllName")
        deleteTempFolder(bundlePath)
        return getChainResult {
            code = BundleDownloadState.ModuleMD5CheckFailed.code
            errorTitle = BundleDownloadState.ModuleMD5CheckFailed.errorTitle
            message = "校验分包module失败, $bundleAllName, errorMsg = $checkFailPath"
        }
    }

    /**
     * Logs the path, then hands the folder to deleteFolder.
     */
    fun deleteTempFolder(bundlePath: String) {
        LogUtils.logInfo("delete temp folder, $bundlePath")
        deleteFolder(File(bundlePath))
    }

}
