/*
 * Adapts a TargetWrapper to Glide's SimpleTarget by forwarding each lifecycle and load callback
 * after the superclass has handled it. A null wrapper turns every callback into a no-op. It is
 * built with SimpleTarget's no-argument constructor, so no explicit size is set, unlike the
 * CustomTargetAdapter path.
 */
package com.didi.nav.driving.glide4x.adapter

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.nav.driving.glidewrapper.target.TargetWrapper

class SimpleTargetAdapter<Z>(mTargetWrapper: TargetWrapper<Z>?):
    SimpleTarget<Z>() {

    val targetWrapper: TargetWrapper<Z>? = mTargetWrapper

    override fun onDestroy() {
        super.onDestroy()
        targetWrapper?.onDestroy()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        super.onLoadCleared(placeholder)
        targetWrapper?.onLoadCleared(placeholder)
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
     * Only the resource is forwarded; the transition is not passed on or run.
     */
    override fun onResourceReady(resource: Z & Any, transition: Transition<in Z>?) {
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
