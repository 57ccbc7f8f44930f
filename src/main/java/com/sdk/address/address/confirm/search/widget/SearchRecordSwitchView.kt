/*
 * Inflates a switch row into itself and keeps an open flag in step with its icon and tip text.
 * setSwitchBtn updates the flag and both views together, while setOpen changes only the flag and
 * leaves the visuals as they were. The click listener goes on the icon alone. View lookups go
 * through a lazily filled findViewById cache.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sdk.address.R

class SearchRecordSwitchView : RelativeLayout {

    private var opened = false

    private var views: HashMap<Int, View?>? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

    /**
     * Called from both constructors, so the inflated children exist before any setter looks them
     * up.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.search_record_switch_view, this)
    }

    fun setSwitchBtn(isOpen: Boolean) {
        opened = isOpen
        // The casts throw if the inflated layout lacks iv_switch as an ImageView or text_tips as a
        // TextView.
        if (isOpen) {
            (findCachedView(R.id.iv_switch) as ImageView).setImageResource(R.drawable.poi_one_address_backup_server_on)
            (findCachedView(R.id.text_tips) as TextView).setText(R.string.search_record_switch_tips_open)
        } else {
            (findCachedView(R.id.iv_switch) as ImageView).setImageResource(R.drawable.poi_one_address_backup_server_off)
            (findCachedView(R.id.text_tips) as TextView).setText(R.string.search_record_switch_tips_close)
        }
    }

    fun setOnSwitchListener(listener: OnClickListener) {
        (findCachedView(R.id.iv_switch) as ImageView).setOnClickListener(listener)
    }

    fun isOpen() = opened

    fun setOpen(open: Boolean) {
        opened = open
    }

    fun clearViews() {
        views?.clear()
    }

    fun findCachedView(resourceId:Int):View? {
        if (views == null) {
            views = HashMap()
        }
        var view: View? = views!![resourceId]

        if (view == null) {
            view = findViewById(resourceId)
            views!![resourceId] = view
        }
        return view
    }
}
