/*
 * Resolves a named sub-package of a main bundle and reports the outcome through a weakly held
 * callback. load first requires the main bundle for the exact build to be stored locally. It then
 * answers at once if the sub-package is already on disk. Otherwise loadSubPackage queries the
 * sub-package API, looks up the entry by name in both the main bundle's meta and the API list, and
 * hands both to downloadSubPackage. Every path posts at most one result and then stops, and
 * nothing is posted once the callback has been collected.
 */
package com.draberio.bundle.manager.core.loader.impl

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.GetBundleStatus
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.MetaParser
import com.draberio.bundle.manager.core.loader.IBundleLoader
import com.draberio.bundle.manager.core.loader.model.BundleLoadParams
import com.draberio.bundle.manager.core.loader.model.SubPackageParams
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DRNSubPackageMeta
import com.draberio.bundle.manager.model.SubPackageInfo
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.notifyResult as postResult
import com.draberio.bundle.manager.util.toDownloadModel
import com.draberio.bundle.manager.util.toSubPackageParam
import java.lang.ref.WeakReference

/**
 * 远端分包请求加载器，加载远端子包入口
 */
class SubPackageLoader : IBundleLoader {

    /**
     * Throws IllegalArgumentException for any params type other than SubPackageParams. The main
     * bundle check must come first, because the download path reads the sub-package's entry from
     * that main bundle's meta.
     */
    override suspend fun load(params: BundleLoadParams) {
        if (params !is SubPackageParams) {
            throw IllegalArgumentException("Invalid params type for SubPackageParams")
        }
        LogUtils.instance.infoWithTag("subPackageLoader", "start load sub package")

        val bundleName = params.bundleName
        val bundleVersion = params.bundleVersion
        val subPackageName = params.subPackageName
        val weakCallback = params.weakCallback
        val buildVersion = params.buildVersion

        // 0、判断本地是否命中当前build的主包
        val hasMainBundle = LocalBundleManager.hasBuildVersion(
            bundleName, bundleVersion, buildVersion
        )
        // A missing main bundle ends the load with LocalNoBundle, before any local sub-package
        // lookup or network request.
        if (!hasMainBundle) {
            val logMsg = "local has no main bundle，$bundleName@$bundleVersion@$buildVersion"
            LogUtils.instance.errorWithTag("subPackageLoader", logMsg)
            weakCallback.get()?.postResult() {
                code = GetBundleStatus.LocalNoBundle.code
                errorTitle = GetBundleStatus.LocalNoBundle.errorTitle
                message = "本地没有当前build的主包"
            }
            return
        }

        // 1、本地兜底方案命中
        var localHasSubPackage = LocalBundleManager.hasLocalSubPackage(
            bundleName, bundleVersion, subPackageName
        )
        // The local hit reads its meta with the last argument true, while the download path in
        // downloadSubPackage passes false for the same call.
        if (localHasSubPackage) {
            val logMsg = "local has sub package, $bundleName@$bundleVersion, sub=$subPackageName"
            LogUtils.instance.infoWithTag("subPackageLoader", logMsg)
            weakCallback.get()?.postResult() {
                code = GetBundleStatus.Success.code
                message = "获取本地子包成功"
                data = MetaParser.getSubPackageMeta(
                    bundleName, bundleVersion, subPackageName, true
                )
            }
            return
        }

        // 2、本地没有，走下载流程
        loadSubPackage(params)
    }

    /**
     * Downloads one sub-package using the API entry together with the matching entry from the main
     * bundle's meta, and posts the result.
     */
    private suspend fun downloadSubPackage(
        subPackage: SubPackageInfo, subPkgDownload: DRNSubPackageMeta,
        weakCallback: WeakReference<(DRNBundleResult<DRNSubPackageMeta>) -> Unit>
    ) {
        LogUtils.instance.infoWithTag(
            "downloadSubPackage",
            "start download sub package, ${subPackage.bundleName}@${subPackage.packageName}"
        )

        // A null result from the awaited download is replaced by a default BundleDownloadResult,
        // so the code check below always has an object to read.
        val response = BundleDownloadManager.instance.downloadSub(
            DRNBundleManager.instance.context,
            subPackage.toDownloadModel(subPkgDownload)
        ).await() ?: BundleDownloadResult()

        if (response.code == BundleDownloadState.Success.code) {
            val logMsg = "${subPackage.bundleName}@${subPackage.packageName}, 子包下载成功"
            LogUtils.instance.infoWithTag("downloadSubPackage", logMsg)
            weakCallback.get()?.postResult() {
                code = GetBundleStatus.Success.code
                message = logMsg
                data = MetaParser.getSubPackageMeta(
                    subPackage.bundleName, subPackage.bundleVersion, subPackage.packageName, false
                )
            }
        } else {
            // On failure, the download result's code, errorTitle and message are forwarded to the
            // caller unchanged rather than mapped to a GetBundleStatus.
            LogUtils.instance.errorWithTag("downloadSubPackage", "failed, ${response.message}")
            weakCallback.get()?.postResult() {
                code = response.code
                errorTitle = response.errorTitle
                message = response.message
            }
        }
    }

    /**
     * Runs only after load has confirmed the main bundle exists and no local sub-package was
     * found.
     */
    private suspend fun loadSubPackage(
        params: SubPackageParams,
    ) {
        val repo = BundleRepo()
        val response = repo.requestSubPackage(params.toSubPackageParam())
        // Both a null response and any nonzero errno are reported as SubPackageApiFailed. With a
        // null response the message ends in the text null.
        if (response == null || response.errno != 0) {
            LogUtils.instance.error("loadSubPackage, response == null.")
            params.weakCallback.get()?.postResult() {
                code = GetBundleStatus.SubPackageApiFailed.code
                errorTitle = GetBundleStatus.SubPackageApiFailed.errorTitle
                message = "获取分包接口失败，${response?.errmsg}"
            }
            return
        }

        // 业务返回判空处理
        if (response.data?.subPackageList.isNullOrEmpty()) {
            LogUtils.instance.errorWithTag("loadSubPackage", "response.data == null.")
            params.weakCallback.get()?.postResult() {
                code = GetBundleStatus.ApiDataIsNull.code
                errorTitle = GetBundleStatus.ApiDataIsNull.errorTitle
                message = "分包接口data为null，${response?.errmsg}"
            }
            return
        }

        val bundleName = params.bundleName
        val bundleVersion = params.bundleVersion
        val buildVersion = params.buildVersion
        // The lookup uses the same name, version and build that the opening check in load
        // verified.
        val mainBundle = LocalBundleManager.findBundleMeta(bundleName, bundleVersion, buildVersion)
        LogUtils.instance.infoWithTag("loadSubPackage", "mainBundle = $mainBundle")
        // 从本地主包meta.json中获取当前分包的信息
        val subPkgDownload = mainBundle?.subPackages?.firstOrNull { it.name == params.subPackageName }
        // A missing entry in the main bundle's meta reuses the ApiDataIsNull status, so only the
        // message tells it apart from an empty API list.
        if (subPkgDownload == null) {
            LogUtils.instance.errorWithTag("loadSubPackage", "meta.json没有子包信息.")
            params.weakCallback.get()?.postResult() {
                code = GetBundleStatus.ApiDataIsNull.code
                errorTitle = GetBundleStatus.ApiDataIsNull.errorTitle
                message = "主包meta.json没有子包信息，${response.errmsg}"
            }
            return
        }

        // 从接口中获取当前分包的信息
        response.data?.subPackageList?.let { subPackageList ->
            val subPackage = subPackageList.firstOrNull {
                // The API list is matched on packageName, while the meta list above is matched on
                // name. If names repeat, the first match in each list is used.
                it.packageName == params.subPackageName
            }
            if (subPackage == null) {
                LogUtils.instance.errorWithTag("loadSubPackage", "response.data.bundleList 没有子包信息.")
                params.weakCallback.get()?.postResult() {
                    code = GetBundleStatus.ApiDataIsNull.code
                    errorTitle = GetBundleStatus.ApiDataIsNull.errorTitle
                    message = "分包接口没有子包信息，${response.errmsg}"
                }
                return
            }
            subPackage.bundleName = response.data?.bundleName ?: ""
            subPackage.bundleVersion = response.data?.bundleVersion ?: ""
            subPackage.buildVersion = response.data?.buildVersion ?: 0L

            // 开始下载子包
            downloadSubPackage(subPackage, subPkgDownload, params.weakCallback)
        }
    }

}
