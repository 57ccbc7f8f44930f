/*
 * Declares a no-argument callback for signalling that a bundle is ready.
 */
package com.draberio.bundle.manager.core

interface IBaseBundleReadyListener {

    fun onBundleReady()
}
