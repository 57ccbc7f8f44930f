/*
 * Fetches a bundle's query result and downloads whatever the device lacks, then reports the
 * outcome to a weakly held callback. loadTask asks the repo for the bundle through either the lock
 * or the normal endpoint and caches the returned data. If no unloaded-dependency map is given, it
 * checks the main bundle and every dependency; otherwise it fetches only the names in the map.
 * Both paths end in download, which awaits all transfers together, reports success or partial
 * failure, and reloads the local bundle index. Because callbacks are weak references, a result is
 * silently dropped once its receiver has been collected.
 */
package com.draberio.bundle.manager.core.loader

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.DownloadModel
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.BundleUpdater
import com.draberio.bundle.manager.core.GetBundleStatus
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.MetaParser
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.core.loader.storage.SingleDataStore
import com.draberio.bundle.manager.env.lock.LockBundleSp
import com.draberio.bundle.manager.model.BaseBundle
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.model.LockBundleRequest
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.notifyResult as result
import com.draberio.bundle.manager.util.toDownloadModel

import java.lang.ref.WeakReference

import kotlinx.coroutines.awaitAll

/**
 * Holds no state; every method works on its arguments and the shared singletons.
 */
abstract class AbsBundleLoader {

    /**
     * 收集未加载的依赖包
     */
    fun collectUnloadedDependencies(drnBundleMeta: DrnBundleMeta?): MutableMap<String?, String?> {
        // Keys are dependency names and values are the missing versions. A null meta or an empty
        // dependency list gives an empty map, and a repeated name keeps the last version seen.
        val unloadedDependencies = mutableMapOf<String?, String?>()
        drnBundleMeta?.dependencies?.forEach { dependency ->
            if (!LocalBundleManager.hasLocalBundle(dependency.bundleName, dependency.version)) {
                unloadedDependencies[dependency.bundleName] = dependency.version
            }
        }
        return unloadedDependencies
    }

    suspend fun download(
        downloadModelList: List<DownloadModel>,
        response: SingleBundle,
        callback: WeakReference<(result: DRNBundleResult<DrnBundleMeta>) -> Unit>
    ) {
        // Each model starts its own transfer, and awaitAll suspends until every one has finished,
        // so a failure is only seen after all the others have completed.
        val downloadResultList = downloadModelList.map {
            BundleDownloadManager.download(DRNBundleManager.context, it)
        }.awaitAll()
        // Only the first non-success result is reported. For example, with three downloads where
        // the second and third fail, only the second one's title and message reach the callback.
        val errorResult = downloadResultList.firstOrNull {
            it?.code != BundleDownloadState.Success.code //下载失败
        }

        //若存在下载失败的情况, 则通知失败状态
        if (errorResult != null) {
            // The failure is reported before the reload, so the receiver may act before the local
            // index reflects the bundles that did succeed.
            failCallback(errorResult.errorTitle, "部分bundle下载失败, " + errorResult.message, callback)
            LocalBundleManager.reloadLocalBundles()
            return
        }

        //没有下载失败的情况, 通知成功
        LogUtils.info("${response.bundleName}, 所有bundle都下载成功")
        // An empty model list produces no results and no error, so it also ends here as a success.
        successCallback(response, callback)
        BundleCleaner.recordUseTime(response)
        //所有bundle下载完成后, 刷新一次
        LocalBundleManager.reloadLocalBundles()
    }

    /**
     * 有主包，没有依赖包
     */
    suspend fun downloadHaveMainBundle(
        response: SingleBundle,
        unLoadBundleMap: MutableMap<String?, String?>,
        callback: WeakReference<(result: DRNBundleResult<DrnBundleMeta>) -> Unit>,
        isLockBundle: Boolean = false
    ) {
        // Only the keys of unLoadBundleMap are used. Versions come from the matching
        // dependenciesBundleList entry, and a name with no entry there is skipped.
        val bundleList = mutableListOf<DownloadModel>()
        unLoadBundleMap.forEach { (bundleName, _) ->
            response.dependenciesBundleList?.firstOrNull { it.bundleName == bundleName }?.let {
                bundleList.add(it.toDownloadModel(DownloadSource.OpenPage))
            }
        }
        //下载bundle
        download(bundleList, response, callback)

        //下载完成后检测该包的更新（锁包除外）
        if (!LockBundleSp.isBuildFrozen(response.bundleName)) {
            // This runs after download returns, whether it reported success or failure.
            BundleUpdater.checkUpdateSingleBundle(response.bundleName, isLockBundle)
        } else {
            LogUtils.info("cur bundle is locked build. don`t need update!")
        }
    }

    /**
     * 无主包
     */
    suspend fun downloadNoMainBundle(
        response: SingleBundle,
        callback: WeakReference<(result: DRNBundleResult<DrnBundleMeta>) -> Unit>
    ) {
        val bundleList = mutableListOf<DownloadModel>()
        //主包
        if (!LocalBundleManager.hasLocalBundle(response.bundleName, response.bundleVersion)) {
            bundleList.add(DownloadModel().apply {
                bundleName = response.bundleName
                bundleVersion = response.bundleVersion
                downloadUrl = response.downloadURL
                md5 = response.md5
                status = response.status
                buildVersion = response.buildVersion
                downloadSource = DownloadSource.OpenPage.source
            })
        } else {
            //检查本地已有 bundle 的 buildVersion 是否为期望值
            val isExpectedBuild = LocalBundleManager.hasBuildVersion(
                response.bundleName,
                response.bundleVersion,
                response.buildVersion
            )
            // A present bundle with an unexpected buildVersion is not downloaded again here. It is
            // only recorded for BundleCleaner.
            if (!isExpectedBuild) {
                //本地 buildVersion 不是期望值时，标记需要覆盖为新构建
                BundleCleaner.saveCoverBundleInfo(response.bundleName, response.bundleVersion)
            }
        }

        //依赖包
        response.dependenciesBundleList?.forEach {
            if (!LocalBundleManager.hasLocalBundle(it.bundleName, it.bundleVersion)) {
                bundleList.add(it.toDownloadModel(DownloadSource.OpenPage))
            }
        }
        // If nothing is missing, this path reports success without calling reloadLocalBundles,
        // unlike download.
        if (bundleList.isEmpty()) {
            LogUtils.infoWithTag("downloadNoMainBundle", "${response.bundleName}@${response.bundleVersion}, 本地已有所有bundle，不需要下载")
            successCallback(response, callback)
            BundleCleaner.recordUseTime(response)
            return
        }
        //下载bundle
        download(bundleList, response, callback)
    }

    /**
     * Whatever the cause, the code is always PartDownloadFailed. A null errorTitle falls back to
     * that status's own title.
     */
    fun failCallback(errorTitle: String?, errorMsg: String, callback: WeakReference<(result: DRNBundleResult<DrnBundleMeta>) -> Unit>) {
        LogUtils.error(errorMsg)
        callback.get()?.result {
            code = GetBundleStatus.PartDownloadFailed.code
            this.errorTitle = errorTitle ?: GetBundleStatus.PartDownloadFailed.errorTitle
            message = errorMsg
        }
    }

    suspend fun loadTask(
        bundleName: String,
        bundleVersion: String = "",
        callback: WeakReference<(result: DRNBundleResult<DrnBundleMeta>) -> Unit>,
        unLoadBundleMap: MutableMap<String?, String?>? = null,
        isLockBundle: Boolean = false
    ) {
        LogUtils.info("loadTask, bundleName = $bundleName")
        // isLockBundle only chooses the endpoint here. The lock request carries the same name and
        // version.
        val response = if (!isLockBundle) {
        BundleRepo().requestDownloadBundle(
            bundleName,
            bundleVersion,
            DownloadSource.OpenPage
            )
        } else {
            BundleRepo().requestLockBundle(LockBundleRequest().apply {
                this.bundleName = bundleName
                this.bundleVersion = bundleVersion
            })
        }

        // A null response and a nonzero errno are both reported as SingleQueryApiFailed, and the
        // errmsg is inserted into that status's title format.
        if (response == null || response.errno != 0) {
            LogUtils.error("loadTask, $bundleName@$bundleVersion, response == $response.")
            callback.get()?.result {
                code = GetBundleStatus.SingleQueryApiFailed.code
                this.errorTitle = String.format(GetBundleStatus.SingleQueryApiFailed.errorTitle, response?.errmsg)
                message = "单个查询接口失败，errno=${response?.errno}, errmsg=${response?.errmsg}"
            }
            return
        }

        response.data?.apply {
            // The data is cached before any download starts, so it is stored even when a later
            // download fails.
            SingleDataStore.cacheSingleBundle(this)
        }

        // A null map means the main bundle's presence is unknown, so everything is checked. A
        // non-null map, even an empty one, takes the dependency-only path.
        if (unLoadBundleMap == null) {
            //所有bundle都需要下载
            LogUtils.info("loadTask, 所有bundle都需要下载")
            // If response.data is null, neither branch runs and the callback is never invoked.
            response.data?.let {
                downloadNoMainBundle(it, callback)
            }
        } else {
            // 有主bundle，没有依赖包
            LogUtils.info("loadTask, 有主bundle，没有依赖包")
            response.data?.let {
                downloadHaveMainBundle(it, unLoadBundleMap, callback, isLockBundle)
            }
        }
    }

    /**
     * 下载成功
     */
    fun <T : BaseBundle> successCallback(response: T, callback: WeakReference<(result: DRNBundleResult<DrnBundleMeta>) -> Unit>) {
        // The returned data is the meta read back from local storage for this name and version, so
        // it reflects what was actually stored.
        callback.get()?.result {
            code = GetBundleStatus.Success.code
            message = "${response.bundleName}, 所有bundle都下载成功"
            data = MetaParser.loadBundleMeta(response.bundleName, response.bundleVersion, false)
        }
    }

}
