/*
 * Inflates one function-area row and draws a StationItemData into it, choosing between two views
 * by the current app language. For en-US the name goes into the EnglishTextView, which receives
 * size, color, content and tag settings before update() is called. Other languages show the name
 * in the plain name TextView. In both paths the label is hidden and the selected flag picks the
 * background drawable and the text color. The adapter sets the margin and the click listener on
 * itemLayout after each setItem.
 */
package com.didi.map.element.card.station.view.functionArea

import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.didi.map.element.card.station.view.confirm.EnglishTextView
import com.didi.map.element.card.station.view.confirm.StationItemData
import com.didi.map.element.draw.R
import com.didi.sdk.map.language.LocaleCodeHolder

class StationCardFunctionAreaItemViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.map_station_card_confirm_view_guidecard_address_item, parent,
            false
        )
    ) {

    /**
     * Each lookup uses !!, so the inflated layout must contain all four ids or construction
     * throws.
     */
    private val nameTv: TextView = itemView.findViewById<TextView>(R.id.search_item_name)!!
    private val labelTv: TextView = itemView.findViewById<TextView>(R.id.search_item_label)!!
    private val enTv: EnglishTextView = itemView.findViewById<EnglishTextView>(R.id.en_tv)!!
    private val itemLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.search_item_layout)!!

    /**
     * Does nothing when the item or its functionArea is null, so the views keep whatever the
     * previous bind drew.
     */
    fun setItem(poiAddress: StationItemData?) {
        if (poiAddress?.functionArea != null && poiAddress?.functionArea != null) {
            val instance = LocaleCodeHolder.getInstance()
            // This is an exact string match, so any other language code, even another English one,
            // takes the TextView path.
            if (TextUtils.equals("en-US", instance.getCurrentLang())) {
                enTv.setVisibility(View.VISIBLE)
                nameTv.setVisibility(View.GONE)
                labelTv.setVisibility(View.GONE)
                enTv.setContentTextSize(itemView.getResources().getDimensionPixelOffset(R.dimen.map_station__address_text_normal).toFloat())
                // The selection branch below replaces this color before update() runs.
                enTv.setContentTextColor(Color.parseColor("#000000"))
                poiAddress?.functionArea?.functionArea?.let {
                    enTv.setContent(SpannableString(it))
                }
                enTv.setShowTag(false)
                if (poiAddress.isSelected) {
                    itemLayout.setBackgroundResource(R.drawable.map_station_guidecard_subpoi_item_selected_bg)
                    enTv.setContentTextColor(Color.parseColor("#219E81"))
                } else {
                    itemLayout.setBackgroundResource(R.drawable.map_station_guide_card_item_bg)
                    enTv.setContentTextColor(Color.parseColor("#000000"))
                }
                // update() comes after every setting made on enTv in this bind.
                enTv.update()
            } else {
                enTv.setVisibility(View.GONE)
                nameTv.setVisibility(View.VISIBLE)
                poiAddress?.functionArea?.functionArea?.let {
                    nameTv.setText(it)
                }
                labelTv.setVisibility(View.GONE)
                if (poiAddress.isSelected) {
                    itemLayout.setBackgroundResource(R.drawable.map_station_guidecard_subpoi_item_selected_bg)
                    nameTv.setTextColor(Color.parseColor("#219E81"))
                } else {
                    itemLayout.setBackgroundResource(R.drawable.map_station_guide_card_item_bg)
                    nameTv.setTextColor(Color.parseColor("#000000"))
                }
            }
        }
    }

    fun setMarginBottom(marginBottom: Float) {
        // The cast requires itemLayout to sit inside a LinearLayout, and the margin is truncated
        // to whole pixels, so 12.7 becomes 12.
        val layoutParams = itemLayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.bottomMargin = marginBottom.toInt()
    }

    /**
     * The listener goes on itemLayout rather than itemView, so only taps inside that layout count.
     */
    fun setOnItemClickListener(onClickListener: View.OnClickListener?) {
        itemLayout.setOnClickListener(onClickListener)
    }
}
