/*
 * Declares the pluggable image-loading contract, marked with ServiceProviderInterface. An
 * implementation loads a built request into an ImageView or a TargetWrapper, applies request
 * options to a request builder, and sets up or configures the global loader from a
 * GlideWrapperBuilder.
 */
package com.didi.nav.driving.glidewrapper.spi

import android.widget.ImageView

import com.didi.nav.driving.glidewrapper.GlideWrapperBuilder
import com.didi.nav.driving.glidewrapper.RequestWrapperBuilder
import com.didi.nav.driving.glidewrapper.target.TargetWrapper
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface

@ServiceProviderInterface
interface GlideWrapperProvider {
    fun <R> loadImage(requestBuilder: RequestWrapperBuilder<R>, imageView: ImageView)
    fun <R> loadIntoTarget(builder: RequestWrapperBuilder<R>, targetWrapper: TargetWrapper<R>)
    fun <R> applyRequestOptions(builder: RequestWrapperBuilder<R>)

    fun initGlide(builder: GlideWrapperBuilder)

    fun applyGlideOptions(builder: GlideWrapperBuilder)

}
