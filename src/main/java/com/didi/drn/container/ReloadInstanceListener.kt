/*
 * Writes an instance load outcome into a BooleanRef shared with the caller, who reads it
 * afterwards.
 */
package com.didi.drn.container

import com.didi.drn.DRNInstance

import kotlin.jvm.internal.Ref

/**
 * Records whether the reloaded instance finished loading.
 * */
internal class ReloadInstanceListener(
    private val reloaded: Ref.BooleanRef
) : DRNInstance.ReactInstanceLoadedListener {
    override fun onLoaded( drnView: DRNView) {
        reloaded.element = true
    }

    override fun onError(code: Int) {
        // Any error code clears the flag, and a later onLoaded sets it again, so the last callback
        // decides the value.
        reloaded.element = false
    }
}
