package com.didi.drn.turbo.image

import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.ImageView
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.annotations.ReactPropGroup
import com.facebook.react.views.image.GlobalImageLoadListener
import com.facebook.react.views.image.ImageLoadEvent
import com.facebook.react.views.image.ImageResizeMethod
import com.facebook.react.views.image.ImageResizeMode

/**
 * The view manager of JS's `Image` (RCTImageView) in DRN: it makes the Glide-based
 * [ReactImageView] and hands it the props; the view loads once a transaction's props are all set.
 */
class ReactImageManager @JvmOverloads constructor(
    private val globalImageLoadListener: GlobalImageLoadListener? = null,
) : SimpleViewManager<ReactImageView>() {

    override fun getName(): String = REACT_CLASS

    override fun createViewInstance(context: ThemedReactContext): ReactImageView =
        ReactImageView(context, globalImageLoadListener)

    @ReactProp(name = "src")
    fun setSrc(view: ReactImageView, sources: ReadableArray?) = view.setSource(sources)

    @ReactProp(name = "source")
    fun setSource(view: ReactImageView, sources: ReadableArray?) = view.setSource(sources)

    @ReactProp(name = "blurRadius")
    fun setBlurRadius(view: ReactImageView, blurRadius: Float) = view.setBlurRadius(blurRadius)

    @ReactProp(name = "defaultSource")
    fun setDefaultSource(view: ReactImageView, source: String?) = view.setDefaultSource(source)

    @ReactProp(name = "loadingIndicatorSrc")
    fun setLoadingIndicatorSource(view: ReactImageView, source: String?) =
        view.setLoadingIndicatorSource(source)

    @ReactProp(name = "borderColor", customType = "Color")
    fun setBorderColor(view: ReactImageView, borderColor: Int?) =
        view.setBorderColor(borderColor ?: Color.TRANSPARENT)

    @ReactProp(name = "overlayColor", customType = "Color")
    fun setOverlayColor(view: ReactImageView, overlayColor: Int?) =
        view.setOverlayColor(overlayColor ?: Color.TRANSPARENT)

    @ReactProp(name = "borderWidth")
    fun setBorderWidth(view: ReactImageView, borderWidth: Float) = view.setBorderWidth(borderWidth)

    @ReactPropGroup(
        names = ["borderRadius", "borderTopLeftRadius", "borderTopRightRadius",
            "borderBottomRightRadius", "borderBottomLeftRadius"],
        defaultFloat = Float.NaN,
    )
    fun setBorderRadius(view: ReactImageView, index: Int, borderRadius: Float) =
        view.applyBorderRadius(borderRadius, index)

    /** "repeat" tiles the image at its own size; every other mode scales it into the view. */
    @ReactProp(name = "resizeMode")
    fun setResizeMode(view: ReactImageView, resizeMode: String?) {
        view.scaleType = when (resizeMode) {
            "cover" -> ImageView.ScaleType.CENTER_CROP
            "stretch", "repeat" -> ImageView.ScaleType.FIT_XY
            "center" -> ImageView.ScaleType.CENTER_INSIDE
            else -> ImageView.ScaleType.FIT_CENTER
        }
        view.setTileMode(ImageResizeMode.toTileMode(resizeMode))
    }

    @ReactProp(name = "resizeMethod")
    fun setResizeMethod(view: ReactImageView, resizeMethod: String?) {
        view.setResizeMethod(
            when (resizeMethod) {
                "resize" -> ImageResizeMethod.RESIZE
                "scale" -> ImageResizeMethod.SCALE
                "none" -> ImageResizeMethod.NONE
                else -> ImageResizeMethod.AUTO
            }
        )
    }

    @ReactProp(name = "resizeMultiplier")
    fun setResizeMultiplier(view: ReactImageView, multiplier: Float) =
        view.setResizeMultiplier(multiplier)

    @ReactProp(name = "tintColor", customType = "Color")
    fun setTintColor(view: ReactImageView, tintColor: Int?) {
        if (tintColor == null) view.clearColorFilter()
        else view.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
    }

    @ReactProp(name = "progressiveRenderingEnabled")
    fun setProgressiveRenderingEnabled(view: ReactImageView, enabled: Boolean) =
        view.setProgressiveRenderingEnabled(enabled)

    @ReactProp(name = "fadeDuration")
    fun setFadeDuration(view: ReactImageView, durationMs: Int) = view.setFadeDuration(durationMs)

    @ReactProp(name = "shouldNotifyLoadEvents")
    fun setLoadHandlersRegistered(view: ReactImageView, shouldNotify: Boolean) =
        view.setShouldNotifyLoadEvents(shouldNotify)

    @ReactProp(name = "headers")
    fun setHeaders(view: ReactImageView, headers: ReadableMap?) = view.setHeaders(headers)

    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> {
        val constants = HashMap<String, Any>(super.getExportedCustomDirectEventTypeConstants() ?: emptyMap())
        for ((type, registration) in listOf(
            ImageLoadEvent.ON_LOAD_START to "onLoadStart",
            ImageLoadEvent.ON_PROGRESS to "onProgress",
            ImageLoadEvent.ON_LOAD to "onLoad",
            ImageLoadEvent.ON_ERROR to "onError",
            ImageLoadEvent.ON_LOAD_END to "onLoadEnd",
        )) {
            constants[ImageLoadEvent.eventNameForType(type)] = mapOf("registrationName" to registration)
        }
        return constants
    }

    override fun onAfterUpdateTransaction(view: ReactImageView) {
        super.onAfterUpdateTransaction(view)
        view.refreshIfNeeded()
    }

    companion object {
        const val REACT_CLASS = "RCTImageView"
    }
}
