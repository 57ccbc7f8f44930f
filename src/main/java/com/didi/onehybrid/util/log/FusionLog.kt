/*
 * Formats log lines as "[ Fusion ] tag : message" and hands them to the single FusionLogger
 * installed through setLogger; until one is set, every call is silently dropped.
 */
package com.didi.onehybrid.util.log

import kotlin.jvm.JvmStatic

/**
 * 日志工具类
 */
object FusionLog {
    private var logger: FusionLogger? = null

    @JvmStatic
    fun log(message: String = "") {
        write("", message)
    }

    @JvmStatic
    fun logWithTag(tag: String = "", message: String = "") {
        write(tag, message)
    }

    /**
     * A failure, printed as "[ Fusion ] ERROR : message".
     */
    @JvmStatic
    fun logError(message: String = "") {
        write("ERROR", message)
    }

    /**
     * 设置[FusionLogger]
     * @param fusionLogger
     */
    fun setLogger(fusionLogger: FusionLogger) {
        FusionLog.logger = fusionLogger
    }

    /**
     * Every public entry point ends here, with the tag slot filled by the caller's tag or by
     * "ERROR".
     */
    private fun write(tag: String = "", message: String = "") {
        val str = StringBuilder()
        str.append("[ Fusion ] ")
        str.append(tag)
        str.append(" : ")
        str.append(message)
        logger?.print(str.toString())
        str.clear()
    }
}
