/*
 * A tip bubble shown in the waypoint screen. It inflates its own layout, exposes its close icon
 * and text views, and sets its own RelativeLayout params so that it sits at the parent's right
 * edge. Callers supply the text through `setText` and attach any close behavior to `closeView`.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sdk.address.R
import com.sdk.address.util.PoiSelectUtils

class WayPointAddTipsViewV6(context: Context) : RelativeLayout(context) {
    lateinit var closeView: ImageView
    lateinit var textView: TextView

    init {
        initView()
    }

    private fun initView() {
        // As a clickable view, it consumes taps inside its bounds so they do not reach the views
        // behind it.
        setClickable(true)
        LayoutInflater.from(context).inflate(R.layout.way_point_tips_layout_view_v6, this)
        closeView = findViewById<View>(R.id.way_point_address_click_tips_close) as ImageView
        textView = findViewById<TextView>(R.id.way_point_address_click_tips_text)!!
        // A negative top margin, for example 14dp, which is about -42px at density 3, lifts the
        // bubble above the point where it would normally start.
        val y = -PoiSelectUtils.dp2px(context, 14f)
        val right = PoiSelectUtils.dp2px(context, 58f)
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams.topMargin = y
        layoutParams.rightMargin = right
        // These params take effect only when the parent is a RelativeLayout.
        setLayoutParams(layoutParams)
    }

    /**
     * Safe to call right after construction, because `textView` is bound in the init block.
     */
    fun setText(content: String) {
        textView.text = content
    }

}
