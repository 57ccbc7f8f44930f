/*
 * Draws the pages as a row of bitmaps, one image for the current page and another for the rest.
 * The bitmaps come from XML attributes or from constructor resource ids. onMeasure and onDraw both
 * size the row from those bitmaps and the config spacing.
 */
package com.didi.skeleton.banner.indicator

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.didi.skeleton.R

class SKDrawableIndicator @JvmOverloads constructor(
        @DrawableRes private var normalResId:Int? = null,
        @DrawableRes private var selectedResId:Int? = null,
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle:Int = 0
) : SKBaseIndicator(context, attributeSet, defStyle) {

    private var normalBitmap:Bitmap? = null

    private var selectedBitmap:Bitmap? = null

    /**
     * Attributes load first, then any given resource id replaces the matching bitmap, so the ids
     * take precedence.
     */
    init {
        loadDrawables(attributeSet)
        normalResId?.let { normalBitmap = BitmapFactory.decodeResource(resources, it)}
        selectedResId?.let { selectedBitmap = BitmapFactory.decodeResource(resources, it)}
    }

    private fun loadDrawables(attrs: AttributeSet?) {
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.SKDrawableIndicator)
            // Only a BitmapDrawable yields a bitmap; any other drawable type leaves the field
            // null, and drawing is then skipped.
            normalBitmap = (a.getDrawable(R.styleable.SKDrawableIndicator_sk_normal_drawable) as? BitmapDrawable)?.bitmap
            selectedBitmap = (a.getDrawable(R.styleable.SKDrawableIndicator_sk_selected_drawable) as? BitmapDrawable)?.bitmap
            a.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = baseConfig.indicatorSize
        if(size <= 1) {
            return
        }

        // Both images are needed; if either is missing, nothing is drawn.
        if(normalBitmap == null || selectedBitmap == null) {
            return
        }

        // Every step advances by the normal bitmap's width plus spacing, whichever image was drawn
        // in that slot.
        val w = normalBitmap!!.width
        var left = 0f
        for (i in 0 until size) {
            val bitmap = if(baseConfig.currentPosition == i) selectedBitmap else normalBitmap
            bitmap?.let {
                canvas?.drawBitmap(it, left,0f, basePaint)
                // update parameters for next loop
                left += w + baseConfig.indicatorSpace
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = baseConfig.indicatorSize
        // With one page or none, the size from super.onMeasure stands; a missing bitmap counts as
        // zero in the sums below.
        if(size <= 1) {
            return
        }

        val h1 = normalBitmap?.height?: 0
        val w1 = normalBitmap?.width ?: 0
        val selectedW = selectedBitmap?.width ?: 0
        val selectedH = selectedBitmap?.height ?: 0
        // Width is the wider bitmap + (size - 1) * (normal width + space), e.g. 3 pages, 10 px, space 5: 40; height
        // is the taller bitmap.
        setMeasuredDimension(selectedW.coerceAtLeast(w1) + (size - 1) * w1 + (size - 1) * baseConfig.indicatorSpace, h1.coerceAtLeast(selectedH))
    }
}
