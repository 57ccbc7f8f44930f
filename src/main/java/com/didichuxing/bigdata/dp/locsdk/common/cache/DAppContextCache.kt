/*
 * Keeps the application context and cache directories set by init, readable anywhere without
 * passing a Context; private setters mean only init changes them.
 */
package com.didichuxing.bigdata.dp.locsdk.common.cache

import android.content.Context

import com.didi.flp.BuildConfig
import com.didichuxing.bigdata.dp.locsdk.common.log.LocFileLogger
import com.qa.playback.TestManager

import java.io.File

object DAppContextCache {

    var context: Context? = null
        private set
    var cacheDir: File? = null
        private set
    var externalCacheDir: File? = null
        private set

    fun init(context: Context) {
        // Stores the application context, not the caller's, so a passed Activity is not retained.
        this.context = context.applicationContext
        cacheDir = context.cacheDir
        externalCacheDir = context.externalCacheDir
        LocFileLogger.getInstance().setContext(context)
        if (BuildConfig.IS_PLAY_BACK) {
            TestManager.getInstance(context)
        }

    }

    fun getExternalFilesDir(type: String?): File? {
        // Returns null until init has run.
        return context?.getExternalFilesDir(type)
    }
}
