package com.didi.map.element.draw.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.map.element.draw.R

/**
 * The label of a walking-guide point on the departure map: the point's name beside a walking
 * sign. It inflates its layout into itself, so it can be drawn into a marker right after
 * construction.
 */
class WalkGuideMarkerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val nameView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.map_element_walk_guide_marker, this)
        nameView = findViewById<TextView>(R.id.walk_guide_marker_name)!!
    }

    fun setPoiDisplayname(name: String?) {
        nameView.text = name
    }
}
