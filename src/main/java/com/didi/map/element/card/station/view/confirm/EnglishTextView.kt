/*
 * Lays out a content string with an optional pill-shaped tag, splitting the text across two
 * TextViews when it wraps. The setters only store values, and nothing on screen changes until
 * update() runs. update() applies sizes and colors and puts the full text in the first view. It
 * then posts a Runnable that waits for layout and picks one of three arrangements: wrapped text
 * continued on the second view with the tag after it, one line with the tag beside it, or the tag
 * alone on the second row. setTagStyle styles whichever tag view was chosen.
 */
package com.didi.map.element.card.station.view.confirm

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import com.didi.map.element.draw.R
import com.didi.map.element.utils.MapElementCommonUtil
import com.sdk.address.util.setColor
import com.sdk.address.util.setStrokeColor
import com.sdk.address.util.setTColor
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.model.poi.AddressAttribute

/**
 * The layout is inflated in init, so the four child views exist before any setter or update()
 * runs. A layout missing any of the ids fails at construction on the non-null assertions.
 */
class EnglishTextView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private lateinit var tvOneLine: TextView
    private lateinit var tvTwoLine: TextView
    private lateinit var tvOneTag: TextView
    private lateinit var tvTwoTag: TextView
    /**
     * Gates both tag placement in update() and setTagStyle, which hides the given tag view when
     * this is false.
     */
    private var isTagShow = false
    private var content: SpannableString? = null
    private var contentTextColor = resources.getColor(R.color.map_station_address_text_normal)
    private var contentTextSize = resources.getDimension(R.dimen.map_station_address_text_middle)
    /**
     * Measured with tPaint in every layout decision, even when the tag is hidden, so an empty
     * string adds no width.
     */
    private var tagContent = ""
    private var tagTextColor: String? = null
    private var tagTextSize = resources.getDimension(R.dimen.map_station_address_text_tag)
    private var tagBgColor: String? = null
    private var tagStrokeColor: String? = null
    /**
     * Used only when tagStrokeColor is set. Otherwise setTagStyle draws a zero-width stroke in the
     * background color.
     */
    private var tagStrokeWidth = 0
    /**
     * Used only to measure tag text. update() sets its size to tagTextSize first, so the measured
     * width matches the rendered tag.
     */
    private val tPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Each entry colors a range given by location and length, as offsets into the full content
     * string, not into either line.
     */
    private var attrs: List<AddressAttribute>? = null

    fun setContent(content: SpannableString?) {
        this.content = content
    }

    fun setContentTextColor(contentTextColor: Int) {
        this.contentTextColor = contentTextColor
    }

    fun setContentTextSize(contentTextSize: Float) {
        this.contentTextSize = contentTextSize
    }

    fun setShowTag(isShowTag: Boolean) {
        isTagShow = isShowTag
    }

    fun setTagBgColor(tagBgColor: String?) {
        this.tagBgColor = tagBgColor
    }

    fun setTagContent(tagContent: String) {
        this.tagContent = tagContent
    }

    fun setTagStrokeColor(tagStrokeColor: String?) {
        this.tagStrokeColor = tagStrokeColor
    }

    fun setTagStrokeWidth(tagStrokeWidth: Int) {
        this.tagStrokeWidth = tagStrokeWidth
    }

    fun setTagTextColor(tagTextColor: String?) {
        this.tagTextColor = tagTextColor
    }

    fun setTagTextSize(tagTextSize: Float) {
        this.tagTextSize = tagTextSize
    }

    fun setTextAttribute(attrs: List<AddressAttribute>?) {
        this.attrs = attrs
    }

    /**
     * Call this after all setters. Each call re-applies the styles and re-runs the whole placement
     * decision.
     */
    fun update() {
        tPaint.textSize = tagTextSize
        tvOneLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize)
        tvTwoLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize)
        tvOneTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize)
        tvTwoTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize)
        tvOneLine.setTextColor(contentTextColor)
        tvTwoLine.setTextColor(contentTextColor)
        // The whole content goes into the first view, and how that view wraps decides which branch
        // the posted Runnable takes.
        tvOneLine.setText(content)
        // Posting defers the measurement until after layout, when lineCount, getLineWidth and
        // measuredWidth are valid. If layout is still null, the Runnable exits and the previous
        // arrangement stays.
        tvOneLine.post(Runnable {
            if (tvOneLine.layout == null) {
                return@Runnable
            }
            val tagMaxWidth: Int
            if (tvOneLine.lineCount > 1) {
                // When the tag is shown, the second line is narrowed by the tag width plus 8dp so the tag fits beside it.
                // For example, a 600px view with a 100px tag at 3px per dp gives a 476px cap.
                tagMaxWidth = if (isTagShow) measuredWidth - tPaint.measureText(tagContent)
                    .toInt() - MapElementCommonUtil.dip2px(
                    context, 8f
                ) else measuredWidth
                tvTwoLine.maxWidth = tagMaxWidth
                // This is the offset of the first character that wrapped, and everything from here
                // to the end is copied into the second view. For example, "Terminal 2 North Gate"
                // wrapping after "Terminal 2 " gives 11.
                val lineStart = tvOneLine.layout.getLineStart(1)
                if (attrs != null) {
                    val string = SpannableString(content
                        ?.let { it.subSequence(lineStart, it.length).toString() })
                    // Attributes ending before lineStart are skipped. Others shift left by
                    // lineStart, and a start before the cut is clamped to 0. For example,
                    // lineStart 10 with location 8 and length 5 colors offsets 0 until 3 of the
                    // second line.
                    for (info in attrs!!) {
                        if (!TextUtils.isEmpty(info.color)) {
                            if (lineStart <= info.location + info.length) {
                                try {
                                    string.setSpan(
                                        ForegroundColorSpan(
                                            Color.parseColor(info.color)
                                        ),
                                        (info.location - lineStart).coerceAtLeast(0),
                                        info.location - lineStart + info.length,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                } catch (e: Exception) {
                                    // A color string that fails to parse, or a span that throws,
                                    // is logged, and only that attribute is dropped. The rest
                                    // still apply.
                                    PoiBaseBamaiLog.info(
                                        "PoiSelectAddressAdapter",
                                        "address.extend_info.displayName_attribute color Error, color: " + info.color
                                    )
                                }
                            }
                        }
                    }
                    tvTwoLine.setText(string)
                } else {
                    tvTwoLine.setText(
                        content?.let { it.subSequence(lineStart, it.length).toString() }
                    )
                }
                // The first-row tag is hidden because in this arrangement the tag follows the
                // second line.
                tvTwoLine.visibility = VISIBLE
                tvOneTag.visibility = GONE
                setTagStyle(tvTwoTag)
                // The 4dp right padding keeps the second line's text off the tag beside it.
                tvTwoLine.setPadding(
                    0, 0, MapElementCommonUtil.dip2px(
                        context, 4f
                    ), 0
                )
            } else {
                //仅一行
                if (tvOneLine.layout.getLineWidth(0) + tPaint.measureText(tagContent)
                        .toInt() + MapElementCommonUtil.dip2px(context, 8f) > measuredWidth && isTagShow
                ) {
                    //tag另起一行
                    tvOneTag.visibility = GONE
                    // The tag moves to the second row because text, tag and 8dp margin together
                    // exceed measuredWidth.
                    setTagStyle(tvTwoTag)
                    // A max width of 0 keeps the second view from taking horizontal room.
                    // INVISIBLE, unlike GONE, still takes part in layout, so the row is kept.
                    tvTwoLine.maxWidth = 0
                    tvTwoLine.visibility = INVISIBLE
                    tvTwoLine.setPadding(0, 0, 0, 0)
                } else {
                    //一行显示
                    tvTwoLine.visibility = GONE
                    // For example, a 300px line, a 100px tag and a 24px margin total 424px, which
                    // fits a 500px view, so the tag sits beside the text.
                    setTagStyle(tvOneTag)
                    tvTwoTag.visibility = GONE
                    tvOneLine.setPadding(
                        0, 0, MapElementCommonUtil.dip2px(
                            context, 4f
                        ), 0
                    )
                }
            }
        })
    }

    /**
     * Mutating the background first keeps color changes from spreading to other views sharing its
     * drawable state. The cast requires the tag background to be a GradientDrawable. Colors are
     * strings passed to the address util extensions.
     */
    private fun setTagStyle(tagTV: TextView) {
        if (!isTagShow) {
            tagTV.visibility = GONE
            return
        }
        val gradientDrawable = tagTV.background.mutate() as GradientDrawable
        if (tagBgColor != null) {
            gradientDrawable.setColor(tagBgColor!!)
        }
        if (tagStrokeColor != null) {
            gradientDrawable.setStrokeColor(tagStrokeWidth, tagStrokeColor!!)
        } else {
            if (tagBgColor != null) {
                gradientDrawable.setStrokeColor(0, tagBgColor!!)
            }
        }
        val color2 = tagTextColor
        if (color2 != null) {
            tagTV.setTColor(color2)
        }
        tagTV.text = tagContent
        tagTV.background = gradientDrawable
        tagTV.visibility = VISIBLE
    }

    init {
        val view = inflate(context, R.layout.mapelement_view_english_text, this)
        tvOneLine = view.findViewById<TextView>(R.id.tv_one_line)!!
        tvTwoLine = view.findViewById<TextView>(R.id.tv_two_line)!!
        tvOneTag = view.findViewById<TextView>(R.id.tv_one_tag)!!
        tvTwoTag = view.findViewById<TextView>(R.id.tv_two_tag)!!
    }
}
