/*
 * Binds one sub-POI row of the departure guide card from a PoiAddress. For the language tag en-US
 * it draws the name and tag in one EnglishTextView. For any other tag it uses a plain name
 * TextView plus a separate capsule label whose GradientDrawable background is recolored. In both
 * paths the selected state swaps the row background and the name color. On the plain path, after
 * layout, the name's max width is capped so the name and the visible label fit in the row. The
 * other two methods set the row container's bottom margin and its click handling.
 */
package com.sdk.address.address.confirm.departure.card.noamal

import android.graphics.Color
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
import com.sdk.address.address.confirm.search.card.PoiAddress
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.setColor
import com.sdk.address.util.setStrokeColor
import com.sdk.address.util.setTColor
import com.sdk.address.widget.EnglishTextView

class DepartureItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.departure_guide_card_address_item, parent, false)
) {
    /**
     * All four views are non-null asserted, so the inflated layout must contain every id.
     */
    private val name: TextView = itemView.findViewById<TextView>(R.id.search_item_name)!!
    private val label: TextView = itemView.findViewById<TextView>(R.id.search_item_label)!!
    private val englishText: EnglishTextView = itemView.findViewById<EnglishTextView>(R.id.en_tv)!!
    private val layout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.search_item_layout)!!
    /**
     * Read once at construction from the inflated XML, before any cap is applied, so it can be
     * restored when a row has no label.
     */
    private val nameDefaultMaxWidth = name.maxWidth

    fun setItem(poiAddress: PoiAddress?, lang: String?) {
        poiAddress?.rpcPoi?.let { poi ->
            if (TextUtils.equals(lang, "en-US")) {
                englishText.visibility = View.VISIBLE
                name.visibility = View.GONE
                label.visibility = View.GONE

                // 英文文本样式设置
                englishText.setContentTextSize(itemView.resources.getDimensionPixelOffset(R.dimen.poi_one_address_text_normal).toFloat())
                // This black color is the default; the selection check below overrides it.
                englishText.setContentTextColor(Color.parseColor("#000000"))
                // A null displayname clears the content.
                englishText.setContent(SpannableString(poi.base_info.displayname ?: ""))

                // 标签处理
                if (poi.extend_info?.descLabel != null) {
                    englishText.setShowTag(true)
                    englishText.setTagContent(poi.extend_info.descLabel.content)
                    englishText.setTagTextSize(itemView.resources.getDimensionPixelSize(R.dimen.poi_one_address_text_tag).toFloat())
                    englishText.setTagTextColor(poi.extend_info.descLabel.contentColor)
                    englishText.setTagStrokeColor(poi.extend_info.descLabel.borderColor)
                    // The border width is truncated to an integer, so 1.8 becomes 1.
                    englishText.setTagStrokeWidth(poi.extend_info.descLabel.borderWidth.toInt())
                    englishText.setTagBgColor(poi.extend_info.descLabel.backgroundColor)
                } else {
                    englishText.setShowTag(false)
                }

                // 选中状态处理
                if (poiAddress.isSelected) {
                    layout.setBackgroundResource(R.drawable.departure_point_guidecard_subpoi_item_selected_bg)
                    englishText.setContentTextColor(Color.parseColor("#219E81"))
                } else {
                    layout.setBackgroundResource(R.drawable.departure_guide_card_item_bg)
                    englishText.setContentTextColor(Color.parseColor("#000000"))
                }

                // 更新文本显示
                englishText.updateTextViews()

            } else {
                englishText.visibility = View.GONE
                name.visibility = View.VISIBLE

                // 常规文本处理
                name.text = poi.base_info.displayname ?: ""

                // 标签样式设置
                if (poi.extend_info?.descLabel != null) {
                    label.visibility = View.VISIBLE
                    label.text = poi.extend_info.descLabel.content
                    label.setTColor(poi.extend_info.descLabel.contentColor)
                    // The label background must be a GradientDrawable or the cast throws. mutate()
                    // keeps the color changes from reaching other views that share the same
                    // drawable resource.
                    val drawable = label.background.mutate() as GradientDrawable
                    drawable.setColor(poi.extend_info.descLabel.backgroundColor)
                    drawable.setStrokeColor(poi.extend_info.descLabel.borderWidth.toInt(), poi.extend_info.descLabel.borderColor)
                    label.background = drawable
                } else {
                    label.visibility = View.GONE
                    // This undoes a cap left by an earlier bind of this recycled holder that had a
                    // label.
                    name.maxWidth = nameDefaultMaxWidth
                }

                // 选中状态
                if (poiAddress.isSelected) {
                    layout.setBackgroundResource(R.drawable.departure_point_guidecard_subpoi_item_selected_bg)
                    name.setTextColor(Color.parseColor("#219E81"))
                } else {
                    layout.setBackgroundResource(R.drawable.departure_guide_card_item_bg)
                    name.setTextColor(Color.parseColor("#000000"))
                }

                // 适配最大宽度
                name.post {
                    val fullWidth = layout.width
                    val padding = PoiSelectUtils.dp2px(itemView.context, 34f)
                    // The cap applies only while the label is visible. Without a label, setItem
                    // restores the default max width.
                    poi.extend_info?.descLabel?.takeIf { label.visibility == View.VISIBLE }?.let {
                        try {
                            val capsuleWidth = label.paint.measureText(it.content)
                            // Example: with a 600 px row, a label measuring 120 px and 34 dp
                            // converted to 68 px, the max width becomes 600 - 120 - 68 = 412 px.
                            name.setMaxWidth(fullWidth - capsuleWidth.toInt() - padding)
                        } catch (e: Exception) {
                            // 测量失败时忽略
                        }
                    }
                }
            }
        }
    }

    fun setMarginBottom(marginBottom: Float) {
        // The cast requires the row's parent to be a LinearLayout. The margin is truncated by
        // toInt, so 12.7 becomes 12.
        val params = layout.layoutParams as LinearLayout.LayoutParams
        params.bottomMargin = marginBottom.toInt()
    }

    fun setOnItemClickListener(onClickListener: View.OnClickListener?) {
        // The listener is attached to the whole row container, not to the name or label text.
        layout.setOnClickListener(onClickListener)
    }
}
