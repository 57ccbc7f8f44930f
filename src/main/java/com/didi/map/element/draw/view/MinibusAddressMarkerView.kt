/*
 * Vertical layout that inflates minibus_address_layout and keeps its name and description text
 * views. setAddressInfo fills them; an empty argument leaves that view's current text unchanged.
 */
package com.didi.map.element.draw.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.map.element.draw.R

class MinibusAddressMarkerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var addressName: TextView? = null
    private var addressDesc: TextView? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.minibus_address_layout, this)
        addressName = findViewById(R.id.address_name)
        addressDesc = findViewById(R.id.address_desc)
    }

    fun setAddressInfo(name: String, desc: String) {
        // An empty name keeps whatever text is already shown instead of clearing it, and the same
        // holds for desc below.
        if (!TextUtils.isEmpty(name)) {
            addressName?.text = name
        }
        if (!TextUtils.isEmpty(desc)) {
            addressDesc?.text = desc
        }
    }
}
