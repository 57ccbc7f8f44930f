/*
 * Callback for one request: onResourceReady receives the loaded R, onLoadFailed receives a
 * GlideWrapperException, and each returns a Boolean to its caller.
 */
package com.didi.nav.driving.glidewrapper

import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException

interface RequestWrapperListener<R> {

    fun onResourceReady(resource: R?, model: Any?, isFirstResource: Boolean): Boolean

    /**
     * @param isFirstResource  是否第一次加载
     */
    fun onLoadFailed(e: GlideWrapperException?, model: Any?, isFirstResource: Boolean): Boolean

}
