/*
 * Loads native libraries by name. It tries the system loader first, then the copy in the APK's
 * nativeLibraryDir, then a copy installed by SoInstaller. That installed copy is checked against
 * the config's xxHash and downloaded again when it is missing or does not match. Before any of
 * these files is loaded, its ELF NEEDED dependencies are loaded through loadLibrary. init calls
 * preInit, which starts initJob; initJob sets up SoInstaller and reads the asset config into
 * records. install joins initJob and then hands the records to SoInstaller by mode. The remote
 * entry points wait for ultronInitJob when it is assigned, report start, success or failure
 * through reporter, and use ReLinker or System loading when the loader is not ready or the
 * controller disallows the call.
 */
package com.didi.tools.ultron.loader

import android.annotation.SuppressLint
import android.content.Context
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.JsonReader
import com.didi.tools.ultron.loader.data.SoRecord
import com.getkeepsafe.relinker.ReLinker
import com.getkeepsafe.relinker.elf.ElfParser
import com.didi.tools.ultron.loader.util.reportLoadFailure
import com.didi.tools.ultron.loader.util.reportLoadStart
import com.didi.tools.ultron.loader.util.reportLoadSuccess
import com.didi.tools.ultron.loader.util.getFileHashByXxHash
import com.tools.ultron.soloader_library.Logger
import com.tools.ultron.soloader_library.UltronLoadLibrary
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The static context field only ever receives ctx.applicationContext, assigned in preInit.
 */
@SuppressLint("StaticFieldLeak")
internal object SoLoader {
    /**
     * Compared against SoRecord.mode in install; records whose config omits "mode" get MODE_ASYNC,
     * and records with any other value are neither installed at boot nor scheduled.
     */
    const val MODE_SYNC = 0
    const val MODE_ASYNC = 1

    private val TAG = Logger.buildTag("SoLoader")

    private const val CONFIG_FILE_NAME = "ultron_so_config.json"

    /**
     * Assigned once in preInit; until then loadLibrary skips the installed-file path, loadFromApk
     * returns success(false) and install's require fails.
     */
    private lateinit var context: Context

    /**
     * Becomes true only when readConfig parses the asset; stays false when the asset is missing,
     * which sends the remote loads down the fallback route.
     */
    private var initialized: Boolean = false

    /**
     * Read from the config's "experimental" key; when true, a failed doLoadLibrary is retried with
     * fallbackLoad(libraryName, false), that is plain System.loadLibrary, and only that retry's
     * error is reported.
     */
    private var experimental: Boolean = false

    internal lateinit var ultronInitJob: Job

    /**
     * Launched by preInit; install joins it so that records and initialized are set before they
     * are read.
     */
    private lateinit var initJob: Job

    lateinit var eventKey: String

    var reporter: Reporter? = null
    /**
     * A null controller counts as enabled, because both remote loads default isEnabled to true.
     */
    private var controller: Controller? = null

    /**
     * Bare names, without "lib" or ".so", compared with stripLibPrefix of each ELF NEEDED entry;
     * loadWithDependencies skips matches and leaves them to the system linker.
     */
    val systemLibraries = arrayOf(
        "m", "amidi", "android", "mediandk", "binder_ndk",
        "c", "neuralnetworks",
        "stdc++", "EGL", "camera2ndk",
        "GLESv1_CM", "compiler_rt-extras", "sync",
        "GLESv2", "GLESv3",
        "dl", "vulkan",
        "z", "OpenMAXAL", "jnigraphics", "OpenSLES", "log", "aaudio"
    )

    /**
     * List of the names of the loaded libraries.
     */
    val loadedLibraries: CopyOnWriteArrayList<String> = CopyOnWriteArrayList<String>()

    // records from 'ultron_so_config.json'
    private val records = arrayListOf<SoRecord>()

    // has initialized or not
    private fun hasContext() = this::context.isInitialized

    /**
     * Empty names throw IllegalArgumentException. A name already in loadedLibraries returns at
     * once. If System.loadLibrary throws UnsatisfiedLinkError, the SoInstaller file for the name
     * is loaded with its dependencies, but only when a context exists and that file is present;
     * otherwise the original error is rethrown.
     */
    @JvmStatic
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    fun loadLibrary(libraryName: String) {
        Logger.getInstance().info(TAG, "Load library '$libraryName'")
        if (TextUtils.isEmpty(libraryName)) {
            throw IllegalArgumentException("Library name $libraryName is empty")
        }
        // The match is exact, so "hello" and "libhello" are tracked as separate entries.
        if (loadedLibraries.contains(libraryName)) {
            return
        }
        try {
            System.loadLibrary(libraryName)
            Logger.getInstance().info(TAG, "Library '$libraryName' loaded normally")
            loadedLibraries.add(libraryName)
            return
        } catch (e: UnsatisfiedLinkError) {
            // Without a context SoInstaller is never consulted and the link error propagates.
            if (hasContext()) {
                val workaroundFile = SoInstaller.getLibraryFile(libraryName)
                if (workaroundFile.exists()) {
                    loadWithDependencies(workaroundFile, libraryName)
                    return
                }
            }
            throw e
        }
    }

    /**
     * Runs entirely on the calling thread, blocking it for the init wait, a possible download and
     * loading, and calls the callback on that thread. The steps run in this order: wait, validate
     * the name, report start, try the APK, then fallback or doLoadLibrary.
     */
    @JvmStatic
    fun loadLibraryRemote(libraryName: String, callback: Callback) {
        Logger.getInstance().info(TAG, "Load library remote '$libraryName'")
        // Wait for ultronInitJob to finish
        runBlocking {
            if (this@SoLoader::ultronInitJob.isInitialized) {
                Logger.getInstance().info(TAG, "wait for ultronInitJob")
                if (ultronInitJob.isActive) {
                    ultronInitJob.join()
                }
                Logger.getInstance().info(TAG, "loadLibraryRemote ultronInitJob finished!")
            }
        }
        if (TextUtils.isEmpty(libraryName)) {
            throw IllegalArgumentException("Library name $libraryName is empty")
        }

        // Milliseconds since process start on the uptime clock. For example, an uptime of 5000
        // with the process started at 3200 gives 1800. startTime is wall clock, kept separately
        // for reportLoadSuccess.
        val soStartUpTime = SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
        val startTime = System.currentTimeMillis()

        reportLoadStart(reporter, libraryName, soStartUpTime)

        val isReady = hasContext() && initialized
        if (!isReady) {
            Logger.getInstance().warn(TAG, "SoLoader is not initialized properly, use fallback load")
        }

        val isControllerEnabled = controller?.isEnabled("loadLibraryRemote") ?: true
        if (!isControllerEnabled) {
            Logger.getInstance().warn(TAG, "SoLoader loadLibraryRemote is not allowed, use fallback load")
        }

        // When a context is available, the copy packaged in the APK is tried first, whatever the
        // readiness or controller state. Success(true) means loaded, success(false) means the file is absent and the flow
        // continues, and failure ends the call without any remote attempt.
        val loadApkResult = loadFromApk(libraryName)
        if (loadApkResult.isSuccess) {
            if (loadApkResult.getOrThrow()) {
                reportLoadSuccess(reporter, libraryName, soStartUpTime, startTime)
                callback.onSuccess()
                return
            }
        } else {
            val throwable = loadApkResult.exceptionOrNull() ?: return
            val errMsg = throwable.message ?: throwable.toString()
            Logger.getInstance()
                .info(TAG, "System load '" + libraryName + "'" + "failed " + errMsg)
            reportLoadFailure(reporter, libraryName, throwable, soStartUpTime)
            callback.onFailure(throwable)
            return
        }

        // doLoadLibrary is only tried when both readiness and the controller allow it; otherwise
        // fallbackLoad uses ReLinker when a context exists.
        val result = if (!isReady || !isControllerEnabled) {
            // Use fallback load to load .so
            fallbackLoad(libraryName)
        } else {
            // The outer runCatching wraps the inner Result. If doLoadLibrary fails, experimental
            // is true and the fallback succeeds, the block returns the failed inner Result without
            // throwing, so result.isSuccess is true and success is reported.
            runCatching {
                runBlocking {
                    val loadLibraryResult = doLoadLibrary(libraryName)
                    val throwable = loadLibraryResult.exceptionOrNull()
                    if (throwable != null) {
                        if (experimental) {
                            fallbackLoad(libraryName, false).getOrThrow()
                        } else {
                            throw throwable
                        }
                    }
                    loadLibraryResult
                }
            }
        }
        if (result.isSuccess) {
            reportLoadSuccess(reporter, libraryName, soStartUpTime, startTime)
            callback.onSuccess()
        }

        // Runs only when result failed, so exactly one of success or failure is reported per call.
        result.exceptionOrNull()?.let { throwable ->
            reportLoadFailure(reporter, libraryName, throwable, soStartUpTime)
            callback.onFailure(throwable)
        }
    }

    /**
     * Launched in GlobalScope on Dispatchers.Default, so it returns the Job at once. Callbacks are
     * delivered on Main through notifySuccess and notifyFailure, and a null callback is skipped.
     * An empty name throws inside the coroutine rather than to the caller, and no callback is
     * made.
     */
    @JvmStatic
    fun loadLibraryRemoteAsync(libraryName: String, callback: Callback?): Job = GlobalScope.launch(Dispatchers.Default) {
        Logger.getInstance().info(TAG, "Load library remote async '$libraryName'")
        // Wait for ultronInitJob to finish
        if (this@SoLoader::ultronInitJob.isInitialized) {
            Logger.getInstance().info(TAG, "wait for ultronInitJob")
            if (ultronInitJob.isActive) {
                ultronInitJob.join()
            }
            Logger.getInstance().info(TAG, "loadLibraryRemoteAsync ultronInitJob finished!")
        }
        if (TextUtils.isEmpty(libraryName)) {
            throw IllegalArgumentException("Library name $libraryName is empty")
        }

        val soStartUpTime = SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
        val startTime = System.currentTimeMillis()

        reportLoadStart(reporter, libraryName, soStartUpTime)

        val isReady = hasContext() && initialized
        if (!isReady) {
            Logger.getInstance().warn(TAG, "SoLoader is not initialized properly, use fallback load")
        }

        // Uses its own controller key, so the blocking and async entry points can be switched
        // separately.
        val isControllerEnabled = controller?.isEnabled("loadLibraryRemoteAsync") ?: true
        if (!isControllerEnabled) {
            Logger.getInstance().warn(TAG, "SoLoader loadLibraryRemoteAsync is not allowed, use fallback load")
        }

        // Has the same three outcomes as the blocking variant: a failure ends the call, true
        // reports success and false continues to the remote steps.
        val loadApkResult = loadFromApk(libraryName)
        if (loadApkResult.isFailure) {
            val throwable = loadApkResult.exceptionOrNull() ?: return@launch
            val errMsg = throwable.message ?: throwable.toString()
            Logger.getInstance()
                .info(TAG, "System load '" + libraryName + "'" + "failed " + errMsg)
            reportLoadFailure(reporter, libraryName, throwable, soStartUpTime)
            notifyFailure(callback, throwable)
            return@launch
        } else {
            val loadApkBoolean = loadApkResult.getOrThrow()
            if (loadApkBoolean) {
                reportLoadSuccess(reporter, libraryName, soStartUpTime, startTime)
                notifySuccess(callback)
                return@launch
            }
        }

        // Not ready or disallowed: fallbackLoad's result is reported directly and doLoadLibrary is
        // never tried.
        if (!isReady || !isControllerEnabled) {
            // Use fallback load to load .so
            val result = fallbackLoad(libraryName)
            val throwable = result.exceptionOrNull()
            if (throwable != null) {
                reportLoadFailure(reporter, libraryName, throwable, soStartUpTime)
                notifyFailure(callback, throwable)
            } else {
                reportLoadSuccess(reporter, libraryName, soStartUpTime, startTime)
                notifySuccess(callback)
            }
            return@launch
        }

        // Succeeds when doLoadLibrary succeeds, or when it fails, experimental is set and the
        // System fallback then succeeds; any other failure becomes the reported throwable.
        val result = runCatching {
            val loadLibraryResult = doLoadLibrary(libraryName)
            if (loadLibraryResult.isFailure) {
                val throwable = loadLibraryResult.exceptionOrNull()
                if (throwable != null) {
                    if (experimental) {
                        fallbackLoad(libraryName, false).getOrThrow()
                    } else {
                        throw throwable
                    }
                }
            }
        }
        val throwable = result.exceptionOrNull()
        if (throwable != null) {
            reportLoadFailure(reporter, libraryName, throwable, soStartUpTime)
            notifyFailure(callback, throwable)
        } else {
            reportLoadSuccess(reporter, libraryName, soStartUpTime, startTime)
            notifySuccess(callback)
        }
    }

    /**
     * Reporter, controller and eventKey are overwritten on every call, while preInit only acts on
     * the first call that finds no context.
     */
    fun init(ctx: Context) {
        Logger.getInstance().info(TAG, "init")
        var configuration = UltronInitializer.getConfiguration()
        reporter = configuration.reporter
        controller = configuration.controller
        eventKey = configuration.soLoaderEventKey
        preInit(ctx)
    }

    /**
     * Requires preInit to have run; otherwise require throws IllegalArgumentException inside
     * runBlocking. It then waits for initJob, runs SoInstaller.preInstall, installs MODE_SYNC
     * records at boot and schedules MODE_ASYNC records.
     */
    fun install() {
        runBlocking {
            Logger.getInstance().info(TAG, "install")
            // wait for init task done
            require(hasContext()) { "SoLoader is not initialized properly" }
            if (initJob.isActive) {
                initJob.join()
            }
        }
        SoInstaller.preInstall()
        Logger.getInstance().info(TAG, "init job done records=" + records)
        if (records.isNotEmpty()) {
            records.filter { record -> record.mode == MODE_SYNC }.let {
                if (it.isNotEmpty()) {
                    SoInstaller.installBoot(it)
                }
            }
            records.filter { record -> record.mode == MODE_ASYNC }.let {
                if (it.isNotEmpty()) {
                    SoInstaller.scheduleInstall(it)
                }
            }
        }
    }

    /**
     * Throws whatever dependency loading or the final System.loadLibrary throws. Dependency
     * loading recurses through loadLibrary, which can come back here for a dependency's own
     * installed file. The final load goes by name through System.loadLibrary, so workaroundFile is
     * only read for its NEEDED list; the class loader's library search resolves the name.
     */
    @Throws(Throwable::class)
    fun loadWithDependencies(workaroundFile: File, libraryName: String) {
        // load dependency .so first
        try {
            // The parser is closed in finally, so a parse error still releases the file before it
            // is logged and rethrown.
            val elfParser = ElfParser(workaroundFile)
            val neededDependencies = try {
                elfParser.parseNeededDependencies()
            } finally {
                elfParser.close()
            }
            for (dependency in neededDependencies) {
                val dependencyLibName = stripLibPrefix(dependency)
                if (systemLibraries.contains(dependencyLibName)) {
                    continue
                }
                Logger.getInstance().info(
                    TAG,
                    "Load dependency library '" + dependency + "' for '" + libraryName + "'"
                )
                loadLibrary(dependencyLibName)
            }
        } catch (e: Throwable) {
            Logger.getInstance().error(TAG, "Load dependency library for $libraryName err", e)
            throw e
        }
        Logger.getInstance().info(
            TAG,
            "System load '" + libraryName + "' with file " + workaroundFile
        )
        System.loadLibrary(libraryName)
        Logger.getInstance().info(TAG, "System load '" + libraryName + "' success")
        loadedLibraries.add(libraryName)
    }

    /**
     * Given a System.load() library name like 'libhello.so', return the name without prefix and suffix: 'hello'
     *
     * @param mappedLibraryName System.load() library name like 'libhello.so'
     * @return library name
     */
    fun stripLibPrefix(mappedLibraryName: String): String {
        // Drops three characters from each end without checking them. For example, "libhello.so"
        // gives "hello" and "libc.so" gives "c", which systemLibraries skips. Names shorter than
        // six characters throw StringIndexOutOfBoundsException.
        return mappedLibraryName.substring(3, mappedLibraryName.length - 3)
    }

    /**
     * Given a library name like hello, return the appropriate System.load() library name like 'libhello.so'
     *
     * @param libraryName library name like hello
     *
     * @return System.load() library name like 'libhello.so'
     */
    fun mapToSystemName(libraryName: String): String {
        // Examples: "libfoo" becomes mapLibraryName("foo"), so "libfoo.so" on Android; "libfoo.so"
        // is returned as is; "foo" becomes "libfoo.so". indexOf("lib") is 0 here because
        // startsWith matched.
        return if (libraryName.startsWith("lib") && !libraryName.endsWith(".so")) {
            System.mapLibraryName(
                libraryName.substring(libraryName.indexOf("lib") + 3)
            )
        } else if (libraryName.startsWith("lib") && libraryName.endsWith(".so")) {
            libraryName
        } else {
            System.mapLibraryName(libraryName)
        }
    }

    /**
     * From json to obj
     */
    private fun readConfig() {
        // Parses a top-level object whose "records" array holds objects with name, url, md5,
        // xxHash and optional mode; unknown keys are skipped. Records are appended to the shared
        // list.
        val input: InputStream
        try {
            input = context.assets.open(CONFIG_FILE_NAME)
        } catch (e: FileNotFoundException) {
            Logger.getInstance().warn(TAG, "Config file $CONFIG_FILE_NAME not exits")
            SoInstaller.removeUselessFiles(records)
            initialized = false
            return
        }

        try {
            val r = InputStreamReader(input)
            val jsonReader = JsonReader(r)
            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                val name = jsonReader.nextName()
                if (name == "records") {
                    jsonReader.beginArray()
                    while (jsonReader.hasNext()) {
                        var libName: String? = null
                        var url: String? = null
                        var md5: String? = null
                        var mode = MODE_ASYNC
                        var hash: String? = null
                        jsonReader.beginObject()
                        while (jsonReader.hasNext()) {
                            val key = jsonReader.nextName()
                            when (key) {
                                "name" -> libName = jsonReader.nextString()
                                "url" -> url = jsonReader.nextString()
                                "md5" -> md5 = jsonReader.nextString()
                                "xxHash" -> hash = jsonReader.nextString()
                                "mode" -> mode = jsonReader.nextInt()
                                else -> jsonReader.skipValue()
                            }
                        }
                        // A missing name, url, md5 or xxHash makes !! throw; the catch below
                        // rethrows it as IllegalStateException, which ends initJob.
                        records.add(SoRecord(libName!!, url!!, md5!!, mode, hash!!))
                        jsonReader.endObject()
                    }
                    jsonReader.endArray()
                } else if (name == "experimental") {
                    experimental = jsonReader.nextBoolean()
                } else {
                    jsonReader.skipValue()
                }
            }
            // Set before cleanup and injection, so it is true once the records array has been
            // read.
            initialized = true
            // Delete useless files
            SoInstaller.removeUselessFiles(records)

            // insert so into dex class loader for load
            if (records.isNotEmpty()) {
                // Only done when records exist; the app's private "libs" directory is passed to
                // UltronLoadLibrary.inject together with the application class loader.
                UltronLoadLibrary.inject(
                    context.applicationContext.classLoader,
                    context.getDir("libs", Context.MODE_PRIVATE)
                )
            }
            jsonReader.endObject()
        } catch (e: Exception) {
            throw IllegalStateException("Failed to parse config", e)
        } finally {
            input.close()
        }
    }

    /**
     * initialize all config and ready for .so installation
     */
    fun preInit(ctx: Context) {
        // Repeat calls do nothing once a context is stored. The context is assigned before the job
        // starts, because SoInstaller.init and readConfig read it.
        if (hasContext()) {
            return
        }
        Logger.getInstance().info(TAG, "preInit")
        context = ctx.applicationContext
        initJob = GlobalScope.launch(Dispatchers.Default) {
            SoInstaller.init(context)
            // read so config file
            readConfig()
        }
    }

    /**
     * Switches to Main before invoking the callback, so callers of loadLibraryRemoteAsync get
     * callbacks there; a null callback returns without switching.
     */
    suspend fun notifyFailure(callback: Callback?, throwable: Throwable) {
        callback ?: return
        withContext(Dispatchers.Main) {
            callback.onFailure(throwable)
        }
    }

    suspend fun notifySuccess(callback: Callback?) {
        callback ?: return
        withContext(Dispatchers.Main) {
            callback.onSuccess()
        }
    }

    /**
     * Without a context the APK is not searched and success(false) is returned, even for a
     * library that is already loaded.
     */
    private fun loadFromApk(libraryName: String): Result<Boolean> {
        // The already-loaded check uses the name as given, so "libfoo" and "foo" are looked up
        // separately.
        if (!hasContext()) {
            return Result.success(false)
        }
        if (loadedLibraries.contains(libraryName)) {
            Logger.getInstance().warn(
                TAG,
                "Library '" + libraryName + "' already loaded"
            )
            return Result.success(true)
        }
        // For example, "foo" or "libfoo" both map to "libfoo.so" under nativeLibraryDir.
        val fileName = mapToSystemName(libraryName)
        val file = File(context.applicationInfo.nativeLibraryDir, fileName)
        if (file.exists()) {
            Logger.getInstance().info(TAG, "'" + libraryName + "' already exist in apk")
            // A leading "lib" is removed because System.loadLibrary in loadWithDependencies adds
            // it back.
            var libName = libraryName
            if (libName.startsWith("lib")) {
                libName = libName.substring(3)
            }
            val loadResult = runCatching { loadWithDependencies(file, libName) }
            loadResult.exceptionOrNull()?.let { return Result.failure(it) }
            return Result.success(true)
        }
        return Result.success(false)
    }

    /**
     * Load library from the installed file, downloading it first if it is missing or invalid.
     * Failures are returned as a failed [Result].
     */
    suspend fun doLoadLibrary(libraryName: String): Result<Unit> = runCatching {
        if (loadedLibraries.contains(libraryName)) {
            Logger.getInstance().warn(
                TAG,
                "Library '" + libraryName + "' already loaded"
            )
            return@runCatching
        }
        val libraryWorkaroundFile = SoInstaller.getLibraryFile(libraryName)
        val mappedLibraryName = mapToSystemName(libraryName)
        val libraryPath = SoInstaller.getLibraryPath(mappedLibraryName)
        val libraryRecord = records.firstOrNull { it.name == libraryPath }
            ?: throw LibraryLoadException(libraryName, "Couldn't find record")
        var fileCopySuccess = false

        val libraryFileExists = libraryWorkaroundFile.exists()
        // A missing file yields a null hash, so fileCopySuccess is false and a download follows.
        val libraryFileHash =
            if (libraryFileExists) FileInputStream(libraryWorkaroundFile).getFileHashByXxHash() else null
        fileCopySuccess = libraryFileExists && libraryFileHash == libraryRecord.xxHash

        if (!fileCopySuccess) {
            Logger.getInstance().info(
                TAG, "Invalid " + libraryName + " file" + " exits=" + libraryFileExists + " xxHash=" + libraryFileHash
            )
            // Download the library file
            val it = SoInstaller.install(libraryRecord)
            // A failed install becomes a LibraryLoadException naming the library, with the install
            // error's message or its string form appended.
            if (!it.isSuccess) {
                val throwable = it.exceptionOrNull()
                throw LibraryLoadException(
                    libraryName,
                    "Couldn't download library file:" + (throwable?.message ?: throwable.toString())
                )
            }
        }

        Logger.getInstance().info(
            TAG, "Trying load library '" + libraryName + "' with file " + libraryWorkaroundFile
        )
        loadWithDependencies(libraryWorkaroundFile, libraryName)
    }

    /**
     * Use fallback load method
     *
     * @param libraryName soName without prefix: lib
     * @param relinker use ReLinker to load the SO file.
     */
    private fun fallbackLoad(libraryName: String, relinker: Boolean = true): Result<Unit> {
        // ReLinker is used only when a context exists and relinker is true; otherwise
        // System.loadLibrary is used. Either way the name is not added to loadedLibraries, so
        // later duplicate checks do not see it.
        return runCatching {
            if (hasContext() && relinker) {
                Logger.getInstance().info(TAG, "Fallback load '$libraryName' with ReLinker")
                ReLinker.loadLibrary(context, libraryName)
            } else {
                Logger.getInstance().info(TAG, "Fallback load '$libraryName' with System")
                System.loadLibrary(libraryName)
            }
        }
    }
}
