package com.didi.onehybrid.api.wrapper

/**
 * A console message of the page, as the web engine reports it.
 */
interface IConsoleMessage : IOrigin {

    fun getLineNumber(): Int

    fun getMessageLevel(): MessageLevel?

    fun getSourceId(): String?

    fun message(): String?

    enum class MessageLevel {
        TIP, LOG, WARNING, ERROR, DEBUG
    }
}
