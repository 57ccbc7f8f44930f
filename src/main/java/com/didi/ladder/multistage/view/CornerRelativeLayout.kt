package com.didi.ladder.multistage.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.didi.ladder.R

/**
 * The panel's content card: over its background it lays a nine-patch (the rounded top and its
 * shadow, `la_crl_nine_patch_src`) across its whole size, under its children.
 */
class CornerRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private var ninePatch: Drawable? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.la_CornerRelativeLayout, defStyle, 0)
        ninePatch = array.getDrawable(R.styleable.la_CornerRelativeLayout_la_crl_nine_patch_src)
        array.recycle()
        setWillNotDraw(false)
    }

    fun setNinePatchResId(resId: Int) {
        ninePatch = ContextCompat.getDrawable(context, resId)
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        ninePatch?.let {
            it.setBounds(0, 0, width, height)
            it.draw(canvas)
        }
        super.dispatchDraw(canvas)
    }
}
