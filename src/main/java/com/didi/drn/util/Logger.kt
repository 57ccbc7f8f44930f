/*
 * Sends all of the library's log output to one replaceable DRNLogger sink, which by default
 * discards every message. Tagged methods prefix text as "[ DRN ] tag:-- msg", and
 * logWithStackTrace also appends the current call stack one frame per line.
 */
package com.didi.drn.util

import com.didi.drn.api.logger.DRNLogger

object Logger {
    private var logger : DRNLogger = object : DRNLogger {
        override fun log(msg: String) {
            // ignore msg
        }
    }

    fun logMessage(msg: String) {
        logger.log(msg)
    }

    fun logWithTag(tag: String, msg: String) {
        logger.log(
            String.format(
                "[ DRN ] %s:-- %s",
                tag, msg
            )
        )
    }

    fun logWithStackTrace(tag: String, msg: String) {
        val stackTrace = Throwable().stackTrace
        val sb = StringBuilder()
        sb.append(msg)
            .append("\n")
            .append("-----------------Print StackTrace-----------------")
            .append("\n")
        // Starts at 1 to skip frame 0, which is logWithStackTrace itself, so the dump begins
        // at the caller.
        var i = 1
        val length = stackTrace.size
        // Each frame becomes "Class.method(File:line)"; fileName may print as "null" when unknown.
        while (i < length) {
            val ste = stackTrace[i]
            sb.append(ste.className)
                .append(".")
                .append(ste.methodName)
                .append("(")
                .append(ste.fileName)
                .append(":")
                .append(ste.lineNumber)
                .append(")")
                .append("\n")
            i++
        }
        logger.log(String.format("[ DRN ] %s:-- %s", tag, sb))
    }

    /**
     * Formats exactly as logWithTag does; there is no separate verbose level or filter.
     */
    fun logVerbose(tag: String, msg: String) {
        logger.log(
            String.format(
                "[ DRN ] %s:-- %s",
                tag, msg
            )
        )
    }

    /**
     * Passing null keeps the current sink instead of clearing it.
     */
    fun setLogger(logger: DRNLogger?) {
        if (logger != null ) {
            Logger.logger = logger
        }
    }

}
