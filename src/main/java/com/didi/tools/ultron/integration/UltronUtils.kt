/*
 * Keeps a SharedPreferences boolean that permits async initialization and keeps it in step with an
 * Apollo toggle. loadInitTypeCache opens the file, reads the flag and registers two Apollo
 * listeners. Both listeners call syncLazyInitCache, which stores the toggle's value whenever it
 * differs. sp and editor are lateinit, so loadInitTypeCache must run before any listener fires.
 */
package com.didi.tools.ultron.integration

import android.content.Context
import android.content.SharedPreferences
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import kotlin.jvm.JvmStatic

object UltronUtils {
    private val logger: Logger = LoggerFactory.getLogger("Ultron", "ultron")
    private const val spName = "ultron_sp"
    private const val initTypeKey = "enable_init_type"
    private const val lazyInitKey = "ultron_lazy_init"

    private lateinit var sp: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor

    @JvmStatic
    fun isAsyncInitEnabled(): Boolean {
        // True only when the caller of the last initialize asked for async and the cached flag was
        // true.
        return UltronIntegration.asyncInit && UltronIntegration.enableAsyncCache;
    }

    fun addApolloListener() {
        Apollo.b(OnToggleStateChangeListener {
            logger.info("apollo addToggleStateChangeListener execute...")
            syncLazyInitCache()
        })
        Apollo.a(OnCacheLoadedListener {
            logger.info("apollo addCacheLoadedListener execute...")
            syncLazyInitCache()
        })
    }


    fun loadInitTypeCache(context: Context): Boolean {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        editor = sp.edit()
        // A missing key counts as enabled, so on first use the caller's request alone decides.
        val enabled = sp.getBoolean(initTypeKey, true)
        logger.info("use sp cache is $enabled")
        addApolloListener()
        return enabled
    }

    private fun syncLazyInitCache() {
        val preEnabled = sp.getBoolean(initTypeKey, true)
        val curEnabled = Apollo.o(lazyInitKey).a()
        logger.info("apollo isEnableAsync cache is $curEnabled")
        logger.info("sp isEnableAsync cache is $preEnabled")
        // Writing only on a change avoids a commit, which writes synchronously, on every callback.
        if (preEnabled != curEnabled) {
            logger.info("after update sp cache:$curEnabled")
            editor.putBoolean(initTypeKey, curEnabled)
            editor.commit()
        }
    }

}
