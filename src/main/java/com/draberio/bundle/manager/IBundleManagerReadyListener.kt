/*
 * Declares the callback fired once the bundle manager's startup finishes.
 */
package com.draberio.bundle.manager

interface IBundleManagerReadyListener {
    fun onBundleManagerReady()
}
