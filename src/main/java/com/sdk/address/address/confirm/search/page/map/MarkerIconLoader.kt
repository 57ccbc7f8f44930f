/*
 * Loads a marker bitmap from a URL through Glide at a requested size and hands it to the listener.
 * It falls back to a bitmap built from iconResId when there is no context, when the URL is empty,
 * or when the download fails. Each loadIcon call increments version and records url. The
 * per-request target captures both values, and a callback delivers only if the loader is not
 * destroyed and both values still match. Results from superseded requests are therefore only
 * logged. with() and setIconResId() should be called before loadIcon, because the fallback path
 * reads context and iconResId.
 */
package com.sdk.address.address.confirm.search.page.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.map.alpha.maps.internal.BitmapFormater
import com.sdk.address.util.PoiSelectorCommonUtil
import com.sdk.poibase.PoiBaseLog

/**
 * @description 图标加载实现
 */
class MarkerIconLoader : IMarkerIconLoader {

    /**
     * When this is null, both loaded and fallback bitmaps are silently discarded.
     */
    var listener: OnMarkerIconLoaderListener? = null
    /**
     * Once this is true, asynchronous Glide callbacks stop delivering. Nothing resets it.
     */
    private var destroyed = false
    private var context: Context? = null
    private val TAG = "MarkerIconLoader"

    /**
     * Starts at -1 so that the first request carries version 0.
     */
    private var version = -1
    private var url: String = ""

    /**
     * 加载图标
     */
    override fun loadIcon(url: String, width: Int, height: Int) {
        // The url and version are updated before the early return. This makes any still-pending
        // Glide request stale even when this call falls back.
        this.url = url
        version += 1
        // The fallback runs synchronously, so the listener fires before loadIcon returns.
        if (context == null || TextUtils.isEmpty(url)) {
            loadDefaultIcon()
            return
        }
        Glide.with(context!!).asBitmap().load(this.url)
            .override(width, height)
            .into(object : BitmapTarget(url, version) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    PoiBaseLog.logMapInfo(TAG, "loadIcon failed")
                    // A request is delivered only if it is still the newest one for the same URL
                    // and the loader is alive.
                    if (!destroyed && this@MarkerIconLoader.version == this.version && TextUtils.equals(
                            this@MarkerIconLoader.url,
                            this.url
                        )
                    ) {
                        // The fallback uses iconResId as it is at the moment of failure, not at
                        // the moment of the request.
                        val bitmapFormater = BitmapFormater(1)
                        bitmapFormater.setResourceId(iconResId) // 设置失败加载的默认占位图
                        listener?.onIconLoaded(bitmapFormater.getBitmap(context))
                    } else {
                        PoiBaseLog.logMapInfo(
                            TAG, "isDestroy=$destroyed" + ",isVerSame=" + (
                                    this@MarkerIconLoader.version == this.version) + "+,isUrlSame=" + TextUtils.equals(
                                this@MarkerIconLoader.url,
                                this.url
                            )
                        )
                    }
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // On success the bitmap is passed through scaleBitmapForDisplay with the
                    // current context before it is delivered.
                    if (!destroyed && this@MarkerIconLoader.version == this.version && TextUtils.equals(
                            this@MarkerIconLoader.url,
                            this.url
                        )
                    ) {
                        listener?.onIconLoaded(
                            PoiSelectorCommonUtil.scaleBitmapForDisplay(
                                context,
                                resource
                            )
                        )
                    } else {
                        PoiBaseLog.logMapInfo(
                            TAG, "isDestroy=$destroyed" + ",isVerSame=" + (
                                    this@MarkerIconLoader.version == this.version) + "+,isUrlSame=" + TextUtils.equals(
                                this@MarkerIconLoader.url,
                                this.url
                            )
                        )
                    }
                }
            })
    }

    /**
     * Only the flag is set here. In-flight requests still complete, but the callback checks
     * discard their results.
     */
    override fun destroy() {
        destroyed = true
    }

    private var iconResId = 0

    /**
     * Returns the concrete MarkerIconLoader type, so chaining keeps access to its public listener
     * field.
     */
    override fun setIconResId(iconResId: Int): MarkerIconLoader {
        this.iconResId = iconResId
        return this
    }

    /**
     * Builds the placeholder bitmap from iconResId and delivers it immediately.
     */
    private fun loadDefaultIcon() {
        val bitmapFormater = BitmapFormater(1)
        bitmapFormater.setResourceId(iconResId)
        listener?.onIconLoaded(bitmapFormater.getBitmap(context))
    }

    override fun setLoaderListener(loaderListener: OnMarkerIconLoaderListener?): IMarkerIconLoader {
        this.listener = loaderListener
        return this
    }

    /**
     * A null context makes the next loadIcon call take the fallback path.
     */
    override fun with(context: Context?): IMarkerIconLoader {
        this.context = context
        return this
    }

    /**
     * Snapshots the url and version of one request, so its callbacks can compare them with the
     * loader's current values.
     */
    abstract class BitmapTarget(val url: String, val version: Int) : SimpleTarget<Bitmap>()
}
