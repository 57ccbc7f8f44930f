/*
 * Forwards each Glide v4 CustomTarget callback for a load of the given width and height to a
 * TargetWrapper, so code written against that wrapper receives Glide results; with a null wrapper
 * only the CustomTarget base behaviour runs.
 */
package com.didi.nav.driving.glide4x.adapter

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.nav.driving.glidewrapper.target.TargetWrapper

/**
 * 适配Glide v4.x CustomTarget
 */
class CustomTargetAdapter<T>(
        private val targetWrapper: TargetWrapper<T>?,
        width: Int,
        height: Int) : CustomTarget<T>(width, height) {

    override fun onLoadCleared(placeholder: Drawable?) {
        targetWrapper?.onLoadCleared(placeholder)
    }

    /**
     * In each lifecycle and load callback here, the base handler runs before the wrapper.
     */
    override fun onDestroy() {
        super.onDestroy()
        targetWrapper?.onDestroy()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        targetWrapper?.onLoadFailed(errorDrawable)
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        targetWrapper?.onLoadStarted(placeholder)
    }

    /**
     * The transition is dropped, and the wrapper receives only the non-null resource.
     */
    override fun onResourceReady(resource: T & Any, transition: Transition<in T>?) {
        targetWrapper?.onResourceReady(resource)
    }

    override fun onStart() {
        super.onStart()
        targetWrapper?.onStart()
    }

    override fun onStop() {
        super.onStop()
        targetWrapper?.onStop()
    }
}
