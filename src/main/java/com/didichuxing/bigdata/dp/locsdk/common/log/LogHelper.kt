/*
 * Sends log lines to a logger tagged DLS and NewLoc that is created lazily on first use; if
 * creating it throws, later calls are dropped silently.
 */
package com.didichuxing.bigdata.dp.locsdk.common.log

import android.text.TextUtils
import android.util.Log

import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory

/**
 * 日志帮助类
 **/
object LogHelper {

    private val mLocSDKLogger: Logger? by lazy {
        // Catching Throwable turns a missing or failing logging library into a null logger.
        try {
            LoggerFactory.getLogger(
                "DLS",
                "NewLoc"
            )
        } catch (e: Throwable) {
            null
        }
    }

    fun log(log: String?) {
        // Null or empty messages are skipped.
        if (TextUtils.isEmpty(log)) {
            return
        }
        mLocSDKLogger?.info(log)
    }

    fun checkNotEmpty(log: String?) {
        if (TextUtils.isEmpty(log)) {
            return
        }
    }

    fun logException(throwable: Throwable) {
        log("writeException ->${Log.getStackTraceString(throwable)}")
    }
}
