/*
 * A LinearLayout that passes each of its own size changes to at most one listener, set through
 * setSizeChangeListener.
 */
package com.didi.ladder.multistage.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class WatchHeightLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
): LinearLayout(context, attrs, defStyle){
    private var sizeChangeListener: LayoutSizeChangeListener? = null
    /**
     * The listener runs after the superclass handler and receives only the new width and height.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        sizeChangeListener?.onSizeChanged(w, h)
    }

    fun setSizeChangeListener(sizeChangeListener: LayoutSizeChangeListener?) {
        this.sizeChangeListener = sizeChangeListener
    }
}
