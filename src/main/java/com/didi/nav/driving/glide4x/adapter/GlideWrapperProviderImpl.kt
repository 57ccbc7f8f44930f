/*
 * Bridges the wrapper's request builders to Glide by turning each RequestWrapperBuilder into a
 * Glide RequestBuilder and starting it. Every entry point picks a Glide RequestManager from the
 * first non-null host on the builder, in the order context, activity, fragmentActivity,
 * supportFragment, fragment, view. loadImage, loadIntoTarget and applyRequestOptions all go
 * through startLoad. startLoad chooses the resource type and calls submitRequest, which applies
 * placeholder, error, model, size, caching, crop, transformations and listener in that order. It
 * then sends the request to an ImageView, to an adapter around a TargetWrapper, or to submit().
 */
package com.didi.nav.driving.glide4x.adapter

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.didi.nav.driving.glidewrapper.GlideWrapperBuilder
import com.didi.nav.driving.glidewrapper.RequestWrapperBuilder
import com.didi.nav.driving.glidewrapper.spi.GlideWrapperProvider
import com.didi.nav.driving.glidewrapper.target.SimpleTargetWrapper
import com.didi.nav.driving.glidewrapper.target.TargetWrapper
import com.didi.nav.driving.glidewrapper.transformation.CenterCropTransformation
import com.didi.nav.driving.glidewrapper.transformation.RoundRectTransformation
import com.didichuxing.foundation.spi.annotation.ServiceProvider

@ServiceProvider(GlideWrapperProvider::class)
class GlideWrapperProviderImpl : GlideWrapperProvider {

    val providerName: String = "GlideProviderImpl"

    /**
     * Only the first non-null host is used, checked in the order context, activity,
     * fragmentActivity, supportFragment, fragment, view. With no host set, nothing happens.
     * GlideWrapper.download: the host's file download request.
     */
    override fun applyGlideOptions(builder: GlideWrapperBuilder) {
        if (builder.context != null) {
            Glide.with(builder.context!!).downloadOnly()
        } else if (builder.activity != null) {
            Glide.with(builder.activity!!).downloadOnly()
        } else if (builder.fragmentActivity != null) {
            Glide.with(builder.fragmentActivity!!).downloadOnly()
        } else if (builder.supportFragment != null) {
            Glide.with(builder.supportFragment!!).downloadOnly()
        } else if (builder.fragment != null) {
            Glide.with(builder.fragment!!).downloadOnly()
        } else if (builder.view != null) {
            Glide.with(builder.view!!).downloadOnly()
        }
    }

    /**
     * Uses the same host order as applyGlideOptions. GlideWrapper.preload: the host's requests
     * are let run.
     */
    override fun initGlide(builder: GlideWrapperBuilder) {
        if (builder.context != null) {
            Glide.with(builder.context!!).resumeRequests()
        } else if (builder.activity != null) {
            Glide.with(builder.activity!!).resumeRequests()
        } else if (builder.fragmentActivity != null) {
            Glide.with(builder.fragmentActivity!!).resumeRequests()
        } else if (builder.supportFragment != null) {
            Glide.with(builder.supportFragment!!).resumeRequests()
        } else if (builder.fragment != null) {
            Glide.with(builder.fragment!!).resumeRequests()
        } else if (builder.view != null) {
            Glide.with(builder.view!!).resumeRequests()
        }
    }

    /**
     * Passes neither a view nor a target, so a request only starts here when builder.submitted is
     * true; otherwise it is built and dropped.
     */
    override fun <T> applyRequestOptions(builder: RequestWrapperBuilder<T>) {
        startLoad(builder, null, null)
    }

    override fun <T> loadImage(builder: RequestWrapperBuilder<T>, imageView: ImageView) {
        startLoad(builder, imageView, null)
    }

    override fun <T> loadIntoTarget(
        builder: RequestWrapperBuilder<T>,
        wrapper: TargetWrapper<T>
    ) {
        startLoad(builder, null, wrapper)
    }

    // 1: ALL, 2: NONE, 3: DATA, 4: RESOURCE, 5: AUTOMATIC
    fun <T> applyDiskCacheStrategy(
        builder: RequestWrapperBuilder<T>,
        requestBuilder: RequestBuilder<T>
    ): RequestBuilder<T> {
        // Any code outside 1..5, such as 0, returns requestBuilder unchanged and keeps whatever
        // strategy it already had.
        return when (builder.diskCacheStrategy) {
            1 -> requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL)
            2 -> requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE)
            3 -> requestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA)
            4 -> requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            5 -> requestBuilder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            else -> requestBuilder
        }
    }

    /**
     * Uses the same host order as startLoad, but each host reaches its Context differently. It
     * returns null with no host, or when the chosen fragment or view yields no context or
     * activity.
     */
    fun getAppContext(builder: RequestWrapperBuilder<*>): Context? {
        return if (builder.context != null) {
            builder.context?.applicationContext
        } else if (builder.activity != null) {
            builder.activity?.applicationContext
        } else if (builder.fragmentActivity != null) {
            builder.fragmentActivity?.applicationContext
        } else if (builder.supportFragment != null) {
            builder.supportFragment?.context?.applicationContext
        } else if (builder.fragment != null) {
            builder.fragment?.activity?.applicationContext
        } else if (builder.view != null) {
            builder.view?.context?.applicationContext
        } else {
            null
        }
    }

    /**
     * 按 builder 的宿主取得 RequestManager，并按资源类型提交请求
     *
     **/
    @Suppress("UNCHECKED_CAST")
    fun <T> startLoad(
        builder: RequestWrapperBuilder<T>,
        imageView: ImageView?,
        targetWrapper: TargetWrapper<T>?
        ) {
        // The first matching host wins, so a builder with both context and view set is bound to
        // the context's lifecycle, not the view's.
        val requestManager = when {
            builder.context != null -> Glide.with(builder.context!!)
            builder.activity != null -> Glide.with(builder.activity!!)
            builder.fragmentActivity != null -> Glide.with(builder.fragmentActivity!!)
            builder.supportFragment != null -> Glide.with(builder.supportFragment!!)
            builder.fragment != null -> Glide.with(builder.fragment!!)
            builder.view!= null -> Glide.with(builder.view!!)
            else -> null
        }
        // Without any host it returns here before reset(), so the builder keeps its state.
        requestManager?: return
        // 0: Bitmap, 1: Drawable, 2: File, 3: GIF
        when (builder.requestType) {
            0 -> try {
                submitRequest(builder, requestManager.asBitmap() as RequestBuilder<T>, imageView, targetWrapper)
            } catch (e: Exception) {
                "AS_BITMAP as failed!$e"
            }
            1 -> try {
                submitRequest(builder, requestManager.asDrawable() as RequestBuilder<T>, imageView, targetWrapper)
            } catch (e: Exception) {
               "AS_DRAWABLE as failed!$e"
            }
            2 -> try {
                submitRequest(builder, requestManager.asFile() as RequestBuilder<T>, imageView, targetWrapper)
            } catch (e: Exception) {
                "AS_FILE as failed!$e"
            }
            3 -> try {
                submitRequest(builder, requestManager.asGif() as RequestBuilder<T>, imageView, targetWrapper)
            } catch (e: Exception) {
                "AS_GIF as failed!$e"
            }
        }
        // Runs after every handled or unhandled requestType, once the request has been handed to
        // Glide.
        builder.reset()
    }

    fun <R> applyOverride(
        builder: RequestWrapperBuilder<R>,
        requestBuilder: RequestBuilder<R>
    ): RequestBuilder<R> {
        // Both sizes must be set. For example, 200 by -1 leaves the request at its default size,
        // while 200 by 150 overrides it to 200×150.
        return if (builder.overrideWidth != -1 && builder.overrideHeight != -1) {
            requestBuilder.override(builder.overrideWidth, builder.overrideHeight)
        } else {
            requestBuilder
        }
    }

    fun <T> submitRequest(
        builder: RequestWrapperBuilder<T>,
        requestBuilder: RequestBuilder<T>,
        imageView: ImageView?,
        targetWrapper: TargetWrapper<T>?
        ) {
        // Each Glide call returns a builder, so the result is reassigned at every step rather than
        // the calls being chained.
        var glideRequest = requestBuilder
        // -1 means unset for both resource ids, so a placeholder or error drawable is only added
        // when an id was given.
        if (builder.placeholderId != -1) {
            glideRequest = glideRequest.placeholder(builder.placeholderId)
        }
        if (builder.errorId != -1) {
            glideRequest = glideRequest.error(builder.errorId)
        }

        glideRequest = glideRequest.load(builder.url)

        glideRequest = applyOverride(builder, glideRequest)
        glideRequest = applyDiskCacheStrategy(builder, glideRequest)


        // Called unconditionally, so skipCache false explicitly keeps the memory cache in use.
        glideRequest = glideRequest.skipMemoryCache(builder.skipCache)
        // The crop mode is applied before the transformation list, so both can end up on the same
        // request.
        glideRequest = applyCropType(builder, glideRequest)
        glideRequest = applyTransformations(builder, glideRequest)
        if (builder.listener != null) {
            // The wrapper listener is adapted so that Glide's callbacks reach it.
            glideRequest = glideRequest.listener(RequestAdapterListener(builder.listener))
        }
        // 最终加载
        if (imageView != null) {
            glideRequest.into(imageView)
        } else if (targetWrapper != null) {
            // Plain SimpleTargetWrapper instances go to a SimpleTargetAdapter. Any other wrapper
            // gets a CustomTargetAdapter sized with the wrapper's own width and height.
            if (targetWrapper is SimpleTargetWrapper) {
                glideRequest.into(SimpleTargetAdapter(targetWrapper))
            } else {
                glideRequest.into(CustomTargetAdapter(targetWrapper, targetWrapper.width,
                    targetWrapper.height))
            }
        } else if (builder.submitted) {
            // If either dimension is -1, the sizeless submit() is used. For example, 300 by -1
            // calls submit(), while 300 by 200 calls submit(300, 200).
            if (builder.requestWidth == -1 || builder.requestHeight == -1) {
                glideRequest.submit()
            } else {
                glideRequest.submit(builder.requestWidth, builder.requestHeight)
            }
        }
    }
    // 1-4: 裁剪方式，5-8: 对应的 optional 版本，9: 带边框的圆形裁剪
    fun <T> applyCropType(
        builder: RequestWrapperBuilder<T>,
        requestBuilder: RequestBuilder<T>
    ): RequestBuilder<T>  = when (builder.mode) {
        // The mapping is 1 fitCenter, 2 centerCrop, 3 centerInside, 4 circleCrop, and 5..8 the
        // same four in their optional form. Glide skips the optional form for resource types it
        // cannot transform instead of failing. Any other code leaves the request unchanged.
        2 -> requestBuilder.centerCrop()
        3 -> requestBuilder.centerInside()
        4 -> requestBuilder.circleCrop()
        1 -> requestBuilder.fitCenter()
        5 -> requestBuilder.optionalFitCenter()
        6 -> requestBuilder.optionalCenterCrop()
        7 -> {
            requestBuilder.optionalCenterInside()
        }
        8 -> {
            requestBuilder.optionalCircleCrop()
        }
        9 -> {
            // Mode 9 draws a circle crop with the builder's borderWidth and borderColor.
            requestBuilder.transform(GlideCircleCropTransformation(builder.borderWidth, builder.borderColor))
        }
        else -> {
            requestBuilder
        }
    }
    @Suppress("UNCHECKED_CAST")
    fun <T> applyTransformations(
        builder: RequestWrapperBuilder<T>,
        requestBuilder: RequestBuilder<T>
    ): RequestBuilder<T> = if (builder.transformations == null ||
        builder.transformations!!.isEmpty()) {
        // A null or empty list leaves the request as it is.
        requestBuilder
    } else {
        // With one entry, only CenterCropTransformation and RoundRectTransformation are mapped to
        // Glide transformations. Any other type is ignored.
        if (builder.transformations!!.size == 1) {
            when (val transformation = builder.transformations!![0]) {
                is CenterCropTransformation -> {
                    requestBuilder.transform(CenterCrop())
                }
                is RoundRectTransformation -> {
                    requestBuilder.transform(GlideRoundRectTransform(transformation.radius))
                }
                else -> {
                    requestBuilder
                }
            }
        } else {
            // Unrecognised entries become null and are filtered out. For example, [CenterCrop,
            // RoundRect(8), other] becomes transform(CenterCrop(), GlideRoundRectTransform(8)),
            // kept in list order.
            val transformations = builder.transformations!!.mapIndexed { index, bitmapTransformationWrapper ->
                when (bitmapTransformationWrapper) {
                    is CenterCropTransformation -> {
                        CenterCrop()
                    }
                    is RoundRectTransformation -> {
                        GlideRoundRectTransform(bitmapTransformationWrapper.radius)
                    }
                    else -> {
                        null
                    }
                }
            }.filterNotNull().toTypedArray()
            requestBuilder.transform(*(transformations as Array<Transformation<Bitmap>>))
        }
    }
}
