/*
 * Shows a tips bar built from a TipsBarInfo: text with per-range color and bold spans, an optional
 * top-rounded background, and an optional bordered right button. setInfo is the entry point: it
 * sets the line limit from lang, then calls updateTipsBar, then updateRightButton, then sizes the
 * container. The order matters because updateTipsBar sets isClickable, and setInfo reads it to
 * pick the container height and decide whether to attach the button listener. Every server color
 * goes through normalizeColor before Color.parseColor.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.sdk.address.R
import com.sdk.poibase.model.recsug.TipsBarInfo

class SearchAddressTopTipView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {
    /**
     * Border width in dp, turned into pixels by dip2px when the button background is built.
     */
    private val strokeWidth = 0.5f
    private val cornerRadius = 8f

    init {
        initView()
    }

    /**
     * Shows tv_click only when bean and its content are non-null, otherwise hides it; a non-zero
     * font_type turns on fake bold.
     */
    fun updateRightButton(bean: TipsBarInfo.RightButton?) {
        if (bean != null && bean.content != null) {
            findViewById<TextView>(R.id.tv_click)!!.paint.isFakeBoldText = bean.font_type != 0
            bean.borderColor?.let {
                val view = findViewById<TextView>(R.id.tv_click)!!
                val gradientDrawable = GradientDrawable()
                // The border color is normalized first, so "#FF0000" is kept as is and "red"
                // becomes "#ffffff".
                gradientDrawable.setStroke(CommonPoiSelectUtil.dip2px(context, strokeWidth), Color.parseColor(normalizeColor(it)))
                gradientDrawable.cornerRadius =
                    CommonPoiSelectUtil.dip2px(context, cornerRadius).toFloat()
                view.background = gradientDrawable
            }
            // The 8dp horizontal padding is applied whether or not a border was set.
            findViewById<TextView>(R.id.tv_click)!!.setPadding(
                CommonPoiSelectUtil.dip2px(context, 8f),
                0,
                CommonPoiSelectUtil.dip2px(context, 8f),
                0
            )
            bean.content?.let {
                findViewById<TextView>(R.id.tv_click)!!.text = it
            }
            bean.contentColor?.let {
                findViewById<TextView>(R.id.tv_click)!!.setTextColor(Color.parseColor(normalizeColor(it)))
            }
            findViewById<TextView>(R.id.tv_click)!!.visibility = View.VISIBLE

        } else {
            findViewById<TextView>(R.id.tv_click)!!.visibility = View.GONE

        }
    }

    /**
     * A null content hides the whole view; this method hides the view but never makes it visible
     * again.
     */
    fun updateTipsBar(tipsBarInfo: TipsBarInfo) {
        if (tipsBarInfo.content != null) {
            tipsBarInfo.contentColor?.let {
                findViewById<TextView>(R.id.tv_tips)!!.setTextColor(Color.parseColor(normalizeColor(it)))
            }

            // Each attribute colors a range of the text and may make it bold
            val keyWord = tipsBarInfo.content
            val styledText = SpannableString(keyWord)

            tipsBarInfo.tips_attribute?.forEach {
                val color = Color.parseColor(normalizeColor(it.color))
                // The span end is exclusive, so location 2 with length 3 colors characters 2 to 4;
                // if the range runs past the end of content, setSpan throws.
                styledText.setSpan(
                    ForegroundColorSpan(color),
                    it.location,
                    it.location + it.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // A BOLD or NORMAL StyleSpan is always added over the same range as the color.
                val fontType = if (it.font_type != 0) Typeface.BOLD else Typeface.NORMAL
                styledText.setSpan(
                    StyleSpan(fontType),
                    it.location,
                    it.location + it.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            findViewById<TextView>(R.id.tv_tips)!!.setText(styledText)

            tipsBarInfo.background_color?.let {
                val drawable= GradientDrawable()
                drawable.setColor(Color.parseColor(normalizeColor(it)))
                drawable.shape= GradientDrawable.RECTANGLE
                // cornerRadii holds x/y pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the top corners get the 10dp radius and the bottom stays
                // square.
                drawable.cornerRadii = floatArrayOf(CommonPoiSelectUtil.dip2px(context, 10f).toFloat(), CommonPoiSelectUtil.dip2px(context, 10f).toFloat(), CommonPoiSelectUtil.dip2px(context, 10f).toFloat(), CommonPoiSelectUtil.dip2px(context, 10f).toFloat(), 0f, 0f, 0f, 0f)
                findViewById<ConstraintLayout>(R.id.tips_container)!!.setBackgroundDrawable(drawable)
            }

            // Only the exact string "1" makes the bar clickable; null or any other value clears
            // it, and setInfo reads this afterwards.
            isClickable=TextUtils.equals("1", tipsBarInfo.clickable)
        } else {
            visibility=GONE
        }
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.search_address_top_tips_view, this)
    }

    /**
     * Checks only the "#" prefix and the length (7 for #RRGGBB, 9 for #AARRGGBB), so "#zzzzzz"
     * passes through and Color.parseColor throws IllegalArgumentException on it.
     */
    private fun normalizeColor(color: String): String {
        if (!color.startsWith("#")) {
            return "#ffffff"
        }
        if (color.length == 7 || color.length == 9) {
            return color;
        }
        return "#ffffff"
    }

    /**
     * trackListener is told whether the bar is clickable, and only when the view ends up visible;
     * onClickListener goes to the right button only.
     */
    fun setInfo(tipsBarInfo: TipsBarInfo?, lang: String?, trackListener: (Boolean) -> Unit, onClickListener: OnClickListener? = null) {
        var isAr = TextUtils.equals(lang, "en-US")
        // Two lines are allowed only when lang equals "en-US"; every other value, including null,
        // gets one line.
        findViewById<TextView>(R.id.tv_tips)!!.maxLines = if (isAr) 2 else 1

        if (tipsBarInfo != null) {
            updateTipsBar(tipsBarInfo)
            updateRightButton(tipsBarInfo.right_button)
        } else {
           visibility=GONE
        }

        // With a null tipsBarInfo, updateTipsBar is skipped, so isClickable keeps whatever value
        // the view had before.
        if (isClickable) {
            findViewById<TextView>(R.id.tv_click)!!.setOnClickListener(onClickListener)
            if (isAr) {
                // The line count is only known after layout, so the container height is set afterwards
                findViewById<TextView>(R.id.tv_tips)!!.post {
                    // Clickable bars are 57dp tall for multi-line text and 50dp otherwise.
                    if (findViewById<TextView>(R.id.tv_tips)!!.lineCount > 1) {
                        findViewById<ConstraintLayout>(R.id.tips_container)!!.layoutParams.height =
                            CommonPoiSelectUtil.dip2px(context, 57f)
                        findViewById<ConstraintLayout>(R.id.tips_container)!!.requestLayout()
                    } else {
                        findViewById<ConstraintLayout>(R.id.tips_container)!!.layoutParams.height =
                            CommonPoiSelectUtil.dip2px(context, 50f)
                        findViewById<ConstraintLayout>(R.id.tips_container)!!.requestLayout()
                    }
                }
            } else {
                findViewById<ConstraintLayout>(R.id.tips_container)!!.layoutParams.height =
                    CommonPoiSelectUtil.dip2px(context, 50f)
                findViewById<ConstraintLayout>(R.id.tips_container)!!.requestLayout()
            }
        } else {
            if (isAr) {
                findViewById<TextView>(R.id.tv_tips)!!.post {
                    // Non-clickable bars are 57dp for multi-line text and 40dp otherwise.
                    if (findViewById<TextView>(R.id.tv_tips)!!.lineCount > 1) {
                        findViewById<ConstraintLayout>(R.id.tips_container)!!.layoutParams.height =
                            CommonPoiSelectUtil.dip2px(context, 57f)
                        findViewById<ConstraintLayout>(R.id.tips_container)!!.requestLayout()
                    } else {
                        findViewById<ConstraintLayout>(R.id.tips_container)!!.layoutParams.height =
                            CommonPoiSelectUtil.dip2px(context, 40f)
                        findViewById<ConstraintLayout>(R.id.tips_container)!!.requestLayout()
                    }
                }
            } else {
                findViewById<ConstraintLayout>(R.id.tips_container)!!.layoutParams.height =
                    CommonPoiSelectUtil.dip2px(context, 40f)
                findViewById<ConstraintLayout>(R.id.tips_container)!!.requestLayout()
            }
        }

        // When tipsBarInfo was null or content was empty, the view is GONE and nothing is tracked.
        if (visibility == VISIBLE) {
            trackListener(isClickable)
        }
    }
}
