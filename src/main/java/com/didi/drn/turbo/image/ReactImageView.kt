/*
 * Shows a React Native image inside an Android ImageView and loads it with Glide. Prop setters
 * store their values and usually raise needsReload. refreshIfNeeded runs from setup, attach and
 * size changes, and it waits until the view has a size whenever the chosen source, resizing or
 * tiling depends on it. It then picks the source, builds RequestOptions with a placeholder, blur
 * and tile transformations, and starts a Glide load into this view. Border and background setters
 * go to BackgroundStyleApplicator and do not reload. An optional RequestListener turns Glide
 * results into React load events.
 */
package com.didi.drn.turbo.image

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.didi.drn.turbo.image.blur.BlurTransformation
import com.didi.drn.turbo.image.tile.TileTransformation
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.fresco.ImageCacheControl
import com.facebook.react.uimanager.BackgroundStyleApplicator
import com.facebook.react.uimanager.LengthPercentage
import com.facebook.react.uimanager.LengthPercentageType
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.style.BorderRadiusProp
import com.facebook.react.uimanager.style.LogicalEdge
import com.facebook.react.views.image.GlobalImageLoadListener
import com.facebook.react.views.image.ImageLoadEvent
import com.facebook.react.views.image.ImageResizeMethod
import com.facebook.react.views.image.ImageResizeMode
import com.facebook.react.views.image.glide.util.isContentUri
import com.facebook.react.views.image.glide.util.isFileUri
import com.facebook.react.views.imagehelper.ImageSource
import com.facebook.react.views.imagehelper.MultiSourceHelper
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper

import kotlin.math.abs

@SuppressLint("ViewConstructor", "CheckResult")
class ReactImageView(context: Context, val globalImageLoadListener: GlobalImageLoadListener?) : AppCompatImageView(context) {
    /**
     * Sources from setSource. resolveSources appends a transparent source when the list is empty,
     * so after a refresh the list is never empty.
     */
    private val sources = ArrayList<ImageSource>()
    private var tileTransformation: TileTransformation? = null
    private var loadingIndicatorDrawable: Drawable? = null
    private var defaultSourceDrawable: Drawable? = null
    /**
     * Non-null exactly when load events are enabled. onDraw also checks it before reporting
     * drawing errors.
     */
    private var loadEventListener: RequestListener<Drawable>? = null

    @JvmField
    var progressiveRenderingEnabled: Boolean = false

    @JvmField
    var resizeMethod: ImageResizeMethod = ImageResizeMethod.AUTO

    @JvmField
    var resizeMultiplier: Float = 1f

    @JvmField
    var tileMode: Shader.TileMode = ImageResizeMode.defaultTileMode()

    @JvmField
    var headers: ReadableMap? = null

    /**
     * The source picked by resolveSources and loaded by loadImage. It is reset to null at the
     * start of each resolve.
     */
    internal var imageSource: ImageSource? = null;
    private var secondarySource: ImageSource? = null;
    private var fadeDurationMs: Int = -1;
    private var blurRadius: Int = 0;
    /**
     * Raised by setters and cleared only after a load has been started. An early return in
     * refreshIfNeeded leaves it set so a later size change can retry.
     */
    private var needsReload: Boolean = false;
    private var overlayColor: Int = 0;

    /**
     * Maps the JS cache string to a policy. For example, "reload" gives RELOAD, while null or any
     * unknown string gives DEFAULT.
     */
    private fun parseCacheControl(cacheControlStr: String?): ImageCacheControl = when (cacheControlStr) {
        "force-cache" -> ImageCacheControl.FORCE_CACHE
        "reload" -> ImageCacheControl.RELOAD
        "only-if-cached" -> ImageCacheControl.ONLY_IF_CACHED
        else -> ImageCacheControl.DEFAULT
    }

    private fun hasMultipleSources() = sources.size > 1

    private fun usesTiling() = tileMode != Shader.TileMode.CLAMP

    private fun loadModel(source: ImageSource): Any {
        val h = headers ?: return source.uri
        val scheme = source.uri.scheme
        if (scheme != "http" && scheme != "https") return source.uri
        val lazyHeaders = LazyHeaders.Builder()
        h.toHashMap().forEach { (key, value) -> if (value != null) lazyHeaders.addHeader(key, value.toString()) }
        return GlideUrl(source.uri.toString(), lazyHeaders.build())
    }

    private fun loadImage(requestOptions: RequestOptions) {
        imageSource?.let {
            globalImageLoadListener?.onLoadAttempt(it.uri)
            // Cache policy is applied to requestOptions before apply() passes them to the builder.
            // RELOAD bypasses the memory cache and the disk cache, and ONLY_IF_CACHED fails
            // instead of fetching.
            when (it.cacheControl) {
                ImageCacheControl.RELOAD -> requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                ImageCacheControl.FORCE_CACHE -> requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                ImageCacheControl.ONLY_IF_CACHED -> requestOptions.onlyRetrieveFromCache(true).diskCacheStrategy(DiskCacheStrategy.DATA)
                else -> {
                    // use default
                }
            }
            // The application context binds the request to the app-level Glide request manager,
            // not to an activity lifecycle.
            val builder = Glide.with(context.applicationContext).load(loadModel(it)).apply(requestOptions)

            // Decodes at the view's current pixel size, which is why refreshIfNeeded refuses to
            // load while width or height is zero.
            if (shouldResize(it)) builder.override(width, height)

            loadEventListener?.also { builder.listener(it) }
            // Loading into this ImageView replaces any earlier Glide request aimed at the same
            // view.
            builder.into(this)
        }
    }

    fun refreshIfNeeded() {
        if (!needsReload) return
        // Picking among several sources needs the laid-out size, so the load is deferred until
        // onSizeChanged reports real dimensions.
        if (hasMultipleSources() && (width <= 0 || height <= 0)) {
            return
        }

        resolveSources()

        // Checked after resolveSources because whether resizing applies depends on the URI of the
        // chosen source.
        if (shouldResize(imageSource) && (width <= 0 || height <= 0)) {
            return
        }

        if (usesTiling() && (width <= 0 || height <= 0)) {
            return
        }

        // A default source takes precedence over the loading indicator as the placeholder. The
        // placeholder is null when neither is set.
        val opt = RequestOptions()
                .placeholder(defaultSourceDrawable ?: loadingIndicatorDrawable)
                .let {
                    val transformations = ArrayList<Transformation<Bitmap>>()

                    // Blur is added before tiling, so the tile pattern is built from the blurred
                    // bitmap.
                    if (blurRadius > 0)
                        transformations.add(BlurTransformation(context, blurRadius))

                    tileTransformation?.also(transformations::add)
                    if (transformations.isNotEmpty()) {
                        it.transform(*(transformations.toTypedArray()))
                    } else
                        it
                }

        loadImage(opt)
        needsReload = false
    }

    /**
     * position indexes BorderRadiusProp.values() and must be in range. NaN clears the radius.
     * Otherwise pixels become points, so for example 20 px at density 2 becomes 10.
     */
    internal fun applyBorderRadius(borderRadius: Float, position: Int) {
        val radius: LengthPercentage? = if (borderRadius.isNaN())
            null
        else
            LengthPercentage(PixelUtil.toDIPFromPixel(borderRadius), LengthPercentageType.POINT)
        BackgroundStyleApplicator.setBorderRadius(this, BorderRadiusProp.values()[position], radius)
    }

    /**
     * With one source, that source is used. With none, a transparent placeholder is inserted and
     * used. With several, the best match for the current size is chosen, and a cached candidate is
     * kept in secondarySource.
     */
    private fun resolveSources() {
        imageSource = null

        if (sources.isEmpty()) {
            sources.add(ImageSource.getTransparentBitmapImageSource(context))
        } else if (hasMultipleSources()) {
            val result = MultiSourceHelper.getBestSourceForSize(width, height, sources);
            imageSource = result.bestResult
            secondarySource = result.bestResultInCache
            return
        }

        imageSource = sources[0]
    }

    private fun shouldResize(imageSource: ImageSource?): Boolean {
        if (imageSource == null) return false;
        return when {
            resizeMethod == ImageResizeMethod.AUTO -> (imageSource.uri.isContentUri || imageSource.uri.isFileUri)
            resizeMethod == ImageResizeMethod.RESIZE -> true
            else -> false
        }
    }

    private fun onInvalidSource(uri: String?) {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (drawable == null) {
            // Whenever the view is attached without a drawable, the flag ends up true whatever it
            // was before, forcing a load attempt.
            needsReload = if (needsReload) true else true

            refreshIfNeeded()
        }
    }

    /**
     * Returning false lets the framework apply alpha without an offscreen layer.
     */
    override fun hasOverlappingRendering(): Boolean {
        return false
    }

    override fun onDraw(canvas: Canvas) {
        // Clipping to the padding box comes first so the image stays inside rounded borders.
        BackgroundStyleApplicator.clipToPaddingBox(this, canvas)
        try {
            super.onDraw(canvas)
        } catch (error: RuntimeException) {
            if (loadEventListener != null) {
                val reactContext = this.context as ReactContext
                UIManagerHelper.getEventDispatcherForReactTag(reactContext, this.id)?.also {
                    it.dispatchEvent(
                            ImageLoadEvent.createErrorEvent(
                                    UIManagerHelper.getSurfaceId(this),
                                    id,
                                    error
                            )
                    )
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Zero-sized layouts are ignored, because every size-dependent check in refreshIfNeeded
        // would bail out anyway.
        if (w <= 0 || h <= 0) return
        // A new size can change the best source among several or the tiled output, so those cases
        // reload. Other cases keep the existing flag.
        needsReload = needsReload || hasMultipleSources() || usesTiling()
        refreshIfNeeded();
    }

    /**
     * Routed to BackgroundStyleApplicator instead of the View's own background.
     */
    override fun setBackgroundColor(backgroundColor: Int) {
        BackgroundStyleApplicator.setBackgroundColor(this, backgroundColor)
    }

    fun setBlurRadius(blurRadius: Float) {
        // Converted to pixels and halved. For example, 10 dip at density 2 gives 20 px, and the
        // radius becomes 10. A reload is requested even when the value is unchanged.
        val i: Int = PixelUtil.toPixelFromDIP(blurRadius).toInt() / 2
        if (this.blurRadius != i) {
            this.blurRadius = i
        }
        this.needsReload = true;
    }

    fun setBorderColor(borderColor: Int) {
        BackgroundStyleApplicator.setBorderColor(this, LogicalEdge.ALL, borderColor)
    }

    fun setBorderRadius(borderRadius: Float) {
        val radius: LengthPercentage? = if (borderRadius.isNaN())
            null
        else LengthPercentage(PixelUtil.toDIPFromPixel(borderRadius), LengthPercentageType.POINT)
        BackgroundStyleApplicator.setBorderRadius(this, BorderRadiusProp.BORDER_RADIUS, radius)
    }

    fun setBorderWidth(borderWidth: Float) {
        BackgroundStyleApplicator.setBorderWidth(this, LogicalEdge.ALL, borderWidth)
    }

    fun setDefaultSource(name: String?) {
        val id = ResourceDrawableIdHelper.instance.getResourceDrawable(context, name)
        // A reload happens only when the resolved drawable differs from the one stored.
        if (defaultSourceDrawable != id) {
            defaultSourceDrawable = id
            needsReload = true
        }
    }

    /**
     * Stored without raising needsReload, so it does not by itself restart a load.
     */
    fun setFadeDuration(durationMs: Int) {
        fadeDurationMs = durationMs;
    }

    /**
     * Does not raise needsReload. New headers reach Glide only on the next load that something
     * else triggers.
     */
    fun setHeaders(headers: ReadableMap?) {
        this.headers = headers
    }

    fun setLoadingIndicatorSource(name: String?) {
        val id = ResourceDrawableIdHelper.instance.getResourceDrawable(context, name)
        if (loadingIndicatorDrawable != id) {
            loadingIndicatorDrawable = id
            needsReload = true
        }
    }

    fun setOverlayColor(overlayColor: Int) {
        if (this.overlayColor != overlayColor) {
            this.overlayColor = overlayColor
            needsReload = true
        }
    }

    fun setProgressiveRenderingEnabled(enabled: Boolean) {
        progressiveRenderingEnabled = enabled
    }

    fun setResizeMethod(resizeMethod: ImageResizeMethod) {
        if (this.resizeMethod != resizeMethod) {
            this.resizeMethod = resizeMethod
            needsReload = true
        }
    }

    fun setResizeMultiplier(multiplier: Float) {
        // Changes within 0.0001 are ignored. For example, moving from 1.0 to 1.00005 keeps the old
        // value and does not reload.
        if (abs(resizeMultiplier - multiplier) > 0.0001f) {
            resizeMultiplier = multiplier
            needsReload = true
        }
    }

    /**
     * Any scale type change, even to the same value, triggers a reload.
     */
    override fun setScaleType(scaleType: ImageView.ScaleType) {
        super.setScaleType(scaleType)
        needsReload = true
    }

    fun setShouldNotifyLoadEvents(shouldNotify: Boolean) {
        // Nothing happens when the requested state matches the current one, so the load-start
        // event is not sent twice.
        if (shouldNotify == (loadEventListener != null)) {
            return
        }
        loadEventListener = if (shouldNotify) {
            val reactContext = this.context as ReactContext
            // The dispatcher is looked up once, when events are enabled, and the listener below
            // captures it.
            val dispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, this.id)
            // The load-start event is sent at enable time, not when each request begins.
            dispatcher?.dispatchEvent(
                    ImageLoadEvent.createLoadStartEvent(
                            UIManagerHelper.getSurfaceId(this),
                            this.id
                    )
            )
            object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    // Glide may report a failure without an exception, so a generic Throwable
                    // keeps the error event from carrying null.
                    val error: Throwable = if (e == null) {
                        Throwable("Unknown error")
                    } else {
                        e
                    }
                    dispatcher?.dispatchEvent(
                            ImageLoadEvent.createErrorEvent(
                                    UIManagerHelper.getSurfaceId(this@ReactImageView),
                                    this@ReactImageView.id,
                                    error
                            )
                    )
                    // Returning false lets Glide continue its normal failure handling on the
                    // target.
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    if (dispatcher == null) {
                        return false
                    }

                    // These are the drawable's intrinsic dimensions, which can be -1 for drawables
                    // with no intrinsic size.
                    val width = resource.intrinsicWidth
                    val height = resource.intrinsicHeight
                    // The string form of the load model, either the Uri or the GlideUrl built by
                    // loadModel.
                    val url = model.toString()
                    dispatcher.dispatchEvent(
                            ImageLoadEvent.createLoadEvent(
                                    UIManagerHelper.getSurfaceId(this@ReactImageView),
                                    this@ReactImageView.id,
                                    url,
                                    width,
                                    height
                            )
                    )
                    dispatcher.dispatchEvent(
                            ImageLoadEvent.createLoadEndEvent(UIManagerHelper.getSurfaceId(this@ReactImageView), this@ReactImageView.id)
                    )
                    // A load event is followed by a load-end event. Returning false lets Glide
                    // still set the drawable on this view.
                    return false
                }
                
            }
        } else {
            null
        }
        // Toggling events restarts the load so the new listener, or its absence, applies to the
        // next request.
        needsReload = true
    }

    fun setSource(sources: ReadableArray?) {
        val imageSources = ArrayList<ImageSource>()
        // A null or empty array still yields one transparent source, so the list is never empty.
        if (sources == null || sources.size() == 0) {
            imageSources.add(ImageSource.getTransparentBitmapImageSource(context))
        } else if (sources.size() == 1) {
            // A null entry in a one-element array throws, while in longer arrays null entries are
            // skipped.
            val source = sources.getMap(0) ?: throw IllegalStateException("Required value was null.")
            val cacheControl = parseCacheControl(source.getString("cache"))
            // A single source has no size-based selection, so width and height are left at 0.0.
            var imageSource = source.getString("uri").let { ImageSource(context, it, 0.0, 0.0, cacheControl) }
            if (Uri.EMPTY == imageSource.uri) {
                onInvalidSource(source.getString("uri"))
                // Fall back to the placeholder image when the URI is empty
                imageSource = ImageSource.getTransparentBitmapImageSource(context)
            }
            imageSources.add(imageSource)
        } else {
            for (i in 0 until sources.size()) {
                val source = sources.getMap(i)
                if (source != null) {
                    val cacheControl = parseCacheControl(source.getString("cache"))
                    // With several sources, the declared width and height feed MultiSourceHelper's
                    // best-size choice in resolveSources.
                    var imageSource = ImageSource(context, source.getString("uri"), source.getDouble("width"), source.getDouble("height"), cacheControl)
                    if (Uri.EMPTY == imageSource.uri) {
                        onInvalidSource(source.getString("uri"))
                        // Fall back to the placeholder image when the URI is empty
                        imageSource = ImageSource.getTransparentBitmapImageSource(context)
                    }
                    imageSources.add(imageSource)
                }
            }
        }

        // Resending an equal list, compared with ImageSource equality, leaves needsReload as it
        // was and avoids a redundant load.
        if (this.sources == imageSources) {
            return
        }

        // Now update with the new image sources.
        this.sources.clear()
        this.sources.addAll(imageSources)
        needsReload = true
    }

    /**
     * CLAMP means no tiling, so the transformation is dropped. For example, REPEAT builds a
     * TileTransformation(REPEAT), and switching back to CLAMP sets it to null.
     */
    fun setTileMode(tileMode: Shader.TileMode) {
        if (this.tileMode != tileMode) {
            this.tileMode = tileMode
            this.tileTransformation =
                    if (usesTiling()) TileTransformation(tileMode) else null
            needsReload = true
        }
    }
}
