/*
 * Runs one so download as a WorkManager job: it reads the target directory, file name, url, md5
 * and xxHash from the input data and passes them to FileDownloader.downloadAndVerify. It then
 * opens up the saved file's permissions. On success it logs and reports the download with the
 * current attempt count. On failure it asks WorkManager to run the job again until the attempt
 * limit is passed, and after that it logs, reports and returns failure with the error message
 * under the key err.
 */
package com.didi.tools.ultron.loader.download

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.RestrictTo
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.didi.tools.ultron.loader.SoLoader
import com.didi.tools.ultron.loader.util.reportDownloadSoInfo
import com.tools.ultron.soloader_library.Logger
import java.io.File

@RestrictTo(RestrictTo.Scope.LIBRARY)
class DownloadWorker constructor(appContext: Context, workerParams: WorkerParameters) :
  Worker(appContext, workerParams) {
  private val tag = Logger.buildTag("DownloadWorker")
  /**
   * runAttemptCount starts at 0, so failed runs 0 through 30 ask for a retry, and the job gives up
   * when the 32nd run fails.
   */
  private val maxRetryCount = 30
  @SuppressLint("SetWorldReadable")
  override fun doWork(): Result {
    Logger.getInstance().debug(tag, "doWork: $inputData")
    // Each of these keys must be present; a missing one throws here, before any download starts.
    val dir = File(inputData.getString("dir")!!)
    val filename = inputData.getString("filename")!!
    val url = inputData.getString("url")!!
    val md5 = inputData.getString("md5")!!
    val xxHash = inputData.getString("xxHash")!!
    var doWorkExceptionWrapper: Throwable? = null
    var startTime: Long = System.currentTimeMillis()
    var endTime: Long = 0
    // Any exception from the download, the verification or the permission calls is caught rather
    // than thrown, so the branch below is chosen by doWorkExceptionWrapper alone.
    runCatching {
      FileDownloader.downloadAndVerify(url, md5, xxHash, dir, filename)
      endTime = System.currentTimeMillis()
      val file = File(dir, filename)
      // 全局可读、可执行, 仅所有者可写
      file.setReadable(true, false)
      file.setExecutable(true, false)
      file.setWritable(true)
    }.onFailure {
      doWorkExceptionWrapper = it
    }
    if (doWorkExceptionWrapper == null) {
      val costTime = endTime - startTime
      Logger.getInstance().debug(
        "so_download",
        "filename:$filename, costTime:${costTime} ms, downloadStatus:success, retryCount:$runAttemptCount, info: ${doWorkExceptionWrapper?.message}"
      )
      reportDownloadSoInfo(SoLoader.reporter,
        filename,
        costTime = costTime,
        downloadStatus = "success",
        retryCount = runAttemptCount,
        throwable = doWorkExceptionWrapper
      )
      return Result.success()
    } else {
      if (runAttemptCount <= maxRetryCount) {
        return Result.retry()
      } else {
        Logger.getInstance().error("so_download", "filename:${filename}, costTime:0, downloadStatus:fail, retryCount:$maxRetryCount, info: ${doWorkExceptionWrapper?.message ?: doWorkExceptionWrapper.toString()}")
        reportDownloadSoInfo(SoLoader.reporter,
          filename,
          costTime = 0,
          downloadStatus = "fail",
          retryCount = maxRetryCount,
          throwable = doWorkExceptionWrapper
        )
        return Result.failure(Data.Builder().put("err", doWorkExceptionWrapper?.message).build())
      }
    }
  }
  
}
