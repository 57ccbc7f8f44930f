/*
 * Binds one search-result address row in a RecyclerView, choosing an English layout or a normal
 * layout from the language code. setItem reads the address's rpcPoi and fills either the
 * EnglishTextView (content, optional tag, colors) or the name, label and description views. It
 * then applies the selected or normal background and text color from cardStyle. In the normal
 * layout, a posted callback runs after layout and narrows the name's max width by the measured tag
 * text width. Bottom margin and click handling are set separately, on the item layout.
 */
package com.sdk.address.address.confirm.search.card

import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.setColor
import com.sdk.address.util.setStrokeColor
import com.sdk.address.util.setTColor
import com.sdk.address.widget.EnglishTextView

/**
 * The row is inflated with attachToRoot false, as RecyclerView requires.
 */
class SearchItemViewHolder(parent: ViewGroup, searchCardStyle: SearchCardStyle) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_guidecard_address_item, parent, false)) {
    /**
     * Mutable so a new style can be assigned later; setItem reads it on each bind, so a change
     * affects later binds only.
     */
    var cardStyle: SearchCardStyle = searchCardStyle
    
    // 普通布局
    private val nameView: TextView = itemView.findViewById<TextView>(R.id.search_item_name)!!
    private val labelView: TextView = itemView.findViewById<TextView>(R.id.search_item_label)!!
    // 英文
    private val englishView: EnglishTextView = itemView.findViewById<EnglishTextView>(R.id.en_tv)!!
    /**
     * Shows the tag's bottom_text; it is hidden when there is no tag or the text is empty.
     */
    private val descView: TextView = itemView.findViewById<TextView>(R.id.search_item_desc)!!
    
    /**
     * setItem toggles normalLayout and englishView opposite each other, so one of them is visible
     * per bind.
     */
    private val normalLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.search_item_normal_layout)!!
    private val itemLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.search_item_layout)!!
    /**
     * Captured once from the inflated layout; it is restored on untagged rows, undoing a narrower
     * width set by the posted callback of an earlier bind of this recycled holder.
     */
    private val nameDefaultMaxWidth = nameView.maxWidth

    /**
     * A null poiAddress or rpcPoi returns early and leaves the row showing its previous bind; only
     * the exact string "en-US" selects the English layout, and any other value, null included,
     * selects the normal one.
     */
    fun setItem(poiAddress: PoiAddress?, lang: String?) {
        if(poiAddress == null) {
            return
        }

        val rpcPoi = poiAddress.rpcPoi ?: return

        if(TextUtils.equals(lang, "en-US")) {
            // 隐藏普通布局
            englishView.visibility = View.VISIBLE
            normalLayout.visibility = View.GONE
            
            // 英文实现
            englishView.setContentTextSize(itemView.resources.getDimensionPixelOffset(R.dimen.poi_one_address_text_normal).toFloat())
            // This color is overwritten below by the selection state.
            englishView.setContentTextColor(cardStyle.itemContentNormalColor)

            englishView.setContent(SpannableString(rpcPoi.base_info.displayname ?: ""))

            if(rpcPoi.extend_info?.recTag != null) {
                englishView.setShowTag(true)
                englishView.setTagContent(rpcPoi.extend_info.recTag.name)
                englishView.setTagTextSize(itemView.resources.getDimensionPixelSize(R.dimen.poi_one_address_text_tag).toFloat())
                englishView.setTagTextColor(rpcPoi.extend_info.recTag.contentColor)
                englishView.setTagStrokeColor(rpcPoi.extend_info.recTag.borderColor)
                // borderWidth is truncated toward zero, e.g. 1.7 becomes 1.
                englishView.setTagStrokeWidth(rpcPoi.extend_info.recTag.borderWidth.toInt())
                englishView.setTagBgColor(rpcPoi.extend_info.recTag.backgroundColor)
            } else {
                // Hiding explicitly matters because the holder may be recycled from a tagged row.
                englishView.setShowTag(false)
            }

            if(poiAddress.isSelected) {
                itemLayout.setBackgroundResource(cardStyle.itemBgSelectedRes)
                englishView.setContentTextColor(cardStyle.itemContentSelectedColor)
            } else {
                itemLayout.setBackgroundResource(cardStyle.itemBgNormalRes)
                englishView.setContentTextColor(cardStyle.itemContentNormalColor)
            }

            // Called last, so the English view renders with all of the content, tag and color
            // settings above.
            englishView.updateTextViews()
        } else {
            // 隐藏英文布局
            englishView.visibility = View.GONE
            normalLayout.visibility = View.VISIBLE

            // A null display name clears the text on a recycled row.
            nameView.text = rpcPoi.base_info.displayname ?: ""
            
            if(rpcPoi.extend_info?.recTag != null) {
                labelView.visibility = View.VISIBLE
                labelView.text = rpcPoi.extend_info.recTag.name
                labelView.setTColor(rpcPoi.extend_info.recTag.contentColor)
                // mutate() gives this label its own drawable state, so tinting one row's tag
                // leaves other labels using the same resource untouched; the cast throws if the
                // background is not a GradientDrawable.
                val gd = labelView.background.mutate() as GradientDrawable
                gd.setColor(rpcPoi.extend_info.recTag.backgroundColor)
                // This helper takes the stroke width first, then the color.
                gd.setStrokeColor(rpcPoi.extend_info.recTag.borderWidth.toInt(), rpcPoi.extend_info.recTag.borderColor)
                labelView.background = gd

                if(TextUtils.isEmpty(rpcPoi.extend_info.recTag.bottom_text)) {
                    descView.visibility = View.GONE
                } else {
                    descView.visibility = View.VISIBLE
                    descView.text = rpcPoi.extend_info.recTag.bottom_text
                }

                // The color is applied even when descView is hidden.
                descView.setTColor(rpcPoi.extend_info.recTag.bottom_text_color)
            } else {
                labelView.visibility = View.GONE
                descView.visibility = View.GONE
                nameView.maxWidth = nameDefaultMaxWidth
            }

            // Selection is applied after the tag handling and decides both the row background and
            // the name color.
            if(poiAddress.isSelected) {
                itemLayout.setBackgroundResource(cardStyle.itemBgSelectedRes)
                nameView.setTextColor(cardStyle.itemContentSelectedColor)
            } else {
                itemLayout.setBackgroundResource(cardStyle.itemBgNormalRes)
                nameView.setTextColor(cardStyle.itemContentNormalColor)
            }

            // Posting defers the work until after layout, so itemLayout.width holds the measured
            // width rather than 0 on a fresh view.
            nameView.post {
                val totalWidth = itemLayout.width

                // 名称最大宽度 = 条目宽度 - 标签宽度 - 边距
                val paddingInDp = PoiSelectUtils.dp2px(itemView.context, 34f)
                // Example: totalWidth 1000, tag text measuring 120.4 px (toInt gives 120) and
                // paddingInDp 68 give maxWidth = 1000 - 120 - 68 = 812.
                val maxWidthForContainerContent = totalWidth

                rpcPoi.extend_info?.recTag?.let { recTag ->
                    val textViewToMeasure = if (labelView.visibility == View.VISIBLE) labelView else null

                    textViewToMeasure?.let { tv ->
                        try {
                            // Measuring with the label's own paint uses its font size and
                            // typeface.
                            val textWidth = tv.paint.measureText(recTag.name)
                            // Only set when a visible tag exists; rows without a tag get the
                            // default maxWidth back in setItem.
                            nameView.maxWidth = maxWidthForContainerContent - textWidth.toInt() - paddingInDp
                        } catch (e: Exception) {

                        }
                    }
                }
            }
        }
    }

    /**
     * The cast requires itemLayout's parent to be a LinearLayout; fractions are truncated (12.9
     * becomes 12), and no requestLayout is issued here, so the change shows at the next layout
     * pass.
     */
    fun  setMarginBottom(marginBottom: Float) {
        val layoutParams = itemLayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.bottomMargin = marginBottom.toInt()
    }

    /**
     * The listener goes on itemLayout, not on itemView; passing null clears it.
     */
    fun setOnItemClickListener(onClickListener: View.OnClickListener?) {
        itemLayout.setOnClickListener(onClickListener)
    }
}
