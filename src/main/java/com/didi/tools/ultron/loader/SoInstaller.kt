/*
 * Installs native .so libraries into a private app directory. init finds which device ABI has
 * native libraries in the installed APKs. Records are then grouped by file name, and the record
 * for that ABI is chosen and hash-checked against the file on disk. A missing or mismatched file
 * is downloaded: installBoot does it directly and blocks, scheduleInstall queues WorkManager
 * unique work keyed by URL, and install suspends until that work ends. init must run before
 * preInstall, and preInstall before any WorkManager use, or a lateinit read throws.
 */
package com.didi.tools.ultron.loader

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.RestrictTo
import androidx.lifecycle.Observer
import androidx.work.BackoffPolicy
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.DirectExecutor
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.didi.tools.ultron.loader.data.SoRecord
import com.didi.tools.ultron.loader.download.DownloadWorker
import com.didi.tools.ultron.loader.download.FileDownloader
import com.didi.tools.ultron.loader.download.WorkManagerWorkaround
import com.didi.tools.ultron.loader.util.getFileHashByXxHash
import com.tools.ultron.soloader_library.Logger
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile
import kotlin.Result
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal object SoInstaller {
    /**
     * Passed to Context.getDir, which creates a private directory named with an "app_" prefix.
     */
    const val LIB_DIR = "libs"

    /**
     * Set by init and read later by preInstall to obtain the WorkManager instance.
     */
    lateinit var context: Context
    /**
     * Assigned only in preInstall; enqueueDownload, getDownloadWorkInfos and install all read it.
     */
    private lateinit var workManager: WorkManager
    private lateinit var workaroundLibDir: File

    /**
     * Stays null when init finds no supported ABI in the APKs; then findBestMatch matches nothing,
     * so no library is installed, and getLibraryPath returns null.
     */
    private var abi: String? = null

    private val TAG = Logger.buildTag("SoInstaller")

    /**
     * Returns true only when the file exists and its xxHash equals the record's. Callers download
     * on false. The whole file is hashed on the calling thread each time.
     */
    private fun verifyRecord(record: SoRecord): Boolean {
        val file = File(workaroundLibDir, record.fileName)
        if (!file.exists()) {
            Logger.getInstance().debug(TAG, "${record.fileName} not exist will be downloaded immediately...")
            return false
        }

        val time = System.currentTimeMillis()
        val hashstr = FileInputStream(file).getFileHashByXxHash()
        val costtime = System.currentTimeMillis() - time
        Logger.getInstance().debug(TAG, "check file ${record.fileName} xxhash total cost ${costtime} ms")
        if (hashstr != record.xxHash) {
            Logger.getInstance().debug(TAG, "Found invalid record ${record.name} (${record.xxHash}:${hashstr})")
            return false
        } else {
            Logger.getInstance().debug(TAG, "Found valide record ${record.name}")
            return true
        }
    }

    /**
     * Deletes files whose names end in "so" and are not any record's fileName, plus the
     * "<name>.tmp.lck" file beside each. Example: with records for libfoo.so, a stray libbar.so
     * and libbar.so.tmp.lck are both removed. A lock file whose .so is already gone is not
     * matched, because its own name does not end in "so". The result is always true.
     */
    fun removeUselessFiles(records: List<SoRecord>): Boolean? {
        val fileNameList = records.filter {
            it.fileName != null
        }.map {
            it.fileName
        }

        // remove useless files
        workaroundLibDir
            .listFiles()
            .toList()
            .filter {
                it.name.endsWith("so")
            }
            .map {
                it.name
            }
            .filterNot {
                fileNameList.contains(it)
            }
            .forEach {
                val soFile = File(workaroundLibDir, it)
                if (soFile.exists()) {
                    Logger.getInstance().debug(TAG, "Try to delete uselessFile ${soFile.absolutePath}")
                    soFile.delete()
                }
                val lockFile = File(workaroundLibDir, "${it}.tmp.lck")
                if (lockFile.exists()) {
                    Logger.getInstance().debug(TAG, "Try to delete uselessFile ${lockFile.absolutePath}")
                    lockFile.delete()
                }
            }
        return true
    }

    /**
     * Blocks the calling thread until FileDownloader finishes its retries.
     */
    private fun downloadRecord(record: SoRecord): Result<Boolean> {
        return FileDownloader.downloadWithRetry(
            FileDownloader.TaskInfo(workaroundLibDir, record.fileName, record.url, record.md5, record.xxHash)
        )
    }

    /**
     * Builds a one-time WorkManager request for DownloadWorker that runs only with a connected
     * network and retries with linear backoff from the minimum delay.
     */
    private fun enqueueDownload(record: SoRecord) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val downloadRequest = OneTimeWorkRequestBuilder<DownloadWorker>()
            .setInputData(workDataOf(
                "dir" to workaroundLibDir.absolutePath,
                "filename" to record.fileName,
                "url" to record.url,
                "md5" to record.md5,
                "xxHash" to record.xxHash
            ))
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                androidx.work.WorkRequest.MIN_BACKOFF_MILLIS,
                TimeUnit.MILLISECONDS
            )
            .setConstraints(constraints)
            .build()

        // Uses the URL as the unique name with KEEP, so an unfinished download for the same URL is
        // left alone rather than duplicated; finished work is replaced by the new request.
        workManager.enqueueUniqueWork(
            record.url,
            ExistingWorkPolicy.KEEP,
            downloadRequest
        )
        Logger.getInstance().debug(TAG, "Enqueue download work ${record.url}")
    }

    /**
     * The group key is the file name. Example: abi "arm64-v8a" and key "libfoo.so" select the
     * first candidate named "lib/arm64-v8a/libfoo.so". Returns null when abi is null or no
     * candidate has that ABI.
     */
    private fun findBestMatch(entry: Map.Entry<String, List<SoRecord>>): SoRecord? {
        val candidateRecords = entry.value
        val libName = entry.key
        val bestMatchRecord = if (abi != null) {
            candidateRecords.firstOrNull {
                it.name == "lib/${abi}/${libName}"
            }
        } else {
            null
        }

        Logger.getInstance().debug(TAG, "Found best match record ${bestMatchRecord?.name} for $libName")
        return bestMatchRecord
    }

    /**
     * Turns WorkManager's ListenableFuture into a suspend call. A finished future is read at once,
     * with its ExecutionException unwrapped to the cause. Otherwise a listener on the completing
     * thread resumes the coroutine. The list is empty when no work has that name.
     */
    suspend fun getDownloadWorkInfos(uniqueWorkName: String): List<WorkInfo>? {
        val future = workManager.getWorkInfosForUniqueWork(uniqueWorkName)
        if (future.isDone) {
            return try {
                future.get()
            } catch (e: ExecutionException) {
                throw e.cause ?: e
            }
        }
        return suspendCancellableCoroutine { continuation ->
            future.addListener(
                {
                    try {
                        // get() does not block here, because the listener runs only after the
                        // future has completed.
                        continuation.resume(future.get())
                    } catch (e: Throwable) {
                        val cause = e.cause ?: e
                        // A cancelled future cancels the coroutine instead of failing it.
                        if (e is CancellationException) {
                            continuation.cancel(cause)
                        } else {
                            continuation.resumeWithException(cause)
                        }
                    }
                }, DirectExecutor.INSTANCE
            )
        }
    }

    /**
     * Example: "foo" maps to "libfoo.so" inside the library directory, whatever the ABI.
     */
    fun getLibraryFile(library: String): File {
        return File(workaroundLibDir, System.mapLibraryName(library))
    }

    fun getLibraryPath(library: String): String? {
        if (abi == null) {
            return null
        } else {
            return "lib/${abi}/${library}"
        }
    }

    fun init(context: Context) {
        this.context = context
        workaroundLibDir = context.getDir(LIB_DIR, Context.MODE_PRIVATE)
        if (!workaroundLibDir.exists()) {
            workaroundLibDir.mkdirs()
        }

        val supportedAbis = getSupportedAbis()
        this.abi = getSourcePaths(context)
            .flatMap {
                ZipFile(it).use { zip ->
                    zip.entries().iterator()
                        .asSequence()
                        .filter {
                            // keep only entries in the native library folder
                            it.name.startsWith("lib${File.separatorChar}")
                        }
                        .map {
                            it.name
                        }
                        .mapNotNull {
                            // Each pattern requires the exact ABI folder, so "armeabi" does not
                            // match entries under "armeabi-v7a".
                            supportedAbis.firstOrNull { abi ->
                                it.matches(Regex("lib/${abi}/.*\\.so"))
                            }
                        }.distinct().toList()
                }
            }
            .toSet().toList()
            .let {
                getSupportedAbis().firstOrNull { abi ->
                    it.contains(abi)
                }
            }
    }

    @SuppressLint("SetWorldReadable")
    suspend fun install(record: SoRecord): Result<Boolean> {
        Logger.getInstance().debug(TAG, "Try install record name=${record.name} url=${record.url} md5=${record.md5}")
        val uniqueWorkName = record.url
        var needRetry = false
        try {
            val downloadInfo = getDownloadWorkInfos(uniqueWorkName)?.firstOrNull()
            if (downloadInfo != null) {
                if (downloadInfo.state == WorkInfo.State.SUCCEEDED) {
                    return Result.success(true)
                } else {
                    Logger.getInstance().debug(TAG, "Task ${record.url} state ${downloadInfo.state}")
                    needRetry = downloadInfo.state == WorkInfo.State.ENQUEUED
                            || downloadInfo.state == WorkInfo.State.FAILED
                            || downloadInfo.state == WorkInfo.State.CANCELLED
                            || downloadInfo.state == WorkInfo.State.BLOCKED
                }
            }
        } catch (e: Exception) {
            // The error is logged and swallowed, so execution falls through to observing the
            // LiveData.
            Logger.getInstance().error(TAG, "Get ${record.url} download info failed", e)
        }
        if (needRetry) {
            Logger.getInstance().debug(TAG, "Task ${record.url} invalid, retry download normally")
            return downloadRecord(record)
        }
        // observeForever and removeObserver must be called on the main thread, hence the switch to
        // Dispatchers.Main.
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<Result<Boolean>> { continuation ->
                val workInfos = workManager.getWorkInfosForUniqueWorkLiveData(uniqueWorkName)
                val observer = object : Observer<List<WorkInfo>>{
                    override fun onChanged(value: List<WorkInfo>) {
                        value.firstOrNull()?.let {
                            if (it.state == WorkInfo.State.SUCCEEDED) {
                                continuation.resume(Result.success(true))
                            }
                            if (it.state == WorkInfo.State.FAILED) {
                                continuation.resumeWithException(RuntimeException("Download err ${it.outputData.getString("err")}"))
                            }
                            if (it.state == WorkInfo.State.CANCELLED) {
                                continuation.resumeWithException(RuntimeException("Download cancelled"))
                            }
                            // Once the state is finished the observer detaches itself, so it never
                            // resumes the continuation a second time on later emissions. A
                            // CANCELLED state resumes with an error before the observer is removed.
                            if (it.state.isFinished) {
                                workInfos.removeObserver(this)
                            }
                        } ?: let {
                            // If no work exists under this name, the LiveData emits an empty list,
                            // so install fails right away instead of waiting.
                            workInfos.removeObserver(this)
                            continuation.resumeWithException(RuntimeException("Download err: can't find workInfo"))
                        }
                    }
                }
                workInfos.observeForever(observer)
                // The cancellation handler can run on any thread, so observer removal is posted to
                // the main looper.
                continuation.invokeOnCancellation {
                    Handler(Looper.getMainLooper()).post { workInfos.removeObserver(observer) }
                }
            }
        }
    }

    /**
     * Blocks the caller until every launched download finishes. Hashes are checked one after
     * another, then each needed download runs in its own IO coroutine, and their results are
     * ignored. Example: lib/arm64-v8a/libfoo.so and lib/armeabi-v7a/libfoo.so form one libfoo.so
     * group, and only the ABI match is fetched.
     */
    fun installBoot(records: List<SoRecord>) {
        runBlocking(Dispatchers.IO) {
            val fileNameGroup = records.groupBy {
                it.fileName
            }
            records.forEach {
                Logger.getInstance().info(TAG, "install records: ${it}")
            }
            fileNameGroup.map {
                findBestMatch(it)
            }.filterNotNull()
                .filter {
                    !verifyRecord(it)
                }
                .forEach {
                    launch(Dispatchers.IO) {
                        downloadRecord(it)
                    }
                }
        }
    }

    /**
     * Does not wait for downloads, but hashes existing files on the calling thread. Needs
     * preInstall first, because enqueueDownload uses workManager.
     */
    fun scheduleInstall(records: List<SoRecord>) {
        val fileNameGroup = records.groupBy {
            it.fileName
        }
        fileNameGroup.forEach {
            Logger.getInstance().info(TAG, "Scheduling install lazy record: lib=${it.key} candidates=${it.value}")
        }

        val downloadTasks = mutableListOf<FileDownloader.TaskInfo>()
        fileNameGroup.map {
            findBestMatch(it)
        }.filterNotNull()
        .filter {
            !verifyRecord(it)
        }.forEach {
            enqueueDownload(it)
            downloadTasks += FileDownloader.TaskInfo(workaroundLibDir, it.fileName, it.url, it.md5, it.xxHash)
        }

        // The records that were just enqueued are also handed to WorkManagerWorkaround as TaskInfo
        // entries.
        WorkManagerWorkaround.downloadIfNeed(downloadTasks)
    }

    /**
     * Reads context, so it must follow init. The log shows whether the application supplies its
     * own WorkManager Configuration.
     */
    fun preInstall() {
        Logger.getInstance().debug(TAG, "preInstall")
        Logger.getInstance().debug(TAG, "application isInstanceOf Configuration.Provider: ${context is Configuration.Provider}")
        workManager = WorkManager.getInstance(context)

        WorkManagerWorkaround.initialize(context, workManager, UltronInitializer.getConfiguration().networkCheckUrl)
    }

    /**
     * The base APK comes first and the split APKs follow. Example: a base APK plus 2 splits gives
     * 3 paths.
     */
    private fun getSourcePaths(context: Context): Array<String> {
        context.applicationInfo.let {
            if (it.splitSourceDirs == null || it.splitSourceDirs!!.isEmpty()) {
                return arrayOf(it.sourceDir)
            }

            var sourceCount = 1

            val splitCnt = it.splitSourceDirs!!.size
            sourceCount += splitCnt

            // The empty strings are placeholders; every slot is overwritten by the base path and
            // the arraycopy.
            val sources = Array(sourceCount) { "" }
            sources[0] = it.sourceDir
            System.arraycopy(it.splitSourceDirs, 0, sources, 1, splitCnt)
            return sources
        }
    }

    /**
     * Returns ABIs in device preference order. When SUPPORTED_ABIS is empty it falls back to
     * CPU_ABI, then CPU_ABI2 if set.
     */
    private fun getSupportedAbis(): Array<String> =
        when {
            Build.SUPPORTED_ABIS.isNotEmpty() -> Build.SUPPORTED_ABIS

            !TextUtils.isEmpty(Build.CPU_ABI2) -> arrayOf(Build.CPU_ABI, Build.CPU_ABI2)

            else -> arrayOf(Build.CPU_ABI)
        }
}
