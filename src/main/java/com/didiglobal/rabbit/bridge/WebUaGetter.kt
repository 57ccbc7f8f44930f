/*
 * Supplies a user agent string; getUaGetter always returns one shared instance whose getUserAgent
 * returns an empty string.
 */
package com.didiglobal.rabbit.bridge

interface WebUaGetter {
    fun getUserAgent(): String

    companion object {
        fun getUaGetter(): WebUaGetter {
            return EMPTY
        }

        private val EMPTY = object: WebUaGetter {
            override fun getUserAgent(): String = ""
        }
    }
}
