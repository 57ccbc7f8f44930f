/*
 * Collects everything one image request needs and hands itself to GlideWrapper when a terminal
 * call runs. That covers its host references, URL, decode type, scale mode, border, sizes, cache
 * flags, listener and transformations. The option setters only store values and return this.
 * Nothing loads until into, intoTarget, submit or submitResized forwards the builder to the
 * provider, which reads the public getters. Unset sizes and resource ids keep -1. The as* methods
 * change only requestType, so R and the decode type match only when the request is made through
 * GlideWrapperBuilder.
 */
package com.didi.nav.driving.glidewrapper

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.IntDef
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.didi.nav.driving.glidewrapper.target.TargetWrapper
import com.didi.nav.driving.glidewrapper.transformation.BitmapTransformationWrapper

/**
 * The no-arg constructor leaves all hosts null; the secondary constructor fills them from
 * GlideWrapperBuilder.
 */
class RequestWrapperBuilder<R>() {
    var context: Context? = null
        private set
    var activity: Activity? = null
        private set
    var fragmentActivity: FragmentActivity? = null
        private set
    var supportFragment: Fragment? = null
        private set
    var fragment: android.app.Fragment? = null
        private set
    var view: View? = null
        private set
    var url: String? = null
        private set
    var listener: RequestWrapperListener<R>? = null
        private set

    //加载结果类型，取值见DecodeType
    @DecodeType
    var requestType: Int = TYPE_BITMAP
        private set
    /**
     * Stays null until setTransformations runs. Calling that with no arguments stores an empty
     * array, not null.
     */
    var transformations: Array<out BitmapTransformationWrapper>? = null
        private set
    /**
     * Set to true by submit and submitResized and never cleared; into and intoTarget leave it
     * false.
     */
    var submitted: Boolean = false
        private set
    var borderWidth: Float = 0F
        private set
    var borderColor: Int = 0
        private set
    /**
     * The default 0 equals DiskCacheStrategyWrapper.STRATEGY_0.
     */
    var diskCacheStrategy: Int = 0
        private set
    var skipCache: Boolean = false
        private set
    /**
     * -1 means not set for the placeholder, error, override and request fields. The override sizes
     * come from the setOverride methods; the request sizes come only from submitResized.
     */
    var placeholderId: Int = -1
        private set
    var errorId: Int = -1
        private set
    var overrideWidth: Int = -1
        private set
    var overrideHeight: Int = -1
        private set
    var requestWidth: Int = -1
        private set
    var requestHeight: Int = -1
        private set
    /**
     * One field holds the scale mode, so the last call wins among circleCrop (1), centerCrop (2),
     * fitCenter (3), centerInside (4), dontTransform (5) and circleBorder (9). For example,
     * centerCrop().circleCrop() leaves 1.
     */
    var mode = -1
        private set

    constructor(
        context: Context?,
        activity: Activity?,
        fragmentActivity: FragmentActivity?,
        xFragment: Fragment?,
        fragment: android.app.Fragment?,
        view: View?
    ) : this() {
        this.context = context
        this.activity = activity
        this.fragmentActivity = fragmentActivity
        this.supportFragment = xFragment
        this.fragment = fragment
        this.view = view
    }

    /**
     * Transcode类型
     */
    companion object {
        const val TYPE_BITMAP = 0
        const val TYPE_DRAWABLE = 1
        const val TYPE_FILE = 2
        const val TYPE_GIF = 3
    }

    @IntDef(
        TYPE_BITMAP,
        TYPE_DRAWABLE,
        TYPE_FILE,
        TYPE_GIF
    )

    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY_GETTER,
        AnnotationTarget.PROPERTY_SETTER,
        AnnotationTarget.TYPE_PARAMETER
    )
    /**
     * Source-only marker that limits requestType to the four TYPE_ constants for lint checks.
     */
    annotation class DecodeType

    //加载到imageView中
    fun into(imageView: ImageView) {
        // Does not set submitted; the provider gets the builder and the view together.
        GlideWrapper.loadInto(this, imageView)
    }

    //加载到targetWrapper中
    fun intoTarget(targetWrapper: TargetWrapper<R>) {
        GlideWrapper.loadIntoTarget(this, targetWrapper)
    }

    fun setListener(listener: RequestWrapperListener<R>?): RequestWrapperBuilder<R> {
        this.listener = listener
        return this
    }

    fun setUrl(url: String?): RequestWrapperBuilder<R> {
        this.url = url
        return this
    }

    fun dontTransform(): RequestWrapperBuilder<R> {
        mode = 5
        return this
    }

    /**
     * 宽高设置为相同尺寸
     */
    fun setOverrideSize(size: Int): RequestWrapperBuilder<R> {
        // For example, setOverrideSize(200) gives a 200 x 200 override.
        overrideWidth = size
        overrideHeight = size
        return this
    }

    /**
     * 宽高设置为指定大小
     */
    fun setOverrideDimensions(width: Int, height: Int): RequestWrapperBuilder<R> {
        overrideWidth = width
        overrideHeight = height
        return this
    }

    /**
     *设置占位图
     */
    fun setPlaceholder(resourceId: Int): RequestWrapperBuilder<R> {
        this.placeholderId = resourceId
        return this
    }

    /**
     * 加载图片
     */
    fun submit() {
        submitted = true
        GlideWrapper.submit(this)
    }

    /**
     * Works like submit but also records the requested size. For example, submitResized(300, 150)
     * sets requestWidth to 300 and requestHeight to 150; with plain submit both stay -1.
     */
    fun submitResized(nRequestWidth: Int, nRequestHeight: Int) {
        submitted = true
        requestWidth = nRequestWidth
        requestHeight = nRequestHeight
        GlideWrapper.submit(this)
    }


    /**
     * Clears only the host references; the url, options and listener stay as set.
     */
    fun reset() {
        context = null
        activity = null
        fragmentActivity = null
        supportFragment = null
        fragment = null
        view = null
    }

    /**
     * 略过缓存
     */
    fun setSkipCache(skip: Boolean): RequestWrapperBuilder<R> {
        this.skipCache = skip
        return this
    }

    /**
     * 用户自定义Transformation装饰
     */
    fun setTransformations(vararg transformationWrapper: BitmapTransformationWrapper): RequestWrapperBuilder<R> {
        // The vararg array replaces any earlier set instead of adding to it.
        this.transformations = transformationWrapper
        return this
    }

    /**
     * 加载成为Bitmap
     */
    fun asBitmap(): RequestWrapperBuilder<*> {
        // Returns a star-projected builder, so R-typed calls such as setListener or intoTarget
        // need the original reference. R itself does not change.
        requestType = TYPE_BITMAP
        return this
    }

    fun centerCrop(): RequestWrapperBuilder<R> {
        mode = 2
        return this
    }
    /**
     * 加载成为Drawable
     */
    fun asDrawable(): RequestWrapperBuilder<*> {
        requestType = TYPE_DRAWABLE
        return this
    }

    /**
     * 加载成File格式
     */
    fun asFile(): RequestWrapperBuilder<*> {
        requestType = TYPE_FILE
        return this
    }

    /**
     * 加载成Gif
     */
    fun asGif(): RequestWrapperBuilder<*> {
        requestType = TYPE_GIF
        return this
    }

    fun centerInside(): RequestWrapperBuilder<R> {
        mode = 4
        return this
    }

    fun fitCenter(): RequestWrapperBuilder<R> {
        mode = 3
        return this
    }

    fun circleBorder(borderWidth: Float, borderColor: Int): RequestWrapperBuilder<R> {
        // The border width and color stay stored even if a later scale method replaces mode 9.
        mode = 9
        this.borderWidth = borderWidth
        this.borderColor =
            borderColor
        return this
    }

    /**
     * 取值见[DiskCacheStrategyWrapper]
     */
    fun setDiskCacheStrategy(@DiskCacheStrategyWrapper diskCacheStrategy: Int): RequestWrapperBuilder<R> {
        // Stored without a check; only the annotation hints at the 0 to 5 range.
        this.diskCacheStrategy = diskCacheStrategy
        return this
    }

    /**
     * 图片加载错误的时候设置占位
     */
    fun setError(resourceId: Int): RequestWrapperBuilder<R> {
        errorId = resourceId
        return this
    }

    fun circleCrop(): RequestWrapperBuilder<R> {
        mode = 1
        return this
    }


}
