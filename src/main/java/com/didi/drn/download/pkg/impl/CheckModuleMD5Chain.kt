/*
 * Verifies the MD5 of each module listed in a downloaded bundle's meta.json before passing the
 * request down the download chain. handle reads meta.json from the bundle's temp folder through
 * convertMetaJsonToBean and fills in a missing build version from it. It then checks the module
 * files in list order and stops at the first mismatch. On success, when a next chain exists, it
 * returns that chain's result. Otherwise it deletes the bundle temp folder and returns a
 * ModuleMD5CheckFailed result.
 */
package com.didi.drn.download.pkg.impl

import android.os.SystemClock
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.model.MetaModel
import com.didi.drn.download.pkg.utils.DRNBundleType
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.checkFileMD5Suspend
import com.didi.drn.download.pkg.utils.deleteTempFolder
import com.didi.drn.download.pkg.utils.trackBMPerformance
import com.google.gson.Gson
import java.io.File

class CheckModuleMD5Chain : AbsDownloadChain() {

    override suspend fun handle(chainRequest: ChainRequest): BundleDownloadResult? {

        val bundleName = chainRequest.downloadModel.bundleName
        val bundleVersion = chainRequest.downloadModel.bundleVersion
        val buildVersion = chainRequest.downloadModel.buildVersion
        val bundleAllName = chainRequest.downloadModel.bundleAllName

        // The temp layout is tempFilePath/bundleName/bundleVersion. For example, "/tmp", "home"
        // and "1.2.0" give "/tmp/home/1.2.0", which holds meta.json and every module path.
        val bundlePath = "${chainRequest.tempFilePath}/$bundleName/$bundleVersion"

        // 获取 MetaModel
        val bundleMetaModel = convertMetaJsonToBean("${bundlePath}/meta.json")

        // Only a non-positive build version is replaced, by the meta value or by 0 when there is
        // no meta. The local buildVersion keeps the old value, while the tracking below reads the
        // updated model field.
        if (buildVersion <= 0) {
            chainRequest.downloadModel.buildVersion = bundleMetaModel?.buildMeta?.buildVersion ?: 0L
        }

        var isModuleSuccess = true
        var checkFailPath: String? = ""
        // If meta.json is missing or cannot be parsed, the list is empty, no module is checked and
        // the request passes as successful.
        val moduleItems = bundleMetaModel?.moduleMap ?: listOf()
        for (moduleItem in moduleItems) {
            val modulePath = "${bundlePath}/${moduleItem.path}"
            // 没有 md5 的 module 不校验
            if (moduleItem.md5.isNotEmpty()) {
                val startTime = SystemClock.uptimeMillis()
                // The first element of the pair is the match result, and the second is the text
                // reported as errorMsg on failure.
                val checkModuleFileMD5Model = checkFileMD5Suspend(modulePath, moduleItem.md5)
                val isSuccess = checkModuleFileMD5Model.first
                val checkCostTime = SystemClock.uptimeMillis() - startTime
                LogUtils.logInfo("CheckModuleMD5, isSuccess = $isSuccess, $bundleAllName, 耗时${checkCostTime} ms, path = ${moduleItem.path}")
                trackBMPerformance {
                    drn_event = "engine_page_md5"
                    drn_bundle_name = bundleName
                    drn_bundle_version = bundleVersion
                    drn_build_version = chainRequest.downloadModel.buildVersion
                    drn_bundle_type = DRNBundleType.MAIN.typeCode
                    drn_result = isSuccess
                    if (isSuccess) {
                        // Duration is reported only for files that matched.
                        drn_duration = checkCostTime
                    }
                }
                if (!isSuccess) {
                    isModuleSuccess = false
                    checkFailPath = checkModuleFileMD5Model.second
                    // Stopping at the first mismatch leaves the later modules unchecked.
                    break
                }
            }
        }

        if (isModuleSuccess) {
            LogUtils.logInfo("校验module成功， $bundleAllName")
            nextChain?.let { return it.handle(chainRequest) }
        }
        // 校验失败或没有下一个 chain 时返回失败结果
        LogUtils.logError("校验module失败，$bundleAllName")
        deleteTempFolder(bundlePath)
        return getChainResult {
            code = BundleDownloadState.ModuleMD5CheckFailed.code
            errorTitle = BundleDownloadState.ModuleMD5CheckFailed.errorTitle
            message = "校验module失败, $bundleAllName, errorMsg = $checkFailPath"
        }
    }

    /**
     * Returns null when the path does not exist, is not a regular file, or reading or parsing
     * throws. Any exception is logged, not rethrown.
     */
    fun convertMetaJsonToBean(filePath: String): MetaModel? {
        var metaModel: MetaModel? = null
        val file = File(filePath)
        if (file.exists() && file.isFile) {
            try {
                val json = file.readText()
                val gson = Gson()
                metaModel = gson.fromJson(json, MetaModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.logError("convertMetaJsonToBean, filePath, e = ${e.message}")
            }
        }
        return metaModel
    }

}
