/*
 * Routes all download logging through one shared logger, either as a bare message or as a message
 * prefixed with a tag.
 */
package com.didi.drn.download.pkg.utils

import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory

object LogUtils {

    var logTag = "DRN-Bundle-Download"
    /**
     * logTag is read once when the object initializes, so assigning it later does not rename this
     * logger.
     */
    private val logger: Logger = LoggerFactory.getLogger(logTag)

    fun logInfo(info:String) {
        logger.info("%s", info)
    }

    fun logError(error:String) {
        logger.error("%s", error)
    }

    fun logInfoWithTag(tag:String, info:String) {
        logger.info("%s, %s", tag, info)
    }

    fun logErrorWithTag(tag:String, error:String) {
        logger.error("%s, %s", tag, error)
    }
}
