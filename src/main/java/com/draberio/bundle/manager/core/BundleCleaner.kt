/*
 * Tracks when each bundle was last used and deletes bundle directories under the download path.
 * Use times live in a concurrent map that is mirrored to the "sp_drn_bundle_cleaner" preferences
 * store, keyed both as "name@version" and as the bare name. execClean reloads that map from
 * preferences and then deletes the bundles that saveCoverBundleInfo queued in
 * "sp_drn_bundle_cover_manager". cleanBundle first MD5-checks the dependencies of the target
 * version and deletes any that fail, then deletes the target. Each deletion also drops the
 * matching use-time keys from memory and preferences.
 */
package com.draberio.bundle.manager.core

import android.content.Context
import com.didi.drn.download.pkg.utils.checkFileMD5
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.clearSp
import com.draberio.bundle.manager.util.getAllSp
import com.draberio.bundle.manager.util.putSpLong
import com.draberio.bundle.manager.util.putSpString
import com.draberio.bundle.manager.util.removeSpKey
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * bundle 清理工具
 */
object BundleCleaner {
    /**
     * Volatile because execClean swaps in a whole new map on an IO thread while other threads read
     * it; values are epoch milliseconds.
     */
    @Volatile
    private var lastUseTimes: MutableMap<String, Long> = ConcurrentHashMap()

    /**
     * 清空使用时间
     */
    fun clearUseTimes() {
        // Wipes both the in-memory map and the persisted copy; the cover-bundle queue is left
        // untouched.
        lastUseTimes.clear()
        clearSp(DRNBundleManager.instance.context, "sp_drn_bundle_cleaner")
    }

    /**
     * 清空记录时间
     */
    private fun removeRecordTimes(bundleName: String, bundleVersion: String? = "") {
        LogUtils.instance.infoWithTag("clearRecordTime", "bundleName: $bundleName, bundleVersion: $bundleVersion")
        val removeBundleKeyList = if (bundleVersion.isNullOrEmpty()) {
            lastUseTimes.filterKeys {
                it == bundleName || it.startsWith("$bundleName@")
            }
        } else {
            lastUseTimes.filterKeys {
                it.contains("$bundleName@$bundleVersion")
            }
        }
        // filterKeys returns a separate map, so removing from lastUseTimes here does not disturb
        // the iteration.
        removeBundleKeyList.forEach {
            lastUseTimes.remove(it.key)
            removeSpKey(DRNBundleManager.instance.context, "sp_drn_bundle_cleaner", it.key)
        }
    }

    /**
     * 删除包
     */
    fun deleteBundle(bundleName: String, bundleVersion: String? = "") {
        // Without this guard the path would resolve to the download root itself, and the whole
        // directory would be deleted recursively.
        if (bundleName.isEmpty()) {
            LogUtils.instance.info("deleteBundle, bundleName.isEmpty, return")
            return
        }
        val basePath = DRNBundleManager.instance.getBundleDownloadPath(DRNBundleManager.instance.context)
        // With no version, the bundle's folder is removed along with every version inside it.
        val bundlePath = if (bundleVersion.isNullOrEmpty()) {
            "${basePath}/${bundleName}"
        } else {
            "${basePath}/${bundleName}/${bundleVersion}"
        }
        deleteFileRecursively(File(bundlePath))
        removeRecordTimes(bundleName, bundleVersion)
    }

    /**
     * 清理包
     */
    fun cleanBundle(bundleName: String, bundleVersion: String? = "") {
        // The resolved version is used only for the dependency check; deleteBundle still receives
        // the original argument, so an empty version deletes all versions but verifies only the
        // latest version's dependencies.
        val version = if (bundleVersion.isNullOrEmpty()) {
            LocalBundleManager.getLatestVersion(bundleName)
        } else {
            bundleVersion
        }
        // 验证并清理依赖
        verifyAndCleanDependencies(bundleName, version)
        // 删除包
        deleteBundle(bundleName, bundleVersion)
    }

    /**
     * 验证依赖是否损坏
     */
    private fun verifyAndCleanDependencies(bundleName: String, bundleVersion: String) {
        val basePath = DRNBundleManager.instance.getBundleDownloadPath(DRNBundleManager.instance.context)
        val metaPath = "$basePath/$bundleName/$bundleVersion/meta.json"
        // If meta.json is missing or cannot be parsed, the dependency check is skipped, but
        // cleanBundle still deletes the target.
        val meta = MetaParser.parseMetaFile(metaPath) ?: return
        meta.dependencies?.forEach { dependency ->
            if (dependency.bundleName == "drn-base") {
                return@forEach
            }
            val dependencyPath = "$basePath/${dependency.bundleName}/${dependency.version}"
            val dependencyMetaPath = "$dependencyPath/meta.json"
            val dependencyMeta = MetaParser.parseMetaFile(dependencyMetaPath)
            var isValidDependency = true
            // If the dependency's meta is null, isValidDependency stays true and the dependency is
            // kept; a module without an md5 is only logged and does not invalidate it.
            dependencyMeta?.moduleMap?.forEach {
                if (it.md5.isNotEmpty()) {
                    val filePath = "$dependencyPath/${it.path}"
                    if (!checkFileMD5(filePath, it.md5)) {
                        isValidDependency = false
                        val errorLog = "md5校验失败，${dependencyMeta.name}@/${dependencyMeta.version}, module=${it.name}"
                        LogUtils.instance.error(errorLog)
                    }
                } else {
                    LogUtils.instance.error("${dependencyMeta.name}@/${dependencyMeta.version}, module=${it.name}, haven`t md5")
                }
            }
            if (!isValidDependency) {
                LogUtils.instance.info("删除校验失败的子bundle，${dependency.bundleName}@${dependency.version}")
                deleteBundle(dependency.bundleName, dependency.version)
            } else {
                LogUtils.instance.info("校验成功，不需要删除，${dependency.bundleName}@${dependency.version}")
            }
        }
    }

    /**
     * 删除文件夹
     */
    private fun deleteFileRecursively(folder: File) {
        // Children are deleted before their parent, because File.delete fails on a non-empty
        // directory; failures are ignored because the delete result is not checked.
        if (folder.isDirectory) {
            folder.listFiles()?.forEach { f ->
                deleteFileRecursively(f)
            }
        }
        folder.delete()
    }

    /**
     * 执行清理B包
     */
    suspend fun execClean(context: Context) {
        // The map is reloaded before cover handling runs, so the key removal inside deleteBundle
        // acts on the freshly loaded map.
        withContext(Dispatchers.IO + exceptionHandler) {
            lastUseTimes = ConcurrentHashMap(readUseTimesFromSp(context))
            handleCoverBundles()
        }
    }

    /**
     * 读取最后使用时间
     */
    private fun readUseTimesFromSp(context: Context): MutableMap<String, Long> {
        val bundleMap = getAllSp(context, "sp_drn_bundle_cleaner")
        val resultMap = mutableMapOf<String, Long>()
        // Long, Int and numeric String values are kept; a String that does not parse is logged and
        // skipped, and values of any other type are dropped.
        for ((name, v) in bundleMap) {
            if (v is Long) {
                resultMap[name] = v
            } else if (v is Int) {
                resultMap[name] = v.toLong()
            } else if (v is String) {
                try {
                    resultMap[name] = v.toLong()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    LogUtils.instance.error("getBundleMapFromSp, e = ${e.message}")
                }
            }
        }
        return resultMap
    }

    /**
     * 获取bundle的最后使用时间
     */
    fun getLastUseTime(bundleName: String, bundleVersion: String = ""): Long {
        // Returns seconds, for example 5500 ms stored becomes 5; a missing or non-positive value
        // gives -1.
        val key = if (bundleVersion.isEmpty()) {
            bundleName
        } else {
            "$bundleName@$bundleVersion"
        }
        val time = lastUseTimes[key] ?: -1L
        if (time > 0) {
            return time / 1000
        }
        return -1L
    }

    /**
     * 处理需要覆盖的bundle
     */
    private fun handleCoverBundles() {
        val coverBundles = getAllSp(DRNBundleManager.instance.context, "sp_drn_bundle_cover_manager")
        LogUtils.instance.infoWithTag("handleCoverBundles", "localMap: $coverBundles")
        // Only String values lead to a deletion, but clearSp below removes every entry regardless
        // of its type.
        coverBundles.forEach { (bundleName, bundleVersion) ->
            if (bundleVersion is String) {
                deleteBundle(bundleName, bundleVersion)
                LogUtils.instance.infoWithTag("BundleCleaner", "handleCoverBundles, 删除$bundleName@$bundleVersion")
            }
        }
        clearSp(DRNBundleManager.instance.context, "sp_drn_bundle_cover_manager")
    }

    /**
     * 记录使用时间
     */
    fun recordUseTime(drnBundleMeta: DrnBundleMeta) {
        // Fire-and-forget on GlobalScope; the bundle and each of its dependencies get the same
        // kind of record.
        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
            saveUseTime(drnBundleMeta.name, drnBundleMeta.version)
            drnBundleMeta.dependencies.forEach {
                saveUseTime(it.bundleName, it.version)
            }
        }
    }

    /**
     * 记录使用时间
     */
    fun recordUseTime(singleBundle: SingleBundle) {
        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
            saveUseTime(singleBundle.bundleName, singleBundle.bundleVersion)
            singleBundle.dependenciesBundleList?.forEach {
                saveUseTime(it.bundleName, it.bundleVersion)
            }
        }
    }

    /**
     * 保存使用时间
     */
    fun saveUseTime(bundleName: String, bundleVersion: String) {
        val bundleNameVersion = "$bundleName@$bundleVersion"
        val timestamp = System.currentTimeMillis()
        // The bare-name key is overwritten by every version, so getLastUseTime(name) reflects the
        // most recent use of any version.
        putSpLong(DRNBundleManager.instance.context, "sp_drn_bundle_cleaner", bundleNameVersion, timestamp)
        putSpLong(DRNBundleManager.instance.context, "sp_drn_bundle_cleaner", bundleName, timestamp)
        lastUseTimes[bundleNameVersion] = timestamp
        lastUseTimes[bundleName] = timestamp
    }

    /**
     * 保存需要删除当前版本的bundle信息
     */
    fun saveCoverBundleInfo(bundleName: String, bundleVersion: String) {
        // Only one pending entry per bundle name exists; a later call replaces the version, and
        // the deletion happens at the next execClean.
        putSpString(DRNBundleManager.instance.context, "sp_drn_bundle_cover_manager", bundleName, bundleVersion)
        LogUtils.instance.infoWithTag("saveCoverBundleInfo", "next launch need delete")
    }
}
