/*
 * Reads meta.json files from the download directory into DrnBundleMeta objects and fills in
 * absolute file paths for a bundle's modules, fonts, dependencies and sub-packages. When no
 * version is given, loadBundleMeta and getSubPackageMeta fall back to the latest local version
 * from LocalBundleManager. getSubPackageMeta also relies on that index to find the sub-package
 * entry.
 */
package com.draberio.bundle.manager.core

import com.didi.drn.download.pkg.BundleDownloadManager
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.model.DRNSubPackageMeta
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.util.LogUtils
import com.google.gson.Gson
import java.io.File

object MetaParser {

    /**
     * 读取本地 Meta 文件
     */
    fun parseMetaFile(filePath: String): DrnBundleMeta? {
        val file = File(filePath)
        return if (file.exists() && file.isFile) {
            try {
                val jsonStr = file.readText() // 读取 JSON 字符串
                // Gson maps the fields first, and then the same raw JSON string is handed to
                // meta.parse. Any exception from reading or from either step yields null.
                Gson().fromJson(jsonStr, DrnBundleMeta::class.java).also { meta ->
                    meta.parse(jsonStr)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.instance.error("convertMetaJsonToBean, filePath, e = ${e.message}")
                null
            }


        } else {
            null
        }
    }

    fun readBundleMeta(bundleName: String, bundleVersion: String): DrnBundleMeta? {
        val downloadPath = "${BundleDownloadManager.instance.getDownloadPath(DRNBundleManager.instance.context)}"
        val metaJSONPath = "${downloadPath}/${bundleName}/${bundleVersion}/meta.json"
        return MetaParser.parseMetaFile(metaJSONPath)
    }


    /**
     * 读取元数据。注意：这里计算的依赖模块的 absolutePath
     */
    fun loadBundleMeta(bundleName: String, bundleVersion: String = "", isLocal: Boolean = false): DrnBundleMeta? {
        // An empty version resolves to the highest version in LocalBundleManager's index.
        val version = bundleVersion.ifEmpty { LocalBundleManager.getLatestVersion(bundleName) }
        val downloadPath = BundleDownloadManager.instance.getDownloadPath(DRNBundleManager.instance.context)!!
        val metaFilePath = "${downloadPath}/${bundleName}/${version}/meta.json"
        val mainMeta = parseMetaFile(metaFilePath)
        if (mainMeta == null) {
            LogUtils.instance.error("mainMeta == null, metaFilePath = ${metaFilePath}")
            return null
        }

        // Each dependency names a module of another bundle. That bundle's meta is read, and the
        // module whose name equals dep.moduleName is found. Its path is then joined under that
        // bundle's folder, giving download/name/version/path. If the meta or the path is missing,
        // the dependency keeps its previous absolutePath.
        mainMeta.dependencies.forEach { dep ->
            // 用户包的依赖路径！注意bundleName
            val depMetaFilePath = "${downloadPath}/${dep.bundleName}/${dep.version}/meta.json"
            parseMetaFile(depMetaFilePath)?.let {
                val subModule = it.moduleMap.firstOrNull { m -> m.name == dep.moduleName }
                if (!subModule?.path.isNullOrEmpty()) {
                    dep.absolutePath = "${downloadPath}/${it.name}/${it.version}/${subModule?.path}"
                } else {
                    LogUtils.instance.error("${it.name}, subModule?.path.isNullOrEmpty()")
                }
            } ?: run {
                LogUtils.instance.error("subMeta == null, depMetaFilePath = ${depMetaFilePath}")
            }
        }

        // Module and font paths are relative to the main bundle's own version folder.
        mainMeta.moduleMap.forEach {
            it.absolutePath = "${downloadPath}/${mainMeta.name}/${mainMeta.version}/${it.path}"
        }
        mainMeta.fonts.forEach {
            it.absolutePath = "${downloadPath}/${mainMeta.name}/${mainMeta.version}/${it.path}"
        }
        // This is set on every call, so the returned object carries the caller's flag.
        mainMeta.extraInfo.isLocal = isLocal
        return mainMeta
    }


    /**
     * 提取数据刮 buildMeta里，校验sourceRnVersion版本
     * @param bundleName String
     * @param bundleVersion String
     * @return String
     */
    fun getSourceRnVersion(bundleName: String, bundleVersion: String): String {
        // The fixed fallback is used whenever the version's meta.json is absent or cannot be
        // parsed.
        return readBundleMeta(bundleName, bundleVersion)?.buildMeta?.sourceRNVersion ?: "0.74.3"
    }

    /**
     * 获取主模块指定子包的信息
     * @param bundleName String
     * @param bundleVersion String
     * @param subPackage String
     * @param isLocal Boolean
     * @return DRNSubPackageMeta?
     */
    fun getSubPackageMeta(bundleName: String, bundleVersion: String = "", subPackage: String, isLocal: Boolean = false): DRNSubPackageMeta? {
        val downloadPath = "${BundleDownloadManager.instance.getDownloadPath(DRNBundleManager.instance.context)}"
        val version = bundleVersion.ifEmpty { LocalBundleManager.getLatestVersion(bundleName) }
        // This needs both the main meta in the index and a non-empty sub-package directory on
        // disk; otherwise null is returned.
        val subLocalFlag = LocalBundleManager.hasLocalSubPackage(bundleName, version, subPackage)

        if (subLocalFlag) {
            return LocalBundleManager.getLocalSubPackage(bundleName, version, subPackage)?.also {
                // The path and isLocal are filled only while absolutePath is empty. The object is
                // the entry held in the cached meta in bundleMetas, so later calls return it with
                // the values set the first time.
                if (it.absolutePath.isEmpty()) {
                    it.absolutePath = "$downloadPath/${bundleName}/${version}/${subPackage}/${it.path}"
                    it.isLocal = isLocal
                }
            }
        }

        return null
    }

}
