/*
 * Loads a URL into an ImageView through Glide, with optional placeholder, error image, scale mode,
 * memory-cache skip and control over animated GIF/WebP playback. loadImage forwards to
 * loadImageCore. loadImageCore checks the URL, gets a request manager from the view's context,
 * builds the request and passes it an anonymous DrawableImageViewTarget. That target reports
 * results through loadCallBack and clearedCallback. When autoPlay is false, the target ignores
 * lifecycle start/stop and shows the drawable without starting it.
 */
package com.didi.skeleton.util

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.sdk.util.TextUtil

fun ImageView.loadImage(
    url: String?,
    @DrawableRes placeHolder: Int = -1,
    @DrawableRes errId: Int = -1,
    repeatCount: Int = -1,
    scaleType: Int = -1,
    autoPlay: Boolean = true,
    skipMemoryCache: Boolean = false,
    isEmptyGone: Boolean = false,
    isFailedGone: Boolean = false,
    loadCallBack: ((isSuccess: Boolean, resource: Drawable?, isAnimate: Boolean) -> Unit)? = null,
    clearedCallback: (() -> Unit)? = null
) {
    loadImageCore(url, placeHolder, errId, repeatCount, scaleType, autoPlay, skipMemoryCache, isEmptyGone, isFailedGone, loadCallBack = loadCallBack, clearedCallback = clearedCallback)
}

fun ImageView.loadImageCore(
    url: String?,
    @DrawableRes placeHolder: Int = -1,
    @DrawableRes errId: Int = -1,
    repeatCount: Int = -1,
    scaleType: Int = -1,
    autoPlay: Boolean = true,
    skipMemoryCache: Boolean = false,
    isEmptyGone: Boolean = false,
    isFailedGone: Boolean = false,
    needAutoScale: Boolean = true,
    loadCallBack: ((isSuccess: Boolean, resource: Drawable?, isAnimate: Boolean) -> Unit)? = null,
    clearedCallback: (() -> Unit)? = null
) {
    // An empty URL starts no request: only errId is shown, the view is hidden if isEmptyGone, and
    // neither callback runs.
    if (TextUtil.isEmpty(url) || url == null) {
        if (errId != -1) setImageResource(errId)
        isEmptyGone.ifTrue { visibility = View.GONE }
        return
    }

    // Null when the context is null or is a destroyed Activity; the call then ends with no
    // visibility change and no callback.
    val requestManager = context.getRequestManager() ?: return

    // Result is not used: autoPlay applies to every URL
    url.endsWith(".webp") || url.endsWith(".WEBP") || url.endsWith(".gif") || url.endsWith(".GIF")

    // Making the view visible first undoes an earlier GONE from isEmptyGone or isFailedGone when
    // the view is reused.
    setVisibleOrGone(true)

    // 0 means fitCenter, 1 means centerCrop, and any other value leaves Glide's default transform.
    var request: RequestBuilder<Drawable> = when (scaleType) {
        0 -> requestManager.load(url).fitCenter()
        1 -> requestManager.load(url).centerCrop()
        else -> requestManager.load(url)
    }

    if (placeHolder != -1) {
        request = request.placeholder(placeHolder)
    }

    if (errId != -1) {
        request = request.error(errId)
    }

    skipMemoryCache.ifTrue { request = request.skipMemoryCache(true) }

    request.into(object : DrawableImageViewTarget(this) {
        override fun onLoadCleared(placeholder: Drawable?) {
            super.onLoadCleared(placeholder)
            clearedCallback?.invoke()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            // The view is hidden before the callback runs, so the callback sees the final
            // visibility.
            isFailedGone.ifTrue { visibility = View.GONE }
            loadCallBack?.invoke(false, null, false)
        }

        override fun onStart() {
            // Skipping super when autoPlay is false keeps lifecycle events from starting or
            // stopping an animated drawable.
            autoPlay.ifTrue {
                super.onStart()
            }
        }

        override fun onStop() {
            autoPlay.ifTrue {
                super.onStop()
            }
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            var isGif = true
            when (resource) {
                is GifDrawable -> {
                    // -1 keeps the loop count from the file; any other value overrides it.
                    if (repeatCount != -1) {
                        resource.setLoopCount(repeatCount)
                    }
                }
                is WebpDrawable -> {
                    if (repeatCount != -1) {
                        resource.setLoopCount(repeatCount)
                    }
                }
                else -> {
                    isGif = false
                }
            }
            // ifTrue yields Unit after running super.onResourceReady, so ifNull runs only when
            // autoPlay is false; setResource then shows the drawable without starting its
            // animation.
            autoPlay.ifTrue {
                super.onResourceReady(resource, transition)
            }.ifNull {
                super.setResource(resource)
            }
            // isGif is true for any GifDrawable or WebpDrawable and false for other drawables.
            loadCallBack?.invoke(true, resource, isGif)
        }
    })
}
