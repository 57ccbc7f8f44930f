/*
 * Forwards Glide's request callbacks to an optional RequestWrapperListener, wrapping the
 * GlideException in a GlideWrapperException. The target and data source are dropped, and only the
 * model and isFirstResource are passed on.
 */
package com.didi.nav.driving.glide4x.adapter

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.didi.nav.driving.glidewrapper.RequestWrapperListener
import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException

class RequestAdapterListener<R>(mRequestWrapperListener: RequestWrapperListener<R>?)
    : RequestListener<R> {

    val requestWrapperListener: RequestWrapperListener<R>? =
        mRequestWrapperListener

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: com.bumptech.glide.request.target.Target<R>,
        isFirstResource: Boolean
    ): Boolean {
        // With no wrapper listener this returns false, so Glide goes on with its own failure
        // handling. Otherwise the wrapper's return value decides.
        return requestWrapperListener?.onLoadFailed(GlideWrapperException(e), model, isFirstResource)
            ?: false
    }

    override fun onResourceReady(
        resource: R & Any,
        model: Any,
        target: com.bumptech.glide.request.target.Target<R>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // The same rule applies here: a missing listener yields false, and Glide then delivers the
        // resource to the target as usual.
        return requestWrapperListener?.onResourceReady(resource, model, isFirstResource) ?: false
    }
}
