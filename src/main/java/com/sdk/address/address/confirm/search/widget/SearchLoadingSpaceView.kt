/*
 * Paints a static placeholder for a loading list: on each of seven stacked rows it fills four
 * rectangles with one paint, standing for two text bars, a divider and a right-hand block. Every
 * size passes through dipToPx, which halves its argument before converting it. findCachedView
 * keeps a lazily built map of findViewById results, and clearViews empties that map.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil

class SearchLoadingSpaceView : View {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var views: HashMap<Int, View?>? = null

    /**
     * Both constructors set the same fill colour and style, so either inflation path draws the
     * same way.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        paint.color = Color.parseColor("#F6F7F9")
        paint.style = Paint.Style.FILL_AND_STROKE
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint.color = Color.parseColor("#F6F7F9")
        paint.style = Paint.Style.FILL_AND_STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Rows repeat every 135 units. For i = 1 the first bar spans y 170 to 202, the divider
        // sits at 270 to 271, and the right block starts 50 units left of measuredWidth.
        for (i in 0..6) {
            canvas?.drawRect(0F,
                dipToPx(35) + dipToPx(135) * i,
                dipToPx(138),
                dipToPx(35) + dipToPx(32) + dipToPx(135) * i, paint)
            canvas?.drawRect(0F,
                dipToPx(78) + dipToPx(135) * i,
                dipToPx(221),
                dipToPx(78) + dipToPx(19) + dipToPx(135) * i, paint)
            canvas?.drawRect(0F,
                dipToPx(135) + dipToPx(135) * i,
                measuredWidth.toFloat(),
                dipToPx(135) + dipToPx(1) + dipToPx(135) * i, paint)
            canvas?.drawRect(measuredWidth - dipToPx(50),
                dipToPx(49) + dipToPx(135) * i,
                measuredWidth.toFloat(),
                dipToPx(49) + dipToPx(35) + dipToPx(135) * i, paint)
        }
    }

    /**
     * Takes half-dp units: dipToPx(35) passes 17.5 to CommonPoiSelectUtil.dip2px.
     */
    private fun dipToPx(px: Int): Float {
        return CommonPoiSelectUtil.dip2px(context, px * 0.5F).toFloat()
    }

    fun clearViews() {
        views?.clear()
    }

    fun findCachedView(resourceId:Int):View? {
        if (views == null) {
            views = HashMap()
        }
        // A stored null reads the same as a missing key, so a failed lookup is repeated on every
        // call.
        var view: View? = views!![resourceId]

        if (view == null) {
            view = findViewById(resourceId)
            views!![resourceId] = view
        }
        return view
    }
}
