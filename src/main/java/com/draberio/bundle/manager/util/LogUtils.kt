/*
 * Routes all log text through one shared Logger created for the "DRN-Bundle" name. Messages are
 * always passed as arguments of a fixed "%s" pattern. logger is a var, so replacing it redirects
 * every method.
 */
package com.draberio.bundle.manager.util

import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory

object LogUtils {
    /** The object itself, for callers that reach it as LogUtils.instance. */
    val instance: LogUtils get() = this

    @JvmStatic
    var logger: Logger = LoggerFactory.getLogger("DRN-Bundle")
    var logTag = "DRN-Bundle"

    fun info(info: String) {
        logger.info("%s", info)
    }

    fun error(error: String) {
        logger.error("%s", error)
    }

    fun infoWithTag(tag: String, info: String) {
        // The tag and the message are joined as "tag, info" in a single entry.
        logger.info("%s, %s", tag, info)
    }

    fun errorWithTag(tag: String, error: String) {
        logger.error("%s, %s", tag, error)
    }
}
