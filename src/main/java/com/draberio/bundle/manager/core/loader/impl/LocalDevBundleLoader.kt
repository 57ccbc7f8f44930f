/*
 * Downloads a bundle described by a local dev server and later serves it again from a record kept
 * in shared preferences. load asks the server for the bundle's name and version, drops any stored
 * copy of that exact version, downloads it, and records name to version under SP_KEY. getBundle
 * only reads that record, and it succeeds only when the record and LocalBundleManager both still
 * know the bundle. The companion owns the preference store, so a later getBundle depends on an
 * earlier successful load.
 */
package com.draberio.bundle.manager.core.loader.impl

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didichuxing.security.safecollector.WsgSecInfo
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.GetBundleStatus
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.core.loader.AbsBundleLoader
import com.draberio.bundle.manager.core.loader.IBundleLoader
import com.draberio.bundle.manager.core.loader.model.BundleLoadParams
import com.draberio.bundle.manager.core.loader.model.LocalDevelBundleParams
import com.draberio.bundle.manager.model.BaseBundle
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.LocalServerBundle
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.clearSp
import com.draberio.bundle.manager.util.containsSpKey
import com.draberio.bundle.manager.util.getAllSp
import com.draberio.bundle.manager.util.getSpString
import com.draberio.bundle.manager.util.notifyResult as invokeCallback
import com.draberio.bundle.manager.util.putSpString
import com.draberio.bundle.manager.util.removeSpKey
import com.draberio.bundle.manager.util.showShortToastAsync as showToast
import com.draberio.bundle.manager.util.toDownloadModel
import java.io.File
import java.lang.ref.WeakReference

/**
 * Loader for dev bundles; each outcome reaches the caller only through a callback held by a
 * WeakReference, so nothing is reported once the callback has been collected.
 */
internal class LocalDevBundleLoader : AbsBundleLoader(), IBundleLoader {
    private val tag = "LocalDevBundleLoader"
    /**
     * Reports every failure through the callback and returns, rather than throwing; only a wrong
     * params type throws.
     */
    override suspend fun load(params: BundleLoadParams) {
        if (params !is LocalDevelBundleParams) {
            throw IllegalArgumentException("Invalid params type for LocalDevelBundleParams")
        }

        // When WsgSecInfo.M() returns false, it reports LocalServerApiFailed and stops before any
        // server request.
        if (!WsgSecInfo.M()) {
            showToast("仅Debug包支持Dev-bundle功能...")
            val devBundleCallback = params.downloadCallback?.get()
            devBundleCallback?.invokeCallback {
                code = GetBundleStatus.LocalServerApiFailed.code
                message = "仅debug包支持Dev-bundle功能"
            }
            return

        }

        showToast("开始获取Dev-bundle信息...")
        val bundleName = params.bundleName
        val localServer = params.localServer
        val devBundleCallback = params.downloadCallback
        val localServerResponse = BundleRepo().requestLocalServer(localServer, bundleName)
        val devBundle = localServerResponse?.data

        // A null response, a nonzero errno or a missing data body all count as failure, and all
        // three go to the same LocalServerApiFailed report.
        if (localServerResponse == null || localServerResponse.errno != 0 || devBundle == null) {
            LogUtils.instance.error("requestLocalServer, $bundleName, response == $localServerResponse.")
            val errMsg =
                "获取Dev-bundle信息失败，errno=${localServerResponse?.errno}, errmsg=${localServerResponse?.errmsg}"
            devBundleCallback?.get()?.invokeCallback {
                code = GetBundleStatus.LocalServerApiFailed.code
                // errmsg is filled into the status's title template; when it is null and the
                // template uses %s, the title shows the text null.
                errorTitle = String.format(GetBundleStatus.LocalServerApiFailed.errorTitle, localServerResponse?.errmsg)
                message = errMsg
            }
            showToast(errMsg)
            return
        }

        val bundleVersion = devBundle.bundleVersion
        val hasLocalBundle = LocalBundleManager.hasLocalBundle(bundleName, bundleVersion)
        // Deletes both the files and the LocalBundleManager entry for this name and version, so
        // the download starts from no stored copy.
        if (hasLocalBundle) {
            BundleCleaner.deleteBundle(bundleName, bundleVersion)
            LocalBundleManager.removeBundle(bundleName, bundleVersion)
        }
        showToast("获取Dev-bundle信息成功，开始下载...")

        val downloadModel = devBundle.toDownloadModel(DownloadSource.LocalDev)
        val deferred =
            BundleDownloadManager.instance.download(DRNBundleManager.instance.context, downloadModel)

        // Suspends until the download finishes; a null result goes to the failure branch.
        val downloadResult = deferred.await()
        if (downloadResult?.code == BundleDownloadState.Success.code) {
            showToast("Dev-bundle下载成功, 开始打开页面...")
            // Registers the bundle, then writes the preference record, then notifies the caller,
            // so both records exist by the time the callback runs.
            LocalBundleManager.updateLocalBundle(bundleName, bundleVersion)
            saveBundleVersion(bundleName, bundleVersion)
            downloadSuccessCallback(devBundle, devBundleCallback)
        } else {
            val errorMsg = downloadResult?.message
            showToast("Dev-bundle下载失败，$errorMsg")
            downloadFailCallback(downloadResult?.errorTitle, errorMsg, devBundleCallback)
        }
    }

    /**
     * Falls back to PartDownloadFailed's own title when none is given and to an empty message when
     * errorMsg is null.
     */
    private fun downloadFailCallback(
        errorTitle: String?, errorMsg: String?,
        weakCallback: WeakReference<(DRNBundleResult<LocalServerBundle>) -> Unit>?
    ) {
        LogUtils.instance.error(errorMsg ?: "")
        weakCallback?.get()?.invokeCallback {
            code = GetBundleStatus.PartDownloadFailed.code
            this.errorTitle = errorTitle ?: GetBundleStatus.PartDownloadFailed.errorTitle
            message = errorMsg ?: ""
        }
    }

    private fun downloadSuccessCallback(
        devBundle: LocalServerBundle,
        weakCallback: WeakReference<(DRNBundleResult<LocalServerBundle>) -> Unit>?
    ) {
        weakCallback?.get()?.invokeCallback {
            code = GetBundleStatus.Success.code
            message = "本地dev-bundle下载成功"
            data = devBundle
        }
    }


    /**
     * Reads params.weakCallback, not downloadCallback, and never contacts the server.
     */
    suspend fun getBundle(params: BundleLoadParams) {
        if (params !is LocalDevelBundleParams) {
            throw IllegalArgumentException("Invalid params type for LocalDevelBundleParams")
        }
        val bundleName = params.bundleName
        val weakCallback = params.weakCallback
        val bundleVersion = getBundleVersion(bundleName)
        val hasDevBundle = hasLocalDevBundle(bundleName)

        // All three checks must pass; for example, a record "foo" -> "1.0" still fails with
        // LocalNoBundle if LocalBundleManager has no "foo" at version "1.0".
        if (!hasDevBundle || bundleVersion.isNullOrEmpty() || !LocalBundleManager.hasLocalBundle(
                bundleName,
                bundleVersion
            )
        ) {
            LogUtils.instance.errorWithTag(tag, "本地没有dev bundle，请重新扫码下载")
            showToast("本地没有dev bundle，请重新扫码下载")
            weakCallback?.get()?.invokeCallback {
                code = GetBundleStatus.LocalNoBundle.code
                errorTitle = GetBundleStatus.LocalNoBundle.errorTitle
                message = "本地没有dev bundle，请重新扫码下载"
            }
            return
        }
        // With a null weakCallback the bundle is found but nothing is reported.
        weakCallback?.let {
            successCallback(
                BaseBundle(
                    bundleName = bundleName, bundleVersion = bundleVersion
                ),
                it
            )
        }
    }

    companion object {
        /**
         * Name of the preference store whose entries map bundle name to version.
         */
        private const val SP_KEY = "sp_drn_bundle_local_dev"

        /**
         * Forgets each recorded dev bundle whose files are gone from the download path, so that
         * only dev bundles still on disk stay recorded.
         */
        fun loadLocalDevBundles() {
            val context = DRNBundleManager.instance.context
            val downloadPath = BundleDownloadManager.instance.getDownloadPath(context)
            // Only meta.json counts as proof of presence; a record "foo" -> "1.2" checks
            // downloadPath/foo/1.2/meta.json.
            getAllSp(context, SP_KEY).forEach { (bundleName, version) ->
                if (!File("$downloadPath/$bundleName/$version/meta.json").exists()) {
                    removeSpKey(context, SP_KEY, bundleName)
                }
            }
        }

        /**
         * Drops every record at once; downloaded files stay on disk.
         */
        fun clearLocalDevBundles() {
            clearSp(DRNBundleManager.instance.context, SP_KEY)
        }

        fun saveBundleName(bundleName: String) {
            removeSpKey(DRNBundleManager.instance.context, SP_KEY, bundleName)
        }

        /**
         * Returns null when no record exists for the name.
         */
        private fun getBundleVersion(bundleName: String): String? {
            return getSpString(DRNBundleManager.instance.context, SP_KEY, bundleName)
        }

        /**
         * Checks only for the key, not for files on disk or the stored version.
         */
        fun hasLocalDevBundle(bundleName: String): Boolean {
            return containsSpKey(DRNBundleManager.instance.context, SP_KEY, bundleName)
        }

        /**
         * Overwrites any earlier version recorded for the same name, so one version per bundle
         * name is kept.
         */
        private fun saveBundleVersion(bundleName: String, bundleVersion: String) {
            putSpString(DRNBundleManager.instance.context, SP_KEY, bundleName, bundleVersion)
        }
    }
}
