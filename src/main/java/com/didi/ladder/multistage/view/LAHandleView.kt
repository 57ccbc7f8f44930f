package com.didi.ladder.multistage.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.didi.ladder.R
import com.didi.ladder.multistage.config.LABarConfig

/**
 * The panel's drag handle: two bars side by side that read as a flat line, and bend into an
 * arrow as they turn (the left one about its right end, the right one about its left end).
 */
class LAHandleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val left: View
    private val right: View

    init {
        LayoutInflater.from(context).inflate(R.layout.la_handle_view_layout, this)
        left = findViewById<View>(R.id.la_stage_handle_left)!!
        right = findViewById<View>(R.id.la_stage_handle_right)!!
        left.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            v.pivotX = v.width.toFloat()
            v.pivotY = v.height / 2f
        }
        right.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            v.pivotX = 0f
            v.pivotY = v.height / 2f
        }
    }

    /** Takes the bar's top margin as space above the bars. */
    fun setBarConfig(config: LABarConfig) {
        setPadding(paddingLeft, config.topMargin, paddingRight, paddingBottom)
    }

    /** Turns the bars by this many degrees: the left one down by it, the right one up. */
    fun setHandleRotation(degrees: Float) {
        left.rotation = degrees
        right.rotation = -degrees
    }
}
