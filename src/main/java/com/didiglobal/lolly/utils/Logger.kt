package com.didiglobal.lolly.utils

import com.didi.sdk.logging.LoggerFactory

/**
 * Lolly's log, written to the "Lolly" logger. Callers reach it as `Logger` or `Logger.instance`.
 */
object Logger {

    private val logger: com.didi.sdk.logging.Logger = LoggerFactory.getLogger("Lolly", "Carrot_Log")

    @JvmStatic
    val instance: Logger
        get() = this

    @JvmStatic
    fun debug(tag: String, content: String) = logger.debug("$tag  $content")

    @JvmStatic
    fun d(tag: String, content: String) = debug(tag, content)

    @JvmStatic
    fun debugTagged(tag: String, content: String) = debug(tag, content)

    @JvmStatic
    fun info(tag: String, content: String) = logger.info("$tag  $content")

    @JvmStatic
    fun logTagged(tag: String, content: String) = info(tag, content)

    @JvmStatic
    fun W(tag: String, content: String) = logger.warn("$tag  $content")

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, content: String, e: Throwable? = null) = logger.error("$tag  $content", e)

    @JvmStatic
    fun E(tag: String, content: String) = error(tag, content)

    @JvmStatic
    fun exception(tag: String, content: String, e: Throwable) = error(tag, content, e)
}
