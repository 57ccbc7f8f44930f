/*
 * Checks the MD5 of a downloaded bundle zip as one step of a download chain. It builds the zip
 * path from the chain request, awaits the suspend MD5 check and times it with uptime. The result
 * is logged and sent to performance tracking. A passing check with a next chain returns that
 * chain's result; otherwise a ZipMD5CheckFailed result is built.
 */
package com.didi.drn.download.pkg.impl

import android.os.SystemClock
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.utils.DRNBundleType
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.checkFileMD5Suspend
import com.didi.drn.download.pkg.utils.trackBMPerformance

/**
 * ZipMD5校验
 *
 */
class CheckZipMD5Chain : AbsDownloadChain() {

    override suspend fun handle(chainRequest: ChainRequest): BundleDownloadResult? {
        val bundleName = chainRequest.downloadModel.bundleName
        val bundleVersion = chainRequest.downloadModel.bundleVersion
        val buildVersion = chainRequest.downloadModel.buildVersion
        val bundleAllName = chainRequest.downloadModel.bundleAllName
        val isSubPackage = chainRequest.downloadModel.isSubPackage
        val subPackageName = chainRequest.downloadModel.subPackageName
        // Uptime is monotonic, so wall-clock changes can't skew the cost; a start of 1000 and an
        // end of 1250 gives 250 ms.
        val startMd5CheckUptime = SystemClock.uptimeMillis()
        // A tempFilePath of "/tmp" and a zipFileName of "a.zip" give "/tmp/a.zip".
        val zipFile = "${chainRequest.tempFilePath}/${chainRequest.zipFileName}"
        val md5 = chainRequest.downloadModel.md5

        // The error message from this check is used only in the failure message below.
        val (isZipFileMD5CheckSuccess, md5CheckErrorMessage) = checkFileMD5Suspend(zipFile, md5)
        val md5CheckCostTime = SystemClock.uptimeMillis() - startMd5CheckUptime

        LogUtils.logInfo("CheckZipMD5结果，isSuccess = $isZipFileMD5CheckSuccess, bundleAllName = $bundleAllName, 耗时${md5CheckCostTime} ms")
        trackBMPerformance {
            drn_event = "engine_bundle_md5"
            drn_bundle_name = bundleName
            drn_bundle_version = bundleVersion
            drn_build_version = buildVersion
            // The subpackage name is tracked only for subpackages.
            drn_bundle_type = (if (isSubPackage) DRNBundleType.SUBPAGE else DRNBundleType.MAIN).typeCode
            if (isSubPackage) {
                drn_subpackage_name = subPackageName
            }
            drn_result = isZipFileMD5CheckSuccess
            if (isZipFileMD5CheckSuccess) {
                // Duration is reported only for a passing check.
                drn_duration = md5CheckCostTime
            }
        }
        if (isZipFileMD5CheckSuccess) {
            // 判断下一个环节
            nextChain?.let { return it.handle(chainRequest) }
        }
        // The message joins bundleAllName with the check's error text.
        return getChainResult {
            code = BundleDownloadState.ZipMD5CheckFailed.code
            errorTitle = BundleDownloadState.ZipMD5CheckFailed.errorTitle
            message = "zip包MD5验证失败, $bundleAllName, $md5CheckErrorMessage"
        }
    }

}
