/*
 * Shows an address string with an optional tag, moving the wrapped part of the text and the tag
 * onto a second row when the first row runs out of space. The setters only store state.
 * updateTextViews applies that state to the four inflated TextViews and posts a pass. Once the
 * first row has a layout, that pass chooses one-row or two-row placement from measured widths.
 * setTagStyle then styles the tag's background drawable and text on whichever row gets the tag.
 */
package com.sdk.address.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.sdk.address.R
import com.sdk.address.util.setColor
import com.sdk.address.util.setStrokeColor
import com.sdk.address.util.setTColor
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.model.poi.AddressAttribute

class EnglishTextView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Used only to measure tagContent at tagTextSize, so the tag's width can be compared with this
     * view's measuredWidth without waiting for the tag TextView's own layout.
     */
    private val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)

    /**
     * Color ranges over the full content, each given by location and length in characters; they
     * are applied again to the second row, whose text loses the original spans.
     */
    private var textAttributes: List<AddressAttribute>? = null

    private var content: SpannableString? = null

    private var contentTextColor: Int = resources.getColor(R.color.poi_one_address_text_normal)

    private var contentTextSize = resources.getDimension(R.dimen.poi_one_address_text_middle)

    /**
     * Tag colors are kept as strings and passed to the setColor, setStrokeColor and setTColor
     * helpers; a null skips that step.
     */
    private var tagTextColor: String? = null

    private var tagBgColor: String? = null

    private var tagStrokeColor: String? = null

    /**
     * Used only when tagStrokeColor is set; otherwise the fill color is passed as the stroke with
     * width 0.
     */
    private var tagStrokeWidth: Int = 0

    private var tagContent: String = ""

    private var tagTextSize: Float = resources.getDimension(R.dimen.poi_one_address_text_tag)

    private var showTag: Boolean = false

    init {
        // updateTextViews looks up tv_one_line, tv_two_line, tv_one_tag and tv_two_tag in this
        // inflated layout, and the !! throws if any is missing.
        View.inflate(context, R.layout.view_english_text, this)
    }

    private fun setTagStyle(tagTV: TextView) {
        // With showTag off the tag is hidden and none of its colors or text are touched.
        if (!showTag) {
            tagTV.visibility = View.GONE
            return
        }
        // mutate() keeps this color change out of the drawable state shared with other views; the
        // background must be a GradientDrawable or the cast throws.
        val drawable = tagTV.background.mutate() as GradientDrawable
        tagBgColor?.let { drawable.setColor(it) }
        val strokeColor = tagStrokeColor
        if (strokeColor != null) {
            drawable.setStrokeColor(tagStrokeWidth, strokeColor)
        } else {
            tagBgColor?.let { drawable.setStrokeColor(0, it) }
        }
        tagTextColor?.let { tagTV.setTColor(it) }
        tagTV.text = tagContent
        tagTV.background = drawable
        tagTV.visibility = View.VISIBLE
    }

    /**
     * Call this after the setters, since they only store values; the row split happens later in a
     * posted pass, so placement from the previous call stays until it runs.
     */
    fun updateTextViews() {

        textPaint.textSize = tagTextSize

        findViewById<TextView>(R.id.tv_one_line)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize)
        findViewById<TextView>(R.id.tv_two_line)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize)
        findViewById<TextView>(R.id.tv_one_tag)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize)
        findViewById<TextView>(R.id.tv_two_tag)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize)

        findViewById<TextView>(R.id.tv_one_line)!!.setTextColor(contentTextColor)
        findViewById<TextView>(R.id.tv_two_line)!!.setTextColor(contentTextColor)

        // The full string goes on row one, and its layout decides where row two begins.
        findViewById<TextView>(R.id.tv_one_line)!!.text = content
        // Once laid out, move the overflow to the second line and place the tag where it fits
        findViewById<TextView>(R.id.tv_one_line)!!.post(object : Runnable {
            override fun run() {
                // With no layout yet the pass stops and leaves the previous placement as it was.
                if (findViewById<TextView>(R.id.tv_one_line)!!.layout == null) {
                    return
                }
                if (findViewById<TextView>(R.id.tv_one_line)!!.lineCount > 1) {
                    // When the tag is shown, leaves room for it plus 8dp of spacing; for example,
                    // 1000px wide, a 120px tag and 8dp at density 2 gives a second line capped at 864px.
                    findViewById<TextView>(R.id.tv_two_line)!!.maxWidth = if (showTag) measuredWidth - textPaint.measureText(tagContent).toInt() - CommonPoiSelectUtil.dip2px(context, 8f) else measuredWidth
                    // Offset of the first character that wrapped; row two shows content from here
                    // to the end.
                    val lineStart: Int = findViewById<TextView>(R.id.tv_one_line)!!.layout.getLineStart(1)
                    if (textAttributes != null) {
                        // toString() drops the spans of content, so each attribute is shifted by
                        // lineStart and set again on the new string.
                        val tempSpannableString = SpannableString(content?.let { it.subSequence(lineStart, it.length).toString() })
                        for (item in textAttributes!!) {
                            if (TextUtils.isEmpty(item.color)) {
                                continue
                            }
                            // Skips ranges that end before the second row starts.
                            if (lineStart > item.location + item.length) {
                                continue
                            }
                            try {
                                // Example: lineStart 20, location 15 and length 10 give a span
                                // from 0 to 5, with the start clamped at 0 so only the wrapped
                                // part is colored.
                                tempSpannableString.setSpan(ForegroundColorSpan(Color.parseColor(item.color)), (item.location - lineStart).coerceAtLeast(0), item.location - lineStart + item.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            } catch (e: Exception) {
                                // An unparseable color, or any other failure to set the span, is
                                // logged, and only that attribute is skipped.
                                PoiBaseBamaiLog.info("PoiSelectAddressAdapter", "address.extend_info.displayName_attribute color Error, color: ${item.color}");
                            }
                        }
                        findViewById<TextView>(R.id.tv_two_line)!!.text = tempSpannableString
                    } else {
                        findViewById<TextView>(R.id.tv_two_line)!!.text = content?.let { it.subSequence(lineStart, it.length).toString() }
                    }

                    findViewById<TextView>(R.id.tv_two_line)!!.visibility = View.VISIBLE
                    // In the wrapped case the tag always goes on the second row, after the
                    // remainder of the text.
                    findViewById<TextView>(R.id.tv_one_tag)!!.visibility = View.GONE
                    setTagStyle(findViewById<TextView>(R.id.tv_two_tag)!!)
                    // The 4dp right padding goes on whichever row holds the tag, as in the one-row
                    // branch.
                    findViewById<TextView>(R.id.tv_two_line)!!.setPadding(0, 0, CommonPoiSelectUtil.dip2px(context, 4f), 0)
                } else {
                    // The text fits on one line but the tag does not when line width, tag width
                    // and 8dp together pass measuredWidth. Example: with 1000px width, 900px of
                    // text, a 120px tag and 16px spacing the sum is 1036, so the tag drops to row
                    // two.
                    if (findViewById<TextView>(R.id.tv_one_line)!!.layout.getLineWidth(0) +
                        textPaint.measureText(tagContent).toInt() + CommonPoiSelectUtil.dip2px(context, 8f) > measuredWidth
                        && showTag
                    ) {
                        findViewById<TextView>(R.id.tv_one_tag)!!.visibility = View.GONE
                        setTagStyle(findViewById<TextView>(R.id.tv_two_tag)!!)
                        findViewById<TextView>(R.id.tv_two_line)!!.maxWidth = 0
                        // INVISIBLE keeps the second row in the layout with no visible text, so
                        // the tag can show there on its own.
                        findViewById<TextView>(R.id.tv_two_line)!!.visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tv_two_line)!!.setPadding(0, 0, 0, 0)
                        return
                    }

                    // The tag fits on row one, so row two and its tag are hidden.
                    findViewById<TextView>(R.id.tv_two_line)!!.visibility = View.GONE
                    setTagStyle(findViewById<TextView>(R.id.tv_one_tag)!!)
                    findViewById<TextView>(R.id.tv_two_tag)!!.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_one_line)!!.setPadding(0, 0, CommonPoiSelectUtil.dip2px(context, 4f), 0)
                }
            }
        })
    }

    /**
     * This setter and the ones below only store values; nothing changes on screen until
     * updateTextViews runs.
     */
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
        this.showTag = isShowTag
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

    /**
     * Replaces the color ranges; null makes row two show plain text.
     */
    fun setTextAttribute(attrs: List<AddressAttribute>?) {
        this.textAttributes = attrs
    }
}
