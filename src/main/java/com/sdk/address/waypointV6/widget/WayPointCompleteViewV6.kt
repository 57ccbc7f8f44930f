/*
 * A centered text view that acts as a complete button with two states. setNormalState sets the
 * complete flag and the normal color, and setEnableState clears the flag and sets the enable
 * color. init applies the normal state during construction. setComplete changes only the flag and
 * not the color, so the flag and the color can drift apart. getViewById caches lookups by id until
 * clearCache is called.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.sdk.address.R

class WayPointCompleteViewV6: AppCompatTextView {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * This starts as true, and init also sets it to true through setNormalState.
     */
    private var complete = true
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> getViewById(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as T?
    }

    fun isComplete(): Boolean {
        return complete
    }

    /**
     * Only the flag changes here. Call setNormalState or setEnableState when the color must match.
     */
    fun setComplete(complete: Boolean) {
        this.complete = complete
    }

    fun clearCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    fun setNormalState() {
        complete = true
        setTextColor(ContextCompat.getColor(context, R.color.way_point_complete_normal_color_v6))
    }

    fun setEnableState() {
        complete = false
        setTextColor(ContextCompat.getColor(context, R.color.way_point_complete_enable_color_v6))
    }

    /**
     * Both INVISIBLE and GONE return false here.
     */
    fun isVisibleNow(): Boolean {
        return visibility == VISIBLE
    }

    /**
     * 初始化
     */
    fun init() {
        gravity = Gravity.CENTER
        setNormalState()
    }

}
