/*
 * Prepares native library loading. It fills any logger, reporter or controller missing from the
 * caller's Configuration with a default: the SDK logger, Omega event tracking, and an
 * Apollo-backed per-key switch. It then hands the result to UltronInitializer. The async path runs
 * only when the caller asks for it and the flag cached in SharedPreferences is true; otherwise
 * loading runs synchronously. Each call overwrites both public flags, which
 * UltronUtils.isAsyncInitEnabled reads later, and @Synchronized makes concurrent calls run one
 * after another.
 */
package com.didi.tools.ultron.integration

import android.content.Context
import android.util.Log
import com.didi.sdk.logging.LoggerFactory
import com.didi.tools.ultron.loader.Controller
import com.didi.tools.ultron.loader.Reporter
import com.didi.tools.ultron.loader.UltronInitializer
import com.didi.tools.ultron.loader.UltronInitializer.Configuration
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.omega.sdk.Omega
import com.tools.ultron.soloader_library.Logger
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object UltronIntegration {
    // 本地缓存的异步初始化开关，由apollo开关同步更新
    var enableAsyncCache = false

    // App传入配置
    var asyncInit = false

    /**
     * 初始化so库加载
     * @param config 库加载的配置，为空或缺项时使用默认实现
     * @param isAsyncInit 表示开启的是异步初始化
     * @param initFinishedCallback 初始化完成的回调
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun initialize(
        context: Context,
        config: Configuration? = null,
        isAsyncInit: Boolean = false,
        initFinishedCallback: (() -> Unit)? = null
    ) {
        // Start of the timing logged at the end, measured on the calling thread.
        val beginTime = System.currentTimeMillis()
        // Must run before the branch below, because it also opens the preference file and editor
        // that the Apollo listeners in UltronUtils rely on.
        enableAsyncCache = UltronUtils.loadInitTypeCache(context)
        asyncInit = isAsyncInit

        //reporter default impl
        val reporter: Reporter = object : Reporter {
            override fun report(key: String, info: Map<String, Any>) {
                // Each report is passed to Omega unchanged, key and map alike.
                Omega.trackEvent(key, info)
            }
        }

        // apollo
        val controller = object : Controller {
            override fun isEnabled(key: String): Boolean {
                // A key counts as enabled only when toggle.a() is true and c().b(key, 1) returns
                // exactly 1; a null result counts as disabled.
                val toggle = Apollo.p("app_ultron_so", true)
                if (!toggle.a()) return false
                val isWorking = toggle.c().b(key, 1)
                return isWorking != null && isWorking == 1
            }
        }

        //logger default impl
        val logger: Logger = object : Logger(3) {
            // All five levels write here, and the tag argument is ignored, so every message lands
            // under the fixed "Ultron"/"ultron" logger.
            private val sdkLogger =
                LoggerFactory.getLogger("Ultron", "ultron")

            override fun debug(tag: String, msg: String, vararg throwables: Throwable) {
                sdkLogger.debug(formatMessage(throwables, msg))
            }

            // There is no separate verbose output, so verbose messages are written at debug level.
            override fun verbose(tag: String, msg: String, vararg throwables: Throwable) {
                sdkLogger.debug(formatMessage(throwables, msg))
            }

            override fun info(tag: String, msg: String, vararg throwables: Throwable) {
                sdkLogger.info(formatMessage(throwables, msg))
            }

            override fun warn(tag: String, msg: String, vararg throwables: Throwable) {
                sdkLogger.warn(formatMessage(throwables, msg))
            }

            override fun error(tag: String, msg: String, vararg throwables: Throwable) {
                sdkLogger.error(formatMessage(throwables, msg))
            }

            // Only the first throwable is kept: msg "x" with two exceptions becomes "x error:"
            // plus the first one's stack trace, and the second is dropped.
            private fun formatMessage(throwables: Array<out Throwable>, msg: String): String {
                return if (throwables.isNotEmpty()) {
                    "$msg error:" + Log.getStackTraceString(throwables[0])
                } else {
                    msg
                }
            }
        }

        // 用默认实现补全传入配置中缺失的项
        val configuration: Configuration = config?.copy(
            logger = config.logger ?: logger, reporter = config.reporter ?: reporter,
            controller = config.controller ?: controller
        ) ?: Configuration(logger, reporter, controller)
        logger.info("{ultron_opt_IOThread}", "enableAsyncCache is $enableAsyncCache")
        // Both conditions are needed: isAsyncInit = true with a cached false still goes to
        // initSync, and the callback is passed on either way.
        if (isAsyncInit && enableAsyncCache) {
            UltronInitializer.initAsync(context, configuration, initFinishedCallback)
        } else {
            UltronInitializer.initSync(context, configuration, initFinishedCallback)
        }
        // For the async path this covers only the time until initAsync returns, not the loading
        // itself.
        logger.info(
            "{ultron_opt_IOThread}", "ultron init UI_Thread cost: ${
                System.currentTimeMillis() - beginTime
            } ms"
        )
    }
}
