/*
 * Decides whether a base or common bundle already on disk can be reused or must be fetched again.
 * load runs three checks in order: a local copy exists, its latest version passes
 * checkSourceRnVersion, and every module file listed in its parsed meta is present and matches its
 * md5. The first failure sends the request to loadTask; if a local copy existed, load first
 * deletes that version and reloads the local bundle list. Only a fully verified copy has its use
 * time saved and is reported as success, with the parsed meta, through the weak callback.
 */
package com.draberio.bundle.manager.core.loader.impl

import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.GetBundleStatus
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.MetaParser
import com.draberio.bundle.manager.core.loader.AbsBundleLoader
import com.draberio.bundle.manager.core.loader.IBundleLoader
import com.draberio.bundle.manager.core.loader.model.BaseOrCommonBundleParams
import com.draberio.bundle.manager.core.loader.model.BundleLoadParams
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.notifyResult as invokeWithResult
import com.draberio.bundle.manager.util.isFileExistAndNotEmpty
import com.didi.drn.download.pkg.utils.checkFileMD5

class BaseOrCommonBundleLoader : AbsBundleLoader(), IBundleLoader {

    private val tag = "BaseOrCommonBundleLoader"

    override suspend fun load(params: BundleLoadParams) {
        // The shared IBundleLoader signature accepts any params, so other subtypes are rejected
        // with IllegalArgumentException rather than cast.
        if (params !is BaseOrCommonBundleParams) {
            throw IllegalArgumentException("Invalid params type for BaseOrCommonBundleParams")
        }

        val bundleName = params.bundleName
        val weakCallback = params.weakCallback
        val isFirstCheck = params.isFirstCheck

        if (!LocalBundleManager.hasLocalBundle(bundleName)) {
            LogUtils.instance.infoWithTag(tag, "load, 本地还没有${bundleName}")
            loadTask(
                bundleName = bundleName,
                callback = weakCallback
            )
            return
        }

        LogUtils.instance.infoWithTag(tag, "load, 本地已有${bundleName}")

        val latestVersion = LocalBundleManager.getLatestVersion(bundleName)

        if (!LocalBundleManager.checkSourceRnVersion(bundleName, latestVersion)) {
            LogUtils.instance.infoWithTag(tag, "load, delete bundle & updateLocalMeta")
            // The version fails the source check, so it is removed and the list is reloaded before
            // loadTask fetches a fresh copy.
            BundleCleaner.deleteBundle(bundleName, latestVersion)
            LocalBundleManager.reloadLocalBundles()
            loadTask(
                bundleName = bundleName,
                callback = weakCallback
            )
            return
        }

        // A null meta here makes checkHbc return false, which takes the delete-and-refetch path
        // below.
        val metaModel: DrnBundleMeta? = MetaParser.loadBundleMeta(bundleName, latestVersion, true)

        val checkHbcStatus =  checkHbc(metaModel)
        if (checkHbcStatus) {
            LogUtils.instance.infoWithTag(tag, "load, hbc verify success. ${bundleName}")
            BundleCleaner.saveUseTime(bundleName, latestVersion)
            // If the callback has been collected, get returns null and the success result is
            // dropped silently.
            weakCallback.get()?.invokeWithResult {
                code = GetBundleStatus.Success.code
                message = "获取本地${bundleName}包"
                data = metaModel
            }
        } else {
            LogUtils.instance.errorWithTag(tag, "load, 验证hbc失败, 删除本地bundle，重新请求")
            BundleCleaner.deleteBundle(bundleName, latestVersion)
            LocalBundleManager.reloadLocalBundles()
            loadTask(
                bundleName = bundleName,
                callback = weakCallback
            )
        }
    }

    // Every module file must exist and, when an md5 is given, match it.
    private suspend fun checkHbc(metaModel: DrnBundleMeta?): Boolean {
        if (metaModel == null) {
            LogUtils.instance.errorWithTag(tag, "checkHbc, metaModel is null.")
            return false
        }

        // Example: name foo, version 1.2 and module path index.hbc resolve to <download
        // path>/foo/1.2/index.hbc.
        val prefixPath = DRNBundleManager.instance.getBundleDownloadPath(DRNBundleManager.instance.context) + "/" +
                metaModel.name + "/" + metaModel.version + "/"
        LogUtils.instance.infoWithTag(tag, "checkHbc, 开始验证hbc, ${metaModel.name}")
        for (itemModuleMeta in metaModel.moduleMap) {
            val localPath = prefixPath + itemModuleMeta.path
            // The md5 check is short-circuited and runs only for a file that exists and is
            // non-empty; an empty moduleMap passes with no checks.
            if (!isFileExistAndNotEmpty(localPath) ||
                (itemModuleMeta.md5.isNotEmpty() && !checkFileMD5(localPath, itemModuleMeta.md5))) {
                return false
            }
        }
        return true
    }
}
