/*
 * Lists the zip bundles shipped under the DRNBundles asset folder and hands those not yet recorded
 * for the current app version to BundleDownloadManager, then reloads LocalBundleManager.
 * PresetBundleStore keeps the per-bundle records and the app version of the last completed run.
 * These records let later calls skip bundles already handled, or skip the whole run.
 */
package com.draberio.bundle.manager.core.preset

import android.content.Context
import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.AssetBundleModel
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.util.LogUtils
import java.io.IOException
import java.util.regex.Pattern
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

internal class PresetBundleProcessor {

    private val tag = "PresetBundleProcessor"

    private val presetBundleStore: PresetBundleStore by lazy { PresetBundleStore() }

    private fun parseAssetBundles(names: List<String>): List<AssetBundleModel> {
        val assetBundles = mutableListOf<AssetBundleModel>()
        val pattern = Pattern.compile("(.*)@(.*).zip")
        names.forEach { name ->
            val matcher = pattern.matcher(name)
            if (matcher.find()) {
                val bundleName = matcher.group(1)
                val bundleVersion = matcher.group(2)
                if (bundleName.isNullOrEmpty() || bundleVersion.isNullOrEmpty()) {
                    return@forEach
                }
                val model = AssetBundleModel()
                model.bundleName = bundleName
                model.bundleVersion = bundleVersion
                model.zipName = name
                assetBundles.add(model)
            }
        }
        return assetBundles
    }

    private fun listAssetZipNames(context: Context): List<String> {
        val assetManager = context.assets
        val names = mutableListOf<String>()
        try {
            // A null listing or an IOException yields an empty list, which processPresetBundles
            // treats as nothing left to unzip, so it records the app version.
            assetManager.list("DRNBundles/")?.let {
                names.addAll(it.toList())
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return names
    }

    internal suspend fun processPresetBundles() = withContext(Dispatchers.Default + exceptionHandler) {
        // 如果该 App 版本已经处理过，则不再处理
        if (presetBundleStore.isPresetAppVersionMatched()) {
            LogUtils.instance.infoWithTag(tag, "该AppVersion已经执行过预置流程了")
            return@withContext
        }
        // 1. 获取 assets 目录下预置的 zip names
        val context = DRNBundleManager.instance.context
        val zipNames = listAssetZipNames(context)
        val presetAssetBundles = parseAssetBundles(zipNames)
        // 2. 获取本地所有的 BundleMetas
        val localBundleMetas = LocalBundleManager.getLocalBundleMetas()
        // 3. 找出本地未处理的预置包
        val unloadAssetBundles = mutableListOf<AssetBundleModel>()
        // With no local bundle metas at all, the preset records are ignored and every parsed asset
        // bundle is unzipped again.
        if (localBundleMetas.isNotEmpty()) {
            presetAssetBundles.forEach {
                // A record counts only if it was written under the current app version, so each
                // bundle becomes eligible again once the version string changes.
                if (!presetBundleStore.isAlreadyPresetBundle(it.bundleName)) {
                    unloadAssetBundles.add(it)
                } else {
                    LogUtils.instance.infoWithTag(tag, "${it.bundleName}@${it.bundleVersion}, 已经执行过预置流程了")
                }
            }
        } else {
            unloadAssetBundles.addAll(presetAssetBundles)
        }
        // 4. 如果没有找到本地未处理的包，则表示预置资源已经全部处理过了
        //    只保存当前的 appVersion 即可
        if (unloadAssetBundles.isEmpty()) {
            LogUtils.instance.info("预置包已经全部解压过了")
            // Saving the version here makes the next call return at the first check without
            // listing assets.
            presetBundleStore.savePresetAppVersion()
            return@withContext
        }
        // 5. 执行解压流程
        val unzipSuccess = unzipAssetToFilesDir(context, unloadAssetBundles)
        LogUtils.instance.infoWithTag(tag, "预置包， unzipSuccess = $unzipSuccess")
        // 6. 加载本地的 LocalBundleManager
        LocalBundleManager.reloadLocalBundles()
    }

    private suspend fun unzipAssetToFilesDir(context: Context, unloadZips: List<AssetBundleModel>): Boolean = withContext(Dispatchers.Default + exceptionHandler) {
        // One Deferred is collected per bundle before any is awaited, and awaitAll then waits for
        // all of them together.
        val unzipTasks = mutableListOf<Deferred<BundleDownloadResult?>>()
        unloadZips.forEach { zipModel ->
            // 封装为下载器可以识别的类型
            val assetBundle = AssetBundleModel()
            assetBundle.bundleName = zipModel.bundleName
            assetBundle.bundleVersion = zipModel.bundleVersion
            assetBundle.zipName = zipModel.zipName
            val task = BundleDownloadManager.instance.handleAssetBundle(context, assetBundle)
            unzipTasks.add(task)
        }
        val results = unzipTasks.awaitAll()
        var isAllUnzipSuccess = true
        results.forEach { model ->
            if (model?.code != BundleDownloadState.Success.code) {
                isAllUnzipSuccess = false
                return@forEach
            }
        }
        LogUtils.instance.infoWithTag(tag, "preset bundle unzip, isAllUnzipSuccess = $isAllUnzipSuccess")
        if (isAllUnzipSuccess) {
            // On full success every bundle and the app version are recorded, so the next call
            // stops at its first check.
            unloadZips.forEach { presetBundleStore.savePresetBundle(it.bundleName) }
            presetBundleStore.savePresetAppVersion()
        } else {
            // 如果存在解压失败的情况，则只保存解压成功的Bundle即可
            results.filterNotNull().filter { it.code == BundleDownloadState.Success.code }.forEach {
                // A result without a downloadModel gives an empty name, which savePresetBundle
                // rejects.
                presetBundleStore.savePresetBundle(it.downloadModel?.bundleName ?: "")
            }
        }
        return@withContext isAllUnzipSuccess
    }
}
