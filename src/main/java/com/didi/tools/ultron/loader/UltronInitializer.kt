/*
 * Sets up SoLoader once per process, either in a background IO coroutine or on the calling thread,
 * and keeps the active Configuration. Both entry points share the initStarted flag, so the first
 * call wins and any later call to either does nothing, callback included. Both run initInternal,
 * which stores the configuration, installs the global Logger, then calls SoLoader.init and
 * SoLoader.install.
 */
package com.didi.tools.ultron.loader

import android.content.Context
import android.util.Log
import com.tools.ultron.soloader_library.Logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object UltronInitializer {

    /**
     * Only ever set by compareAndSet and never cleared, so setup runs at most once.
     */
    private val initStarted = AtomicBoolean(false)

    private var configuration: Configuration? = null

    /**
     * Creates a default if nothing is stored yet; initInternal later replaces it with the caller's
     * copy or a fresh default.
     */
    fun getConfiguration(): Configuration {
        if (configuration == null) {
            configuration = Configuration()
        }
        return configuration!!
    }

    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun initAsync(
        context: Context,
        config: Configuration? = null,
        initFinishedCallback: (() -> Unit)? = null
    ) {
        if (initStarted.compareAndSet(false, true)) {
            config?.logger?.debug("ultron_init", "initAsync exec...")
            // The launched job is kept as SoLoader.ultronInitJob; the callback runs only after
            // initInternal returns on the IO dispatcher.
            SoLoader.ultronInitJob = GlobalScope.launch(Dispatchers.IO) {
                initInternal(context, config)
                initFinishedCallback?.let {
                    GlobalScope.launch(Dispatchers.Main) {
                        it.invoke()
                    }
                }
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun initSync(
        context: Context,
        config: Configuration? = null,
        initFinishedCallback: (() -> Unit)? = null
    ) {
        if (initStarted.compareAndSet(false, true)) {
            config?.logger?.debug("ultron_init", "initSync exec...")
            // Blocks the caller until SoLoader.install returns; the callback is queued on the main
            // dispatcher rather than called inline.
            initInternal(context, config)
            initFinishedCallback?.let {
                GlobalScope.launch(Dispatchers.Main) {
                    it.invoke() }
            }
        }

    }

    internal fun initInternal(context: Context, config: Configuration? = null) {
        val currTime = System.currentTimeMillis()
        if (config != null) {
            // A data-class copy is shallow, so the stored object shares the caller's logger,
            // reporter and controller instances.
            configuration = config.copy()
        } else {
            configuration = Configuration()
        }
        val configuration = configuration!!
        // Without a supplied logger, a logcat logger filtered at minloggingLevel is installed.
        val logger = configuration.logger ?: Logger.LogcatLogger(configuration.minloggingLevel)
        Logger.setInstance(logger)
        Logger.getInstance()
            .debug("UltronInitializer", "initInternal version=0.0.18.7 config=$config ")
        Logger.getInstance().debug("{ultron_opt_IOThread}", "ultron real initialize start! time: $currTime")
        with (SoLoader) {
            init(context)
            install()
        }
        val finishedTime = System.currentTimeMillis();
        Logger.getInstance().debug("{ultron_opt_IOThread}", "ultron real initialize finished! real cost: ${finishedTime - currTime}")
    }

    data class Configuration @JvmOverloads constructor(
        val logger: Logger? = null, // default logcat
        val reporter: Reporter? = null, // default null
        val controller: Controller? = null, // default null
        val soLoaderEventKey: String = "tech_ultron_load",
        val minloggingLevel: Int = Log.VERBOSE, //  default Log.VERBOSE
        val networkCheckUrl: String = "https://cdn.example/static/businessapp/accesscheck",
    )
}
