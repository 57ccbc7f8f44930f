/*
 * Builds a row of transit chips from ContentAndColor entries, adding them left to right until the
 * estimated total width would pass the row's width. addTransits posts its work so it runs once
 * width is known. Each entry inflates its own chip, whose name text, transit_layout background and
 * under_line bar get colors parsed from strings. clearTransits removes all chips, and a new
 * addTransits call appends to the chips already there.
 */
package com.sdk.address.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sdk.address.R
import com.sdk.address.util.PoiSelectUtils
import com.sdk.poibase.model.ContentAndColor

class TransitLinearLayout : LinearLayout {

    companion object {
        const val TAG = "TransitLinearLayout"
    }

    constructor(context: Context?): super(context)
    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    fun clearTransits() {
        this.removeAllViews()
    }

    /**
     * The list is read when the posted block runs, so changes made to it before then are included.
     */
    fun addTransits(transitList: ArrayList<ContentAndColor>) {
        post {
            var generate = 0
            val maxWidth = width
            for (i in transitList.indices) {
                val inflate = LayoutInflater.from(context).inflate(
                    R.layout.poi_one_address_transit,
                    null,
                    false)
                // The inflated root must be a RelativeLayout holding transit_name, transit_layout
                // and under_line; the cast and the !! calls throw otherwise.
                val relativeLayout = inflate as RelativeLayout
                val transitNameTV = relativeLayout.findViewById<TextView>(R.id.transit_name)!!
                val transitLayout = relativeLayout.findViewById<RelativeLayout>(R.id.transit_layout)!!
                val underLineView = relativeLayout.findViewById<View>(R.id.under_line)!!
                transitNameTV.text = transitList[i].content
                // Each color is parsed in its own try, so one bad string is logged under TAG and
                // affects only that part of the chip.
                try {
                    if (!TextUtils.isEmpty(transitList[i].contentColor))
                        transitNameTV.setTextColor(Color.parseColor(transitList[i].contentColor))
                } catch (e: Exception) {
                    PoiSelectUtils.logDebug(TAG, "contentColor is unValid... ${transitList[i].contentColor}")
                }

                // mutate() gives this chip its own drawable state, so coloring one chip does not
                // recolor others built from the same layout.
                val bgDrawable: GradientDrawable = transitLayout.background.mutate() as GradientDrawable
                //设置填充
                try {
                    if (!TextUtils.isEmpty(transitList[i].backgroundColor))
                        bgDrawable.setColor(Color.parseColor(transitList[i].backgroundColor))
                } catch (e: Exception) {
                    PoiSelectUtils.logDebug(TAG, "backgroundColor is unValid... ${transitList[i].backgroundColor}")
                }

                //设置边框宽度和颜色
                try {
                    if (!TextUtils.isEmpty(transitList[i].borderColor))
                        // GradientDrawable.setStroke takes its width in pixels, so the border is
                        // 1px wide.
                        bgDrawable.setStroke(1, Color.parseColor(transitList[i].borderColor))
                } catch (e: Exception) {
                    PoiSelectUtils.logDebug(TAG, "borderColor is unValid... ${transitList[i].borderColor}")
                }

                //设置下划线颜色
                try {
                    // The underline background is mutated and cast only when a color is given, so
                    // an empty underLineColor leaves that view untouched.
                    if (!TextUtils.isEmpty(transitList[i].underLineColor))
                    {
                        val linerDrawable: GradientDrawable = underLineView.background.mutate() as GradientDrawable
                        linerDrawable.setColor(Color.parseColor(transitList[i].underLineColor))
                    }
                } catch (e: Exception) {
                    PoiSelectUtils.logDebug(TAG, "underLineColor is unValid... ${transitList[i].underLineColor}")
                }

                // An entry with empty content is styled but skipped before measuring, so it takes
                // no width and is never added.
                if (TextUtils.isEmpty(transitList[i].content)) continue

                // The estimate is text width plus horizontal padding plus the dp2px value of 4 for
                // spacing. Example: in a 150px row, chips with 60px text, 10px padding and 8px
                // spacing each add 78, so the second chip brings the sum to 156 and only one chip
                // shows.
                generate += (transitNameTV.paint.measureText(transitList[i].content) + transitNameTV.paddingLeft + transitNameTV.paddingRight
                        + PoiSelectUtils.dp2px(context, 4f)).toInt()    //计算粗略宽度，包含间距

                // Stopping ends the whole loop, so later entries are not tried even if they are
                // narrower.
                if (generate > maxWidth) {  //超出范围，不画
                    return@post
                }

                // The chip was inflated without a parent, so it has no layout params and
                // LinearLayout's defaults apply.
                addView(relativeLayout) //完全符合条件，画
            }
        }
    }
}
