package com.didi.drn.debugpanel.core

/**
 * Result codes of the debug panel's commands; [code] is what the response map carries, and 0
 * means success (ProxyPromise checks for it).
 */
enum class DebugPanelStatus(val code: Int) {
    SUCCESS(0),
    MISSING_PARAMETERS(400),
    COMMAND_NOT_FOUND(404),
    UNEXPECTED_NATIVE_ERROR(500)
}
