/*
 * Writes info logs to a logger named "Skeleton".
 */
package com.didi.skeleton.util

import com.didi.sdk.logging.LoggerFactory

private val logger = LoggerFactory.getLogger("Skeleton")

fun Any.logRt(text: String?) {
    // Appends the receiver's toString to the text.
    logger.info("%s", "$text with: obj =[$this]")
}

fun logInfo(text: String?) {
    logger.info(text.toString())
}
