/*
 * Top-level helpers for the bundle download flow: checking a file against an expected MD5,
 * deleting files and folders, finding the app-private drn storage directories, taking an extension
 * from a URL, and extracting a zip archive. unzipFile passes every entry name through
 * resolveZipEntry, which uses an NIO check or a manual segment check depending on API level, and
 * throws when the target lies outside the destination. The MD5 checks and unzipFile run on
 * Dispatchers.Default. deleteFile starts a GlobalScope job and returns at once, so the deletion
 * may finish after the caller has moved on.
 */
package com.didi.drn.download.pkg.utils

import android.content.Context
import android.os.Build
import com.didi.drn.download.pkg.env.EnvDRNDownloadManager
import com.didi.drn.download.pkg.utils.LogUtils.logError
import com.didi.drn.download.pkg.utils.LogUtils.logInfo
import com.didi.drn.download.pkg.utils.MD5Utils.Companion.computeFileMD5
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Path
import java.nio.file.Paths
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 检查文件MD5
fun checkFileMD5(pathName:String,destMD5:String): Boolean {
    val file = File(pathName)
    val result = computeFileMD5(file)
    val resultMD5 = result.second
    logInfo("md5 = $resultMD5, destMD5 = $destMD5")
    // A failed hash gives false. The comparison is exact, so destMD5 must be lowercase hex to
    // match the output of computeFileMD5.
    if (result.first) {
        return resultMD5 == destMD5
    } else {
        return false
    }
}
// 挂起函数检查文件
suspend fun checkFileMD5Suspend(pathName:String,destMD5:String):Pair<Boolean,String?>{
    // The second value is the computed hash on success, or the failure message from computeFileMD5
    // (which may be null) when hashing failed.
    return withContext(Dispatchers.Default){
        val file = File(pathName)
        val result = computeFileMD5(file)
        val resultMD5 = result.second
        logInfo("md5 = $resultMD5, destMD5 = $destMD5")
        if (result.first) {
            Pair(resultMD5 == destMD5,resultMD5)
        } else {
            Pair(false,resultMD5)
        }
    }
}
// 删除文件
fun deleteFile(filePath:String){
    // Runs asynchronously and returns before the file is touched. The result of delete is not
    // checked, so the success line is logged even when delete returns false.
    GlobalScope.launch (Dispatchers.Default + exceptionHandler) {
        val file = File(filePath)
        if (file.exists()) {
             file.delete()
             logInfo("删除文件成功， filePath = $filePath")
        } else {
            logInfo("删除文件不存在， filePath = $filePath")
        }
    }
}

/**
 * 删除整个文件夹及其内容
 * @param folder 要删除的文件夹
 */
fun deleteFolder(folder: File) {
    if (folder.isDirectory) {
        // listFiles returns null when the directory cannot be listed. Children are removed first
        // because File.delete only removes empty directories.
        val files = folder.listFiles()
        if (files != null) {
            for (file in files) {
                deleteFolder(file)
            }
        }
    }
    // Runs for files and directories alike, and a failed delete is ignored.
    folder.delete()
}
// 删除临时文件夹
fun deleteTempFolder(bundlePath: String) {
    logInfo("delete temp folder, $bundlePath")
    deleteFolder(File(bundlePath))
}

/**
 * 获取DRN。zip包的存储目录
 */
fun getDrnBundleDir(context: Context):String {
    // Created on each call if missing, and the path is returned even when mkdirs fails.
    val drnBundleDir = File(context.filesDir, "drn/${EnvDRNDownloadManager.bundleDirectory}")
    if (!drnBundleDir.exists()) {
        drnBundleDir.mkdirs()
    }
    return drnBundleDir.absolutePath
}
/**
 * 获取DRN的存储目录
 */
fun getDrnDir(context: Context):String {
    val drnBundleDir = File(context.filesDir, "drn")
    if (!drnBundleDir.exists()) {
        drnBundleDir.mkdirs()
    }
    return drnBundleDir.absolutePath
}

/**
 * 根据下载的url，返回后缀名
 * @param url
 * @return 后缀名
 */
fun getFileExtension(url: String): String {
    // For "a/b/pkg.zip" the last segment is "pkg.zip" and the result is "zip". With no dot,
    // dotIndex is -1 and the whole segment is returned; with no slash, the whole url is the
    // segment.
    val slashIndex = url.lastIndexOf('/')

    val substringAfterSlash = url.substring(slashIndex + 1)
    val dotIndex = substringAfterSlash.lastIndexOf('.')
    var resultString :String

    resultString = substringAfterSlash.substring(dotIndex + 1)
    return resultString
}

/* SDK < 26 的兼容实现，只能使用 File API */
@Throws(IOException::class)
fun resolveZipEntryLegacy(baseDir: File, entryName: String): File {
    /* ① 把所有反斜杠统一换成正斜杠 */
    val normalized = entryName.replace("\\", "/")

    /* ② 手动拆分并丢弃非法段 */
    val stack = mutableListOf<String>()
    // For "a/../../b" the first ".." pops "a", and the second finds the stack empty and is
    // dropped, which leaves "b".
    for (segment in normalized.split("/")) {
        when (segment) {
            "", "." -> continue               // 空段或当前目录
            ".." -> if (stack.isNotEmpty()) stack.removeAt(stack.lastIndex)
            else -> stack += segment
        }
    }
    // The check below appends File.separator. A name that reduces to nothing resolves to baseDir
    // itself and is rejected, and a sibling such as "base2" cannot pass as having the prefix
    // "base".
    val candidate = baseDir.resolve(stack.joinToString("/")).canonicalFile

    /* ③ 确认没有逃出 baseDir */
    if (!candidate.canonicalPath.startsWith(baseDir.canonicalPath + File.separator)) {
        throw IllegalArgumentException("非法路径穿越: $entryName")
    }
    return candidate
}

/**
 * 将 ZIP Entry 安全地解析为目标文件。
 *  - Android 8.0+ 使用 NIO Path 校验
 *  - 低版本退回手动分段 + 规范路径校验
 */
@Throws(IOException::class)
fun resolveZipEntry(baseDir: File, entryName: String): File {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        /* API 26+：使用 NIO Path 做安全校验 */
        val entryPath: Path = Paths.get(entryName).normalize()
        val target = baseDir.resolve(entryPath.toString()).canonicalFile
        if (!target.toPath().startsWith(baseDir.canonicalFile.toPath()))
            throw IllegalArgumentException("非法路径穿越: $entryName")
        target
    } else {
        /* 低版本兼容实现 */
        resolveZipEntryLegacy(baseDir, entryName)
    }
}

suspend fun unzipFile(zipFilePath: String, destinationDirectory: String):Boolean {
    return withContext(Dispatchers.Default) {
        // The stream is opened before the try, so a missing zip throws FileNotFoundException
        // directly instead of the wrapped Exception below.
        val inputStream = FileInputStream(zipFilePath)
        val zipInputStream = ZipInputStream(inputStream)
        try {
            val destDir = File(destinationDirectory)
            if (!destDir.exists()) {
                destDir.mkdirs()
            }

            var zipEntry: ZipEntry? = zipInputStream.nextEntry
            // An empty archive or a non-zip file yields no first entry. Returning false here still
            // runs the finally block that closes both streams.
            if (zipEntry == null) {
                logError("不是zip文件，ZipEntry == null， zipFilePath = $zipFilePath")
                return@withContext false
            }
            while (zipEntry != null) {
                val entryName = zipEntry.name

                val file = resolveZipEntry(destDir, entryName)

                // File entries create their parent directory first, since the archive need not
                // list directory entries before their files.
                if (!zipEntry.isDirectory) {
                    // 如果条目是文件，直接解压
                    file.parentFile?.mkdirs()
                    val fileOutputStream = FileOutputStream(file)
                    try {
                        val buffer = ByteArray(1024)
                        var count: Int
                        // read returns -1 at the end of the current entry, which ends the copy
                        // loop that works in 1024-byte chunks.
                        while (zipInputStream.read(buffer).also { count = it } > 0) {
                            fileOutputStream.write(buffer, 0, count)
                        }
                    } finally {
                        fileOutputStream.close()
                    }
                } else {
                    file.mkdirs()
                }

                zipInputStream.closeEntry()
                zipEntry = zipInputStream.nextEntry
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including a path rejected by resolveZipEntry, is rethrown as a plain
            // Exception with only the message. Entries written before the failure stay on disk.
            throw Exception("Unzip failed: ${e.message}")
        } finally {
            // 关闭流
            try {
                // Close failures are logged and swallowed, so they do not replace the returned
                // result or the rethrown exception.
                zipInputStream.close()
                inputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
                logError("unzip close exception, e = ${e.message}")
            }
        }
    }
}
