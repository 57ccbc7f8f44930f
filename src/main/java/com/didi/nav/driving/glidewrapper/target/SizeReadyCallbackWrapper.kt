/*
 * Receives the width and height a target reports once known.
 */
package com.didi.nav.driving.glidewrapper.target

/**
 * @description: 被包装的SizeReadyCallback
 */
interface SizeReadyCallbackWrapper {
    fun onSizeReady(width: Int, height: Int)
}
