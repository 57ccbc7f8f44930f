/*
 * Binds one station address row in a RecyclerView and picks between two renderings by the current
 * language. For en-US, it hands the name, tag style and colors to EnglishTextView and calls
 * update(), which handles wrapping. In other languages, it fills a name TextView and a separate
 * label TextView. After layout, it caps the name width so the label fits on the card. Both paths
 * set the row background and name color from the selected and invalid states.
 */
package com.didi.map.element.card.station.view.confirm

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.map.element.draw.R
import com.didi.map.element.utils.MapElementCommonUtil
import com.didi.sdk.map.language.LocaleCodeHolder
import com.sdk.address.util.setColor
import com.sdk.address.util.setStrokeColor
import com.sdk.address.util.setTColor

/**
 * The row is inflated without attaching to the parent, as RecyclerView requires. The child views
 * are looked up once and reused on every bind.
 */
class StationCardConfirmItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.map_station_card_confirm_view_guidecard_address_item, parent, false)) {
    private val nameTv: TextView = itemView.findViewById<TextView>(R.id.search_item_name)!!
    private val labelTv: TextView = itemView.findViewById<TextView>(R.id.search_item_label)!!
    private val enTv: EnglishTextView = itemView.findViewById<EnglishTextView>(R.id.en_tv)!!
    private val itemLayout = itemView.findViewById<LinearLayout>(R.id.search_item_layout)!!
    /**
     * This is captured at construction, before any bind caps it, so a recycled row can get its
     * original limit back when an item has no label.
     */
    private val nameDefaultMaxWidth = nameTv.maxWidth
    /**
     * A null item or null rpcPoi returns without touching the views, so a recycled row keeps what
     * its previous bind showed.
     */
    fun setItem(poiAddress: StationItemData?) {
        if (poiAddress == null) return
        val rpcPoi = poiAddress.rpcPoi
        if (rpcPoi != null) {
            // English locale: name and tag are shown by EnglishTextView
            if ("en-US" == LocaleCodeHolder.getInstance().getCurrentLang()) {
                enTv.visibility = View.VISIBLE
                nameTv.visibility = View.GONE
                labelTv.visibility = View.GONE
                enTv.setContentTextSize(itemView.resources.getDimensionPixelOffset(R.dimen.map_station__address_text_normal).toFloat())
                enTv.setContentTextColor(Color.parseColor("#000000"))
                // With a null displayname, the content is set to an empty string.
                if (rpcPoi.base_info.displayname != null) {
                    enTv.setContent(SpannableString(rpcPoi.base_info.displayname))
                } else {
                    enTv.setContent(SpannableString(""))
                }
                if (rpcPoi.extend_info?.descLabel != null) {
                    enTv.setShowTag(true)
                    enTv.setTagContent(rpcPoi.extend_info.descLabel.content)
                    enTv.setTagTextSize(itemView.resources.getDimensionPixelSize(R.dimen.map_station_address_text_tag).toFloat())
                    enTv.setTagTextColor(rpcPoi.extend_info.descLabel.contentColor)
                    enTv.setTagStrokeColor(rpcPoi.extend_info.descLabel.borderColor)
                    val strokeWidth = rpcPoi.extend_info.descLabel.borderWidth.toInt()
                    // The border width is truncated to Int and raised to at least 1. For example,
                    // 0.5 becomes 1 and 2.7 becomes 2.
                    enTv.setTagStrokeWidth(if (strokeWidth >= 1) strokeWidth else 1)
                    enTv.setTagBgColor(rpcPoi.extend_info.descLabel.backgroundColor)
                } else {
                    enTv.setShowTag(false)
                }
                // Selection is checked first, so a selected item gets the selected color even when
                // it is invalid.
                if (poiAddress.isSelected) {
                    itemLayout.setBackgroundResource(R.drawable.map_station_guidecard_subpoi_item_selected_bg)
                    enTv.setContentTextColor(Color.parseColor("#219E81"))
                } else {
                    itemLayout.setBackgroundResource(R.drawable.map_station_guide_card_item_bg)
                    if (rpcPoi.isInvalid()) {
                        enTv.setContentTextColor(Color.parseColor("#FFCCCCCC"))
                    } else {
                        enTv.setContentTextColor(Color.parseColor("#000000"))
                    }
                }
                // This must come after every setter, because EnglishTextView reads its stored
                // values only when update() runs.
                enTv.update()
                // Returning here keeps the other-language path below from touching views that this
                // branch hid.
                return
            }
            enTv.visibility = View.GONE
            nameTv.visibility = View.VISIBLE
            // As in the English branch, a null name clears the text.
            if (rpcPoi.base_info.displayname != null) {
                nameTv.text = rpcPoi.base_info.displayname
            } else {
                nameTv.text = ""
            }
            if (rpcPoi.extend_info?.descLabel != null) {
                labelTv.visibility = View.VISIBLE
                labelTv.text = rpcPoi.extend_info.descLabel.content
                labelTv.setTColor(rpcPoi.extend_info.descLabel.contentColor)
                // The background is mutated so the label colors don't spread to other rows sharing
                // the same drawable state.
                val gradientDrawable = labelTv.background.mutate() as GradientDrawable
                gradientDrawable.setColor(rpcPoi.extend_info.descLabel.backgroundColor)
                val strokeWidth = rpcPoi.extend_info.descLabel.borderWidth.toInt()
                gradientDrawable.setStrokeColor(if (strokeWidth >= 1) strokeWidth else 1, rpcPoi.extend_info.descLabel.borderColor)
                labelTv.background = gradientDrawable
            } else {
                labelTv.visibility = View.GONE
                // Restores the construction-time limit, in case an earlier bind of this recycled
                // row capped it for a label.
                nameTv.maxWidth = nameDefaultMaxWidth
            }
            if (poiAddress.isSelected) {
                itemLayout.setBackgroundResource(R.drawable.map_station_guidecard_subpoi_item_selected_bg)
                nameTv.setTextColor(Color.parseColor("#219E81"))
            } else {
                itemLayout.setBackgroundResource(R.drawable.map_station_guide_card_item_bg)
                if (rpcPoi.isInvalid()) {
                    nameTv.setTextColor(Color.parseColor("#FFCCCCCC"))
                } else {
                    nameTv.setTextColor(Color.parseColor("#000000"))
                }
            }
            // This is deferred until after layout, so itemLayout.width holds the real card width
            // instead of 0.
            nameTv.post(Runnable {
                val cardWidth = itemLayout.width
                // For example, a 1000px card at 3px per dp gives a 102px margin, and a 150px label
                // then caps the name at 748px.
                val margin = MapElementCommonUtil.dip2px(itemView.context, 34f)
                var tagWidth: Float
                if (rpcPoi.extend_info != null) {
                    val descLabel = rpcPoi.extend_info.descLabel
                    if (descLabel != null) {
                        // The cap is applied only while the tag is shown. With no tag, setItem
                        // restores the default maxWidth.
                        if (labelTv.visibility == View.VISIBLE) {
                            // Any exception while measuring is swallowed, which leaves the name's
                            // current maxWidth in place.
                            try {
                                tagWidth = labelTv.paint.measureText(descLabel.content)
                                nameTv.maxWidth = cardWidth - tagWidth.toInt() - margin
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            })
        }
    }

    fun setMarginBottom(marginBottom: Float) {
        // The cast requires LinearLayout params on the item layout. The margin is written into the
        // existing params object and takes effect when the row is next laid out.
        val layoutParams = itemLayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.bottomMargin = marginBottom.toInt()
    }

    /**
     * The listener goes on the inner item layout, so only taps inside it, not the margin, trigger
     * it.
     */
    fun setOnItemClickListener(onClickListener: View.OnClickListener?) {
        itemLayout.setOnClickListener(onClickListener)
    }

}
