/*
 * Holds shared helpers for comparing and splitting version strings, picking random delays, and
 * passing results to callbacks. It also shows toasts from any thread and maps the bundle model
 * types onto the DownloadModel used by the download layer. Each mapping copies the fields its
 * source has and stamps a download source.
 */
package com.draberio.bundle.manager.util

import android.widget.Toast

import com.didi.drn.download.pkg.model.DownloadModel
import com.didi.drn.download.pkg.model.SubPackage
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.core.loader.model.SubPackageParams
import com.draberio.bundle.manager.model.BundleInfo
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DRNSubPackageMeta
import com.draberio.bundle.manager.model.DRNSubPackageParam
import com.draberio.bundle.manager.model.LocalServerBundle
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.model.SubPackageInfo

import java.util.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal fun compareVersions(version1: String, version2: String): Int {
    // A segment that is not an integer, such as "1.a", makes toInt throw NumberFormatException.
    val v1Array = version1.split(".").map { it.toInt() }
    val v2Array = version2.split(".").map { it.toInt() }

    val maxLength = v1Array.size.coerceAtLeast(v2Array.size)
    for (i in 0 until maxLength) {
        // Missing trailing segments count as 0, so "1.2" and "1.2.0" compare as equal.
        val v1 = v1Array.getOrElse(i) { 0 }
        val v2 = v2Array.getOrElse(i) { 0 }
        if (v1 != v2) {
            // The comparison is numeric, so "1.10" versus "1.9" is positive.
            return v1.compareTo(v2)
        }
    }
    return 0
}

/**
 * 获取锁定的版本号列表
 */
internal fun getLockVersions(value: String?): List<String>? {
    if (value.isNullOrEmpty()) {
        LogUtils.instance.error("getLockVersions, value为空")
        return null
    }
    if (!value.contains("@")) {
        LogUtils.instance.info("getLockVersions, value没有@")
        return listOf(value)
    }
    return value.split("@")
}

/**
 * 生成指定范围随机数
 */
internal fun randomInt(min: Int, max: Int) = Random().nextInt(max - min) + min

internal inline fun <T> ((DRNBundleResult<T>) -> Unit).notifyResult(
    result: DRNBundleResult<T>.() -> Unit
) {
    // Builds a fresh result, fills it with the caller's lambda, and invokes the callback exactly
    // once.
    this(DRNBundleResult<T>().apply {
        result()
    })
}

/**
 * Launched on Main, so it can be called from background threads. It uses the manager's context, so
 * DRNBundleManager must already hold one.
 */
fun showLongToastAsync(msg: String) = GlobalScope.launch(Dispatchers.Main + exceptionHandler) {
    Toast.makeText(DRNBundleManager.instance.context, msg, Toast.LENGTH_LONG).show()
}

fun showShortToastAsync(msg: String) = GlobalScope.launch(Dispatchers.Main + exceptionHandler) {
    Toast.makeText(DRNBundleManager.instance.context, msg, Toast.LENGTH_SHORT).show()
}

fun SubPackageParams.toSubPackageParam() = DRNSubPackageParam(
    bundleName,
    bundleVersion,
    buildVersion,
    subPackageName
)

internal fun BundleInfo.toDownloadModel(downloadSource: DownloadSource) =
    DownloadModel().apply {
        this.bundleName = this@toDownloadModel.bundleName
        this.bundleVersion = this@toDownloadModel.bundleVersion
        this.downloadUrl = this@toDownloadModel.downloadURL
        this.md5 = this@toDownloadModel.md5
        this.status = this@toDownloadModel.status
        this.buildVersion = this@toDownloadModel.buildVersion
        this.downloadSource = downloadSource.source
    }

/**
 * Unlike the BundleInfo and SingleBundle mappings, this one sets no status or buildVersion, so
 * those keep the DownloadModel defaults.
 */
internal fun LocalServerBundle.toDownloadModel(downloadSource: DownloadSource) =
    DownloadModel().apply {
        this.bundleName = this@toDownloadModel.bundleName
        this.bundleVersion = this@toDownloadModel.bundleVersion
        this.downloadUrl = this@toDownloadModel.downloadURL
        this.md5 = this@toDownloadModel.md5
        this.downloadSource = downloadSource.source
    }

internal fun SingleBundle.toDownloadModel(downloadSource: DownloadSource) =
    DownloadModel().apply {
        this.bundleName = this@toDownloadModel.bundleName
        this.bundleVersion = this@toDownloadModel.bundleVersion
        this.downloadUrl = this@toDownloadModel.downloadURL
        this.md5 = this@toDownloadModel.md5
        this.status = this@toDownloadModel.status
        this.buildVersion = this@toDownloadModel.buildVersion
        this.downloadSource = downloadSource.source
    }

internal fun SubPackageInfo.toDownloadModel(subPkgDownload: DRNSubPackageMeta) =
    DownloadModel().apply {
        this.bundleName = this@toDownloadModel.bundleName
        this.bundleVersion = this@toDownloadModel.bundleVersion
        this.downloadUrl = this@toDownloadModel.downloadURL
        this.md5 = this@toDownloadModel.md5
        this.buildVersion = this@toDownloadModel.buildVersion
        // The source is always SubPackage here, whatever the caller's context.
        this.downloadSource = DownloadSource.SubPackage.source

        // The download URL and md5 of the parent package stay at the top level. The sub-package's
        // own name, path and md5 come from the meta.
        this.subPackage = SubPackage().apply {
            name = subPkgDownload.name
            path = subPkgDownload.path
            md5 = subPkgDownload.md5
        }
    }
