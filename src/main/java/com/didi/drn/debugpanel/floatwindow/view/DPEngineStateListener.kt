/*
 * Contract for adding FPS and state callbacks that receive DPFpsInfo, and for resetting.
 */
package com.didi.drn.debugpanel.floatwindow.view

interface DPEngineStateListener {

    fun addFpsListener(listener: (fpsInfo: DPFpsInfo) -> Unit)

    fun removeFpsListener(listener: (fpsInfo: DPFpsInfo) -> Unit)

    fun addStateListener(listener: (state: DPFpsInfo) -> Unit)

    fun reset()
}
