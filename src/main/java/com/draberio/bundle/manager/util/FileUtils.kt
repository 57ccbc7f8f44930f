/*
 * Checks, measures and deletes files under the bundle storage directories, whose roots come from
 * DRNBundleManager and BundleDownloadManager. Size queries run on Dispatchers.IO and recurse
 * through getFolderSize, which adds up file lengths. Deletion recurses through deleteDirectory
 * from the bottom up, so each directory is empty by the time it is deleted. A single bundle lives
 * at path/bundleName, or at path/bundleName/bundleVersion when a version is given.
 */
package com.draberio.bundle.manager.util

import android.content.Context
import com.didi.drn.download.pkg.BundleDownloadManager
import com.draberio.bundle.manager.DRNBundleManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 判断文件存在、是普通文件且大小不为 0
 */
fun isFileExistAndNotEmpty(path: String): Boolean {
    val file = File(path)
    if (!file.exists()) {
        return false
    }
    if (!file.isFile) {
        return false
    }
    if (file.length() == 0L) {
        return false
    }

    // The log runs only after all three checks pass, so a directory or a zero-byte file returns
    // false without logging.
    LogUtils.info("checkFileExistAndNotEmpty, 文件存在，大小 = ${file.length()}")
    return true
}

/**
 * 清除已下载的 Bundles
 */
fun clearDownloadedBundles() {
    val context = DRNBundleManager.context
    val rootDir = BundleDownloadManager.getBundleRootDir(context)
    deleteDirectory(File(rootDir))
}

/**
 * 清除所有 Bundles
 */
fun clearAllBundles() {
    val path = DRNBundleManager.getBundleDownloadPath(DRNBundleManager.context)
    deleteDirectory(File(path))
}

/**
 * 递归删除目录所有文件和子目录，然后删除目录本身。
 *
 * @param directory 待删除的目录
 */
fun deleteDirectory(directory: File) {
    if (directory.exists()) {
        // listFiles returns null when the path is not a directory or cannot be read. The loop is
        // then skipped and only the final delete() runs, which also removes a plain file passed
        // in.
        directory.listFiles()?.forEach {
            if (it.isDirectory) {
                // Children are emptied before their own delete() call, because delete() on a
                // non-empty directory does not remove it.
                deleteDirectory(it) // 递归调用
            }
            it.delete() // 删除文件或空目录
        }
        directory.delete() // 最后删除空目录本身
    }
}

/**
 * 获取所有的 DRN bundle 的大小
 */
suspend fun getAllDRNBundleFolderSize(context: Context): Long {
    return withContext(Dispatchers.IO) {
        val path = DRNBundleManager.getBundleDownloadPath(context)
        val size = getFolderSize(File(path))
        LogUtils.info("getAllDRNBundleFileSize, size = $size")
        size
    }
}

/**
 * 递归算文件夹子文件大小
 */
suspend fun getFolderSize(directory: File): Long = withContext(Dispatchers.IO) {
    if (!directory.exists()) {
        return@withContext 0L
    }

    var totalSize = 0L

    // A plain file or an unreadable directory gives 0 here, the same as a missing path, not the
    // file's length.
    val files = directory.listFiles() ?: return@withContext 0L

    for (file in files) {
        if (file.isDirectory) {
            // Only file lengths are counted. For example, a folder holding a 10-byte file and a
            // subfolder with a 5-byte file gives 15.
            totalSize += getFolderSize(file)
        } else {
            totalSize += file.length()
        }
    }

    return@withContext totalSize
}

/**
 * 获取单个 bundle 的大小
 */
suspend fun getBundleSize(bundleName: String, bundleVersion: String? = ""): Long {
    val path = DRNBundleManager.getBundleDownloadPath(DRNBundleManager.context)
    return getFolderSize(
        if (!bundleVersion.isNullOrEmpty()) {
            File("$path/$bundleName/$bundleVersion")
        } else {
            File("$path/$bundleName")
        }
    )
}

/**
 * 判断文件夹是否存在，并且不为空
 */
fun File.isNonEmptyDirectory(): Boolean {
    // A null result from list(), meaning the directory is unreadable, counts as empty.
    return this.exists() && this.isDirectory && (list()?.isNotEmpty() == true)
}
