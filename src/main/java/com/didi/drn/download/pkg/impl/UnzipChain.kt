/*
 * Unpacks a bundle's downloaded zip from the temp directory into a per-bundle, per-version folder,
 * with a subpackage's folder nested one level deeper. executeWithRetry wraps the unzip, and its
 * OperationResult decides success. A performance event is then tracked. On success the same
 * ChainRequest passes to nextChain, whose result is returned; otherwise an UnzipFailed result is
 * built.
 */
package com.didi.drn.download.pkg.impl

import android.os.SystemClock
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.model.OperationResult
import com.didi.drn.download.pkg.utils.DRNBundleType
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.executeWithRetry
import com.didi.drn.download.pkg.utils.trackBMPerformance
import com.didi.drn.download.pkg.utils.unzipFile

/**
 * 解压chain
 */
internal class UnzipChain : AbsDownloadChain() {

    override suspend fun execute(chainRequest: ChainRequest): BundleDownloadResult? {
        val bundleName = chainRequest.downloadModel.bundleName
        val bundleVersion = chainRequest.downloadModel.bundleVersion
        val buildVersion = chainRequest.downloadModel.buildVersion
        val isSubPackage = chainRequest.downloadModel.isSubPackage
        val subPackageName = chainRequest.downloadModel.subPackageName
        val bundleAllName = chainRequest.downloadModel.bundleAllName
        // Example: tempFilePath "/t", bundleName "a", bundleVersion "1.0" and subPackageName "s"
        // give "/t/a/1.0/s/" for a subpackage and "/t/a/1.0/" for a main bundle.
        val unzipPath = if (isSubPackage) {
            "${chainRequest.tempFilePath}/${bundleName}/${bundleVersion}/${subPackageName}/"
        } else {
            "${chainRequest.tempFilePath}/${bundleName}/${bundleVersion}/"
        }
        // The archive sits directly in tempFilePath, beside the bundle folders the unzip creates.
        val aesZipFilePath = "${chainRequest.tempFilePath}/${chainRequest.aesZipFileName}"
        LogUtils.logInfo("aesZipFilePath = $aesZipFilePath")
        val start = SystemClock.uptimeMillis()
        var isUnzipSuccess = false
        var errorMsg = ""
        // unzip重试机制
        val result = executeWithRetry(1, 10L) {
            unzipFile(aesZipFilePath, unzipPath)
        }

        if (result is OperationResult.Success) {
            // A Success carrying false still counts as a failed unzip, and errorMsg then stays
            // empty.
            isUnzipSuccess = result.data
        }
        // A Failure leaves isUnzipSuccess false, so the tracked result and the branch below treat a
        // thrown error as a failed unzip.
        if (result is OperationResult.Failure) {
            // A Failure with no error, or an error with a null message, leaves the text empty in
            // the final message.
            errorMsg = result.error?.message ?: ""
        }
        val cost = SystemClock.uptimeMillis() - start
        trackBMPerformance {
            drn_event = "engine_bundle_unzip"
            drn_bundle_name = bundleName
            drn_bundle_version = bundleVersion
            drn_build_version = buildVersion
            // A subpackage is tagged SUBPAGE and also reports its name; a main bundle is tagged
            // MAIN.
            drn_bundle_type = if (isSubPackage) DRNBundleType.SUBPAGE.typeCode else DRNBundleType.MAIN.typeCode
            if (isSubPackage) {
                drn_subpackage_name = subPackageName
            }
            drn_result = isUnzipSuccess
            if (isUnzipSuccess) {
                // Duration is reported only for successful unzips, so failures carry a result but
                // no timing.
                drn_duration = cost
            }
        }

        if (isUnzipSuccess) {
            LogUtils.logInfo("解压成功，耗时${cost} ms $bundleAllName")
            nextChain?.let { return it.execute(chainRequest) }
        }

        LogUtils.logError("zip解压失败，$bundleAllName")
        return createResult {
            code = BundleDownloadState.UnzipFailed.code
            errorTitle = BundleDownloadState.UnzipFailed.errorTitle
            message = "zip解压失败, $bundleAllName, error = $errorMsg"
        }
    }
}
