/*
 * Sends all log output through one logger obtained once from LoggerFactory and adds fixed
 * prefixes. Untagged debug lines get a leading space, and tagged lines put two spaces between tag
 * and content.
 */
package com.didiglobal.teemo.util

import com.didi.sdk.logging.LoggerFactory

object Logger {

    private val logger: com.didi.sdk.logging.Logger =
        LoggerFactory.getLogger("Teemo", "Carrot_Log")

    @JvmStatic
    fun debug(content: String) {
        logger.debug(" $content")
    }

    @JvmStatic
    fun debugTagged(tag: String, content: String) {
        logger.debug("$tag  $content")
    }

    @JvmStatic
    fun errorTagged(tag: String, content: String) {
        logger.error("$tag  $content")
    }


    @JvmStatic
    fun errorTaggedWithThrowable(tag: String, content: String, e: Throwable?) {
        logger.error("$tag  $content", e)
    }

    @JvmStatic
    fun errorWithThrowable(content: String, e: Throwable?) {
        logger.error(content, e)
    }


    @JvmStatic
    fun info(content: String) {
        // The doubled sign leaves one literal dollar before the content.
        logger.info("$$content")
    }


    @JvmStatic
    fun infoTagged(tag: String, content: String) {
        logger.info("$tag  $content")
    }

}
