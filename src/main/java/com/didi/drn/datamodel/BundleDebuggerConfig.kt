/*
 * Groups a debugger session string with its wsUrl; both are required.
 */
package com.didi.drn.datamodel

data class BundleDebuggerConfig(
    val session: String,
    val wsUrl: String
)
