/*
 * Supplies overridable HTTP logging settings, with a shared default: bodies up to 1536 * 1024 =
 * 1,572,864 bytes and empty redacted and allowed header sets.
 */
package com.didiglobal.rabbit.bridge

abstract class HttpLogConfig2 {

    open fun getBodySizeLimit() = 1536 * 1024L

    open fun getRedactedHeaders(): Set<String> = mutableSetOf()

    open fun getAllowedHeaders(): Set<String> = mutableSetOf()

    companion object {
        @JvmStatic
        fun getDefault(): HttpLogConfig2 {
            return DEFAULT
        }

        private val DEFAULT = object: HttpLogConfig2() {
        }
    }
}
