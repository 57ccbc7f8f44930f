/*
 * Same shape as CustomTargetWrapper: a TargetWrapper with width and height fixed at construction
 * (SIZE_ORIGINAL when omitted) and empty lifecycle, start and failure callbacks, leaving
 * onResourceReady and onLoadCleared abstract.
 */
package com.didi.nav.driving.glidewrapper.target

import android.graphics.drawable.Drawable

import kotlin.jvm.JvmOverloads

abstract class SimpleTargetWrapper<T> @JvmOverloads constructor(override val width: Int = TargetWrapper.SIZE_ORIGINAL,
                                                                            override val height: Int = TargetWrapper.SIZE_ORIGINAL) : TargetWrapper<T> {
    /**
     * With the defaults, both values passed to the callback are Int.MIN_VALUE.
     */
    override fun getSize(cb: SizeReadyCallbackWrapper) {
        cb.onSizeReady(width,height)
    }

    override fun removeCallback(cb: SizeReadyCallbackWrapper) {

    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }

    override fun onLoadStarted(placeholder: Drawable?) {

    }

    override fun onLoadFailed(errorDrawable: Drawable?) {

    }
}
