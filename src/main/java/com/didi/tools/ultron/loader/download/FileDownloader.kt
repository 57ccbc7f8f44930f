/*
 * Downloads a file over a URL connection into a sibling .tmp file, checks it against an expected
 * xxHash and md5, and renames it to the target name only when both match. downloadAndVerify is the
 * core step, and it skips the network when the target already has the expected xxHash.
 * downloadWithRetry wraps it in a bounded in-process retry loop and reports the outcome. The
 * write, the check and the rename all happen inside one ExclusiveFileAccessManager.access call on
 * the .tmp file. downloadFile streams the bytes in 10 KB chunks.
 */
package com.didi.tools.ultron.loader.download

import androidx.annotation.RestrictTo
import com.didi.tools.ultron.loader.SoLoader
import com.didi.tools.ultron.loader.util.DigestUtils
import com.didi.tools.ultron.loader.util.closeQuietly
import com.didi.tools.ultron.loader.util.reportDownloadSoInfo
import com.didi.tools.ultron.loader.util.secondsToMillis
import com.didi.tools.ultron.loader.util.getFileHashByXxHash
import com.tools.ultron.soloader_library.Logger
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.util.concurrent.Callable

/**
 * @description: 文件下载器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal object FileDownloader {
  private val TAG = Logger.buildTag("FileDownloader")
  private const val connectTimeout = 15 * 1000
  private const val readTimeout = 15 * 1000
  // 尝试下载的次数
  private const val maxRetries = 5
  // 10KB
  private const val bufferSize = 10 * 1024
  // 1MB
  private const val progressThreshold = 1 * 1024 * 1024
  
  data class TaskInfo(
    val dir: File,
    val filename: String,
    val url: String,
    val md5: String,
    val xxHash: String
  )
  
  /**
   * Returns on the first attempt that passes verification; the reported retry count is the number
   * of earlier failed attempts, so it is 0 when the first try works.
   */
  fun downloadWithRetry(info: TaskInfo): Result<Boolean> {
    var exception: Throwable? = null
    var count = 0
    /**
     * count++ compares before incrementing, so the body runs five times with count 1 to 5, and
     * count - 1 is 0 to 4.
     */
    while (count++ < maxRetries) {
      runCatching {
        val st = System.currentTimeMillis()
        downloadAndVerify(info.url, info.md5, info.xxHash, info.dir, info.filename)
        val ed = System.currentTimeMillis()
        Logger.getInstance().debug(
          "so_download",
          "filename:${info.filename}, costTime:${ed - st} ms, downloadStatus:success, retryCount:${count - 1}, info: null"
        )
        reportDownloadSoInfo(SoLoader.reporter, info.filename, ed - st, "success", count - 1, null)
        return Result.success(true)
      }.onFailure {
        exception = it
      }
    }
    Logger.getInstance().error(
      "so_download",
      "filename:${info.filename}, costTime:0, downloadStatus:fail, retryCount:5, info: ${exception?.message ?: exception.toString()}"
    )
    reportDownloadSoInfo(SoLoader.reporter, info.filename, 0, "fail", maxRetries, exception)
    /**
     * exception is non-null here because the loop ends only after every attempt has failed, and at
     * least one attempt runs.
     */
    return Result.failure(exception!!)
  }
  
  /**
   * 下载并验证文件
   *
   * @throws IOException 获取源和下载失败时抛出，验证失败抛出的是 RuntimeException
   */
  @Throws(Exception::class)
  fun downloadAndVerify(url: String, md5: String, xxHash: String, dir: File, name: String) {
    val file = File(dir, name)
    // An existing file is checked only against the xxHash; a match returns without downloading and
    // without touching the .tmp file.
    if (file.exists() && file.inputStream().getFileHashByXxHash() == xxHash) {
      Logger.getInstance().info(TAG, "Download $url success, file exist")
      return
    }
    val tmpFile = File(dir, "$name.tmp")
    Logger.getInstance().info(TAG, "Trying download $url $name")
    // 文件锁同步，避免重复下载
    ExclusiveFileAccessManager(30.secondsToMillis().toLong(), 200).access(tmpFile, Callable<Unit> {
      Logger.getInstance().info(TAG, "Start downloading $url to $file")
      downloadFile(URL(url), tmpFile)
      val downloadedFileHash = tmpFile.inputStream().getFileHashByXxHash()
      val downloadedFileMd5 = tmpFile.inputStream().use { DigestUtils.md5Hex(it) }
      Logger.getInstance().info(TAG, "Url $url download success ($downloadedFileHash) （$name）")
      // If either hash differs, both the .tmp file and any existing target are deleted. The md5
      // compare ignores case, while the xxHash must match exactly.
      if (downloadedFileHash != xxHash || !downloadedFileMd5.equals(md5, ignoreCase = true)) {
        deleteFiles(tmpFile, file)
        val msg = "Verification of download file $name failed! expect xxHash $xxHash md5 $md5 but was $downloadedFileHash $downloadedFileMd5"
        throw RuntimeException(msg)
      }
      // The target name is written only by this rename, after verification, so a partial download
      // stays under the .tmp name.
      tmpFile.renameTo(file)
    })
  }
  
  private fun deleteFiles(vararg files: File) {
    for (file in files) {
      file.delete()
    }
  }
  
  /**
   * 下载文件
   *
   * @throws IOException 如果下载过程中遇到异常或者线程中断，会抛出 [IOException]
   */
  @Throws(IOException::class)
  private fun downloadFile(
    address: URL,
    destination: File,
    listener: ProgressListener? = null
  ) {
    var inputStream: InputStream? = null
    var outputStream: OutputStream? = null
    try {
      val connection = address.openConnection()
      connection.connectTimeout = connectTimeout
      connection.readTimeout = readTimeout
      // The output stream is opened before the input stream, so a failed connection still leaves
      // an empty destination file.
      outputStream = BufferedOutputStream(FileOutputStream(destination))
      inputStream = connection.getInputStream()
      val data = ByteArray(bufferSize)
      val totalSize: Long = connection.contentLength.toLong()
      var readProgress: Long = 0
      var progress: Long = 0
      var count = inputStream.read(data)
      while (count != -1) {
        // The interrupt flag is checked once per chunk, so an interrupt ends the download with an
        // IOException that reaches the caller's retry handling.
        if (Thread.currentThread().isInterrupted) {
          throw IOException("Download was interrupted.")
        }
        if (listener != null) {
          readProgress += count.toLong()
          progress += count.toLong()
          // Example with full 10 KB reads: after 103 reads progress is 1,054,720, and dividing by
          // 1,048,576 gives 1, so the listener fires and progress drops to 6,144. The callback
          // also fires when the total equals contentLength, which never happens when the length is
          // unknown and reported as -1.
          if (progress / progressThreshold > 0 || readProgress == totalSize) {
            progress -= progressThreshold
            listener.onProgress(address, totalSize, readProgress)
          }
        }
        outputStream.write(data, 0, count)
        count = inputStream.read(data)
      }
    } finally {
      inputStream.closeQuietly()
      outputStream.closeQuietly()
    }
  }
  
  interface ProgressListener {
    fun onProgress(address: URL, contentLength: Long, downloaded: Long)
  }
}
