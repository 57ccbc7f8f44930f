/*
 * Abstracts an image-load target: fixed dimensions, load callbacks, size reporting through
 * SizeReadyCallbackWrapper, and start/stop/destroy hooks.
 */
package com.didi.nav.driving.glidewrapper.target

import android.graphics.drawable.Drawable

interface TargetWrapper<R> {

    val width: Int
    val height: Int

    fun onLoadStarted(placeholder: Drawable?)

    fun onResourceReady(resource: R)

    fun onLoadFailed(errorDrawable: Drawable?)

    fun onLoadCleared(placeholder: Drawable?)

    fun getSize(cb: SizeReadyCallbackWrapper)

    fun removeCallback(cb: SizeReadyCallbackWrapper)

    fun onStart()

    fun onStop()

    fun onDestroy()

    companion object {
        // Int.MIN_VALUE serves as a sentinel that no real pixel size can equal.
        const val SIZE_ORIGINAL: Int = Int.MIN_VALUE
    }
}
