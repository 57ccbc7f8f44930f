package com.didi.drn.turbo.image.glidesupport

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.views.text.internal.span.TextInlineImageSpan

/**
 * A text span of [width] x [height] pixels that draws the image at [uri] once Glide has it, and
 * redraws its text view then; until that it keeps the room empty.
 */
class GlideBasedReactTextInlineImageSpan(
    override val width: Int,
    override val height: Int,
    private val tintColor: Int,
    private val uri: Uri?,
    private val headers: ReadableMap?,
) : TextInlineImageSpan() {
    private var textView: TextView? = null
    private var image: Drawable? = null
    private var target: CustomTarget<Drawable>? = null

    override val drawable: Drawable?
        get() = image

    override fun setTextView(textView: TextView?) {
        this.textView = textView
    }

    override fun onAttachedToWindow() {
        val view = textView ?: return
        if (uri == null || target != null) return
        val request = object : CustomTarget<Drawable>(width.coerceAtLeast(1), height.coerceAtLeast(1)) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                resource.setBounds(0, 0, width, height)
                if (tintColor != 0) resource.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
                image = resource
                textView?.invalidate()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                image = null
            }
        }
        target = request
        Glide.with(view.context.applicationContext).load(model()).into(request)
    }

    override fun onDetachedFromWindow() {
        val view = textView
        target?.let { if (view != null) Glide.with(view.context.applicationContext).clear(it) }
        target = null
        image = null
    }

    override fun onStartTemporaryDetach() = onDetachedFromWindow()

    override fun onFinishTemporaryDetach() = onAttachedToWindow()

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) {
            fm.ascent = -height
            fm.descent = 0
            fm.top = fm.ascent
            fm.bottom = 0
        }
        return width
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val image = image ?: return
        canvas.save()
        // Centred on the line it sits in.
        canvas.translate(x, (top + (bottom - top - height) / 2).toFloat())
        image.draw(canvas)
        canvas.restore()
    }

    private fun model(): Any {
        val scheme = uri?.scheme
        if (headers == null || (scheme != "http" && scheme != "https")) return uri!!
        val builder = LazyHeaders.Builder()
        val keys = headers.keySetIterator()
        while (keys.hasNextKey()) {
            val key = keys.nextKey()
            headers.getString(key)?.let { builder.addHeader(key, it) }
        }
        return GlideUrl(uri.toString(), builder.build())
    }
}
