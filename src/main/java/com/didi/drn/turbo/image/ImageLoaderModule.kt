package com.didi.drn.turbo.image

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.facebook.fbreact.specs.NativeImageLoaderAndroidSpec
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule

/**
 * JS's `Image.getSize`/`prefetch`/`queryCache` (module "ImageLoader") on Glide, the loader DRN's
 * [ReactImageView] draws with, so a prefetched image is the one the view finds in the cache.
 * Glide requests start on the main thread; each promise settles from the request's callback.
 */
@ReactModule(name = NativeImageLoaderAndroidSpec.NAME)
class ImageLoaderModule(reactContext: ReactApplicationContext) : NativeImageLoaderAndroidSpec(reactContext) {

    private val prefetches = HashMap<Int, Target<*>>()

    override fun getSize(uri: String?, promise: Promise) = getSizeWithHeaders(uri, null, promise)

    override fun getSizeWithHeaders(uri: String?, headers: ReadableMap?, promise: Promise) {
        if (uri.isNullOrEmpty()) {
            promise.reject(ERROR_GET_SIZE, "Cannot get the size of an image for an empty URI")
            return
        }
        UiThreadUtil.runOnUiThread {
            Glide.with(reactApplicationContext).load(model(uri, headers))
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        val size = Arguments.createMap()
                        size.putInt("width", resource.intrinsicWidth)
                        size.putInt("height", resource.intrinsicHeight)
                        promise.resolve(size)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        promise.reject(ERROR_GET_SIZE, "Failed to get the size of $uri")
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
    }

    override fun prefetchImage(uri: String?, requestIdAsDouble: Double, promise: Promise) {
        val requestId = requestIdAsDouble.toInt()
        if (uri.isNullOrEmpty()) {
            promise.reject(ERROR_PREFETCH, "Cannot prefetch an image for an empty URI")
            return
        }
        UiThreadUtil.runOnUiThread {
            var done = false
            val target = Glide.with(reactApplicationContext).load(uri)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        done = true
                        prefetches.remove(requestId)
                        promise.reject(ERROR_PREFETCH, "Prefetch of $uri failed", e)
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        done = true
                        prefetches.remove(requestId)
                        promise.resolve(true)
                        return false
                    }
                })
                .preload()
            if (!done) prefetches[requestId] = target
        }
    }

    override fun abortRequest(requestId: Double) {
        UiThreadUtil.runOnUiThread {
            prefetches.remove(requestId.toInt())?.let { Glide.with(reactApplicationContext).clear(it) }
        }
    }

    /** Answers, for each URI Glide holds, "memory" or "disk"; URIs it doesn't hold are left out. */
    override fun queryCache(uris: ReadableArray, promise: Promise) {
        val result = Arguments.createMap()
        val count = uris.size()
        if (count == 0) {
            promise.resolve(result)
            return
        }
        var pending = count
        UiThreadUtil.runOnUiThread {
            for (i in 0 until count) {
                val uri = uris.getString(i)
                Glide.with(reactApplicationContext).load(uri).onlyRetrieveFromCache(true)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                            if (--pending == 0) promise.resolve(result)
                            return false
                        }

                        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            if (uri != null) {
                                result.putString(uri, if (dataSource == DataSource.MEMORY_CACHE) "memory" else "disk")
                            }
                            if (--pending == 0) promise.resolve(result)
                            return false
                        }
                    })
                    .preload()
            }
        }
    }

    override fun invalidate() {
        UiThreadUtil.runOnUiThread {
            for (target in prefetches.values) Glide.with(reactApplicationContext).clear(target)
            prefetches.clear()
        }
        super.invalidate()
    }

    private fun model(uri: String, headers: ReadableMap?): Any {
        if (headers == null || !(uri.startsWith("http://") || uri.startsWith("https://"))) return uri
        val builder = LazyHeaders.Builder()
        val keys = headers.keySetIterator()
        while (keys.hasNextKey()) {
            val key = keys.nextKey()
            headers.getString(key)?.let { builder.addHeader(key, it) }
        }
        return GlideUrl(uri, builder.build())
    }

    companion object {
        private const val ERROR_GET_SIZE = "E_GET_SIZE_FAILURE"
        private const val ERROR_PREFETCH = "E_PREFETCH_FAILURE"
    }
}
