/*
 * Fills a horizontal row with tag chips built from RpcPoiBaseInfoTag entries and stops at the
 * first chip that would overflow the row's width. addTags posts its work so that width is read
 * after layout. Each tag inflates its own chip and takes text, fill and border colors parsed from
 * strings. A chip is added only while the summed estimated widths still fit, and clearTags removes
 * every chip.
 */
package com.sdk.address.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.sdk.address.R
import com.sdk.address.util.PoiSelectUtils
import com.sdk.poibase.model.RpcPoiBaseInfoTag

class TagLinearLayout : LinearLayout {

    companion object {
        const val TAG = "TagLinearLayout"
    }

    constructor(context: Context?): super(context)
    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    fun clearTags() {
        this.removeAllViews()
    }

    /**
     * Existing children are kept, and the width sum starts at zero on each call.
     */
    fun addTags(tagList: ArrayList<RpcPoiBaseInfoTag>) {
        post {
            var generate = 0
            val maxWidth = width
            for (i in tagList.indices) {
                val inflate = LayoutInflater.from(context).inflate(
                    R.layout.poi_one_address_tag,
                    null,
                    false)
                val relativeLayout = inflate as LinearLayout
                val tagTV = relativeLayout.findViewById<TextView>(R.id.tag_text)!!
                tagTV.text = tagList[i].name
                // Each color is parsed in its own try, so a string that Color.parseColor rejects
                // is logged and only that part of the chip keeps its inflated look.
                try {
                    if (!TextUtils.isEmpty(tagList[i].contentColor))
                        tagTV.setTextColor(Color.parseColor(tagList[i].contentColor))
                } catch (e: Exception) {
                    PoiSelectUtils.logDebug(TransitLinearLayout.TAG, "contentColor is unValid... ${tagList[i].contentColor}")
                }

                val bgDrawable: GradientDrawable = tagTV.background.mutate() as GradientDrawable
                //设置填充
                try {
                    if (!TextUtils.isEmpty(tagList[i].backgroundColor))
                        bgDrawable.setColor(Color.parseColor(tagList[i].backgroundColor))
                } catch (e: Exception) {
                    PoiSelectUtils.logDebug(TransitLinearLayout.TAG, "backgroundColor is unValid... ${tagList[i].backgroundColor}")
                }

                //设置边框宽度和颜色
                try {
                    if (!TextUtils.isEmpty(tagList[i].borderColor))
                        // GradientDrawable.setStroke takes its width in pixels, so the border is
                        // 1px wide.
                        bgDrawable.setStroke(1, Color.parseColor(tagList[i].borderColor))
                } catch (e: Exception) {
                    PoiSelectUtils.logDebug(TransitLinearLayout.TAG, "borderColor is unValid... ${tagList[i].borderColor}")
                }
                // Tags with no name are styled but never measured or added.
                if (TextUtils.isEmpty(tagList[i].name)) continue

                // The estimated chip width is text width plus horizontal padding plus the dp2px
                // value of 4. Example: with 100px text, 20px padding and 8px spacing each tag adds
                // 128, so in a 300px row the third tag brings the sum to 384 and ends the loop
                // with two tags shown.
                generate += (tagTV.paint.measureText(tagList[i].name) + tagTV.paddingLeft + tagTV.paddingRight
                        + PoiSelectUtils.dp2px(context, 4f)).toInt()    //计算粗略宽度，包含间距

                // Returning here drops this tag and every later one, even a shorter one that might
                // fit.
                if (generate > maxWidth) {  //超出范围，不画
                    return@post
                }

                addView(relativeLayout) //完全符合条件，画
            }
        }
    }
}
