/*
 * Single-method logging contract that takes one message string per call.
 */
package com.didi.drn.api.logger

interface DRNLogger {
    fun log(msg: String)
}
