/*
 * Gives a TargetWrapper a size fixed at construction, defaulting to SIZE_ORIGINAL for both sides,
 * and makes the lifecycle, start, failure and callback-removal methods no-ops; subclasses must
 * still implement onResourceReady and onLoadCleared.
 */
package com.didi.nav.driving.glidewrapper.target

import android.graphics.drawable.Drawable

import kotlin.jvm.JvmOverloads

/**
 *  包装加载自定义尺寸的target，没有onLoadCleared()回调
 */
abstract class CustomTargetWrapper<T> @JvmOverloads constructor(override val width: Int = TargetWrapper.SIZE_ORIGINAL,
                                                                            override val height: Int = TargetWrapper.SIZE_ORIGINAL) : TargetWrapper<T> {
    /**
     * Reports the size synchronously, so the callback fires before getSize returns; nothing is
     * kept, which is why removeCallback has nothing to undo.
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
