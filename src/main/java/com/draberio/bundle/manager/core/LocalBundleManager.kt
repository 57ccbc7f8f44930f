/*
 * Keeps an in-memory index of the bundles already unpacked under the download directory.
 * reloadLocalBundles scans the name/version folders for meta.json files into bundleMetas.
 * refreshVersionMap then derives bundleVersions, a map from bundle name to its versions, from that
 * list. updateLocalBundle, addVersion and removeBundle keep both structures in step after a single
 * download or deletion, while the lookup methods answer questions about existence, latest version
 * and sub-packages from memory. Versions are ordered numerically, segment by segment, through
 * compareVersions.
 */
package com.draberio.bundle.manager.core

import com.didi.drn.download.pkg.BundleDownloadManager
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.batch.MinVersionHelper
import com.draberio.bundle.manager.model.BundleInfoRequest
import com.draberio.bundle.manager.model.BundleVersionInfo
import com.draberio.bundle.manager.model.DRNSubPackageMeta
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.isNonEmptyDirectory
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 负责本地结构管理
 */
object LocalBundleManager {

    const val TAG: String = "LocalBundleManager"

    //key ：业务模块，如 business, value : 所有版本数据
    var bundleVersions: ConcurrentHashMap<String, CopyOnWriteArrayList<String>> =
        ConcurrentHashMap()


    /**
     * Parsed meta.json of every local bundle version; bundleVersions is rebuilt from this list, so
     * this list must be updated first whenever both change.
     */
    var bundleMetas: CopyOnWriteArrayList<DrnBundleMeta> = CopyOnWriteArrayList()

    /**
     * 添加版本数据
     * @param bundleName String
     * @param bundleVersion String
     */
    fun addVersion(bundleName: String, bundleVersion: String) {
        // The list for a new name is installed atomically, so concurrent adds share one list.
        val versions = bundleVersions.getOrPut(bundleName) { CopyOnWriteArrayList() }
        // addIfAbsent keeps each version at most once per name, even if the same download is
        // registered twice.
        versions.addIfAbsent(bundleVersion)
    }


    /**
     * check规范： 如果引擎版本是1.2.3,那么业务的sourceRnVersion只要包含1.2.3即可
     * @param bundleName String
     * @param bundleVersion String
     * @return Boolean
     */
    fun checkSourceRnVersion(bundleName: String, bundleVersion: String): Boolean {
        val metaSourceRnVersion = MetaParser.getSourceRnVersion(bundleName, bundleVersion)
        val engineSourceRnVersion = DRNBundleManager.instance.engineSourceRNVersion
        LogUtils.instance.info(
            "checkSourceRnVersion, metaSourceRnVersion=${metaSourceRnVersion}, engineSourceRnVersion=${engineSourceRnVersion}"
        )
        // This is a substring test, not an equality test: a meta value of "0.74.3" accepts an
        // engine value of "0.74.3", and so would any meta value that merely contains the engine
        // string.
        return metaSourceRnVersion.contains(engineSourceRnVersion)
    }

    /**
     * 比较两个版本号本地版本号大于0,线上版本号，小于0 ，相等是 0
     * @param version1 String
     * @param version2 String
     * @return Int
     */
    fun compareVersions(version1: String, version2: String): Int {
        // Segments that are not integers are dropped, so "1.2.beta" compares as [1, 2].
        val v1 = version1.split(".").mapNotNull { it.toIntOrNull() }
        val v2 = version2.split(".").mapNotNull { it.toIntOrNull() }

        // Only the shared prefix is compared; for example, "1.2.3" against "1.10" gives -1 at
        // index 1, because 2 < 10.
        for (i in v1.indices) {
            if (i >= v2.size) break
            if (v1[i] < v2[i]) return -1
            if (v1[i] > v2[i]) return 1
        }

        // When the prefix is equal, the longer list wins: "1.2" against "1.2.0" gives -1, and
        // "1.2.0" against "1.2.0" gives 0.
        return when {
            v1.size < v2.size -> -1
            v1.size > v2.size -> 1
            else -> 0
        }
    }

    fun getVersions(bundleName: String): List<String> {
        if(bundleVersions.isEmpty()) {
            return emptyList()
        }

        // Returns the stored list itself rather than a copy, so versions added later through
        // addVersion show up in it.
        for ((key, value) in bundleVersions) {
            if (key == bundleName) {
                return value
            }
        }

        return emptyList()
    }

    /**
     * Builds one BundleVersionInfo for each entry of data whose name equals meta.name, pairing
     * each version with its build number and its last use time from BundleCleaner.
     */
    fun buildVersionInfoList(data: List<DrnBundleMeta>, meta: DrnBundleMeta): List<BundleVersionInfo> {
        val bundleList = data.filter {
            it.name == meta.name
        }
        val bundleVersionList = bundleList.map { it ->
            BundleVersionInfo().apply {
                bundleVersion = it.version
                buildVersion = it.buildMeta.buildVersion
                lastUseTime = BundleCleaner.getLastUseTime(it.name, it.version)
            }
        }
        return bundleVersionList
    }

    /**
     * 按照升序的方式，获取最大的那个数为最新的
     * @param bundleName String
     * @return String
     */
    fun getLatestVersion(bundleName: String): String {
        val versions = getVersions(bundleName)

        // The empty string means "none yet": the first version is taken as is, and a later one
        // replaces it only if compareVersions rates it greater. With no versions, the result stays
        // empty.
        var latestVersion = ""
        for (item in versions) {
            if (latestVersion.isEmpty() || compareVersions(item, latestVersion) > 0) {
                latestVersion = item
            }
        }
        return latestVersion
    }

    fun findBundleMeta(bundleName: String, bundleVersion: String, buildVersion: Long = 0L): DrnBundleMeta? {
        return bundleMetas.find {
            // A buildVersion of 0 or below matches any build; the first matching meta in list
            // order is returned.
            if (buildVersion > 0) {
                it.name == bundleName && it.version == bundleVersion && it.buildMeta.buildVersion == buildVersion
            } else {
                it.name == bundleName && it.version == bundleVersion
            }
        }
    }

    fun getLocalBundleMetas(): List<DrnBundleMeta> {
        return bundleMetas
    }

    fun getLocalBundleVersions(): ConcurrentHashMap<String, CopyOnWriteArrayList<String>> {
        return bundleVersions
    }

    /**
     * Returns the sub-package entry declared in the main meta, or null when the main bundle or a
     * sub-package of that name is absent; it does not check the disk.
     */
    fun getLocalSubPackage(bundleName: String, bundleVersion: String, subName: String): DRNSubPackageMeta? {
        val mainMeta = findBundleMeta(bundleName, bundleVersion)
        if (mainMeta == null) {
            LogUtils.instance.errorWithTag("getLocalSubBundle", "没有找到主包${bundleName}@${bundleVersion}")
            return null
        }
        return mainMeta.subPackages.find { it.name == subName }
    }

    /**
     * Groups the metas by name; unlike addVersion, it uses add, so two metas with the same name
     * and version put that version in the list twice.
     */
    fun buildVersionMap(metaList: CopyOnWriteArrayList<DrnBundleMeta>): ConcurrentHashMap<String, CopyOnWriteArrayList<String>> {
        val versionMap = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()
        metaList.forEach { it ->
            if (!versionMap.containsKey(it.name)) {
                versionMap.put(it.name, CopyOnWriteArrayList())
            }
            versionMap.get(it.name)?.add(it.version)
        }
        return versionMap
    }

    /**
     * 判断本地，指定业务，指定版本下载是否存在
     * @param bundleName String
     * @param version String
     * @return Boolean
     */
    fun hasLocalBundle(bundleName: String, version: String = ""): Boolean {
        if (bundleMetas.isEmpty()) {
            return false
        }
        val result = if (version.isEmpty()) {
            bundleMetas.filter { (it.name == bundleName) }
        } else {
            bundleMetas.filter { (it.name == bundleName) && (it.version == version) }
        }
        return result.isNotEmpty()
    }

    /**
     * 判断本地，指定业务，指定版本，buildVersion
     * @param bundleName String
     * @param bundleVersion String
     * @return Boolean
     */
    fun hasBuildVersion(bundleName: String, bundleVersion: String, buildVersion: Long): Boolean {
        val result = bundleMetas.filter {
            (it.name == bundleName) && (it.version == bundleVersion) && (it.buildMeta.buildVersion == buildVersion)
        }
        return result.isNotEmpty()
    }

    fun hasLocalSubPackage(bundleName: String, bundleVersion: String, subName: String): Boolean {
        // The sub-package counts as present only if the main meta is indexed and
        // download/name/version/subName is a non-empty directory.
        val mainMeta = findBundleMeta(bundleName, bundleVersion)
        if (mainMeta == null) {
            LogUtils.instance.errorWithTag("hasLocalSubBundle", "没有找到主包${bundleName}@${bundleVersion}")
            return false
        }
        val downloadPath = "${BundleDownloadManager.instance.getDownloadPath(DRNBundleManager.instance.context)}"
        val remoteBundlePath = "${downloadPath}/${bundleName}/${bundleVersion}/${subName}"
        val subFile = File(remoteBundlePath)

        return subFile.isNonEmptyDirectory()
    }

    /**
     * 本地路径下所有的bundle
     * @return CopyOnWriteArrayList<DrnBundleMeta>
     */

    fun loadLocalMetas(bundleRootPath: String): CopyOnWriteArrayList<DrnBundleMeta> {
        val file = File(bundleRootPath)
        val localMetas: CopyOnWriteArrayList<DrnBundleMeta> = CopyOnWriteArrayList()
        // Expects a two-level layout of root/name/version/meta.json. Plain files at either level,
        // and versions whose meta cannot be parsed, are skipped; a missing root yields an empty
        // list.
        if (file.exists() && file.isDirectory) {
            file.listFiles()?.forEach { dir ->
                if (dir.isDirectory) {
                    dir.listFiles()?.forEach { versionDir ->
                        if (versionDir.isDirectory) {
                            val meta = MetaParser.parseMetaFile("${versionDir.absolutePath}/meta.json")
                            if (meta != null) {
                                localMetas.add(meta)
                            }
                        }
                    }
                }
            }
        }
        return localMetas
    }

    fun removeBundle(bundleName: String, bundleVersion: String = "") {
        // An empty version removes the bundle from both structures. Otherwise only that version is
        // dropped, which can leave the name key with an empty list.
        if (bundleVersion.isEmpty()) {
            bundleMetas.removeAll { it.name == bundleName }
            bundleVersions.remove(bundleName)
        } else {
            bundleMetas.removeAll { (it.name == bundleName) && (it.version == bundleVersion) }
            bundleVersions[bundleName]?.remove(bundleVersion)
        }
    }

    fun buildBundleInfoRequests(data: List<DrnBundleMeta>) : List<BundleInfoRequest> {
        val bundleInfoRequests: MutableList<BundleInfoRequest> = mutableListOf()

        // Only the first meta for each name produces a request; later metas with the same name are
        // logged and skipped.
        data.forEach { it ->
            val existNames = mutableListOf<String>()
            bundleInfoRequests.forEach { request ->
                existNames.add(request.bundleName)
            }

            if (!existNames.contains(it.name)) {
                bundleInfoRequests.add(BundleInfoRequest().apply {
                    bundleName = it.name
                    lastUseTime = BundleCleaner.getLastUseTime(it.name)
                    // The version list is drawn from all of bundleMetas, not from data, so it
                    // lists every local version of this name.
                    bundleVersionList = buildVersionInfoList(bundleMetas, it).toMutableList()
                    launchFallbackMinVersion = MinVersionHelper.instance.getMinVersion(it.name)
                })
            } else {
                LogUtils.instance.info("BundleInfoRequest, bundleName = ${it.name}, 这个是重复的，不需要再添加")
            }
        }
        return bundleInfoRequests
    }

    fun refreshVersionMap() {
        // Replaces the map object rather than mutating it, so callers holding an earlier result of
        // getLocalBundleVersions keep the old map.
        bundleVersions = buildVersionMap(bundleMetas)
    }

    /**
     * 重新加载所有的本地业务包
     */
    fun reloadLocalBundles() {
        // The order matters: refreshVersionMap reads bundleMetas, so the new list must be assigned
        // first. The !! throws if the download path is null.
        bundleMetas = loadLocalMetas(BundleDownloadManager.instance.getDownloadPath(DRNBundleManager.instance.context)!!)
        refreshVersionMap()
    }

    fun updateLocalBundle(bundleName: String, bundleVersion: String) {
        val bundleRootPath = BundleDownloadManager.instance.getDownloadPath(DRNBundleManager.instance.context)!!
        val meta = MetaParser.parseMetaFile("${bundleRootPath}/${bundleName}/${bundleVersion}/meta.json")
        // If meta.json is missing or cannot be parsed, nothing changes and the version is not
        // registered.
        meta?.let {
            // The stale entry for the same name and version is removed before appending, so a
            // re-downloaded version is held once, with its new build data.
            if (hasLocalBundle(bundleName, bundleVersion)) {
                val existMeta = bundleMetas.find {
                    (it.name == bundleName) && (it.version == bundleVersion)
                }
                existMeta?.let {
                    bundleMetas.remove(existMeta)
                }
            }
            bundleMetas.add(meta)
            LogUtils.instance.infoWithTag(TAG, "${bundleName}@${bundleVersion} 已经更新到本地列表")
            addVersion(bundleName, bundleVersion)
        }
    }
}
