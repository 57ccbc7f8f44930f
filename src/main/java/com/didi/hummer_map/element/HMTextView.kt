/*
 * Provides a TextView that tightens each line's height around the measured glyph bounds of its
 * text. Every non-null setText wraps the text in a SpannableStringBuilder carrying one
 * LineHeightSpan. That span rewrites the font ascent and descent at layout. Like HMEditView, it
 * also adjusts line spacing by text size and caches view lookups by id.
 */
package com.didi.hummer_map.element

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LineHeightSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.abs

class HMTextView @JvmOverloads constructor(context: Context)
    : AppCompatTextView(context) {

    private var viewCache: HashMap<Int, View?>?=null

    init {
        includeFontPadding = false

        // Converts the px size to dp and rounds it, so only sizes landing on 16, 14, 12 or 10
        // change the spacing.
        val textSize = getTextSize() / Resources.getSystem().displayMetrics.density + 0.5f
        applyLineSpacing(textSize.toInt().toFloat())
    }

    /**
     * 行间距自适应调节
     */
    private fun applyLineSpacing(textSize: Float) {
        when (textSize) {
            16f -> setLineSpacing(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt().toFloat(),
                1f
            )
            14f -> setLineSpacing(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, Resources.getSystem().displayMetrics).toInt().toFloat(),
                1f
            )
            12f -> setLineSpacing(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt().toFloat(),
                1f
            )
            10f -> setLineSpacing(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).toInt().toFloat(),
                1f
            )
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    private fun getViewCache(): HashMap<Int, View?>{
        return viewCache ?: HashMap<Int, View?>().apply {
            viewCache = this
        }
    }

    fun findCachedViewById(id: Int): View? {
        val childCache = getViewCache()
        // A stored null is not a cache hit, so missing ids are searched for again each time.
        return childCache[id] ?: this.findViewById<View?>(id).also { childCache[id] = it }
    }

    fun getCustomText(text: CharSequence?): SpannableStringBuilder? {
        if(text!=null){
            val rect = Rect()
            // Bounds are taken once for the whole string with the paint's current size and shared
            // by every line; rect.top is negative, measured from the baseline.
            getPaint().getTextBounds(text.toString(), 0, text.length, rect)
            val mSpannableStringBuilder = SpannableStringBuilder(text)
            val mLineHeightSpan: LineHeightSpan = object : LineHeightSpan {
                override fun chooseHeight(
                    text: CharSequence,
                    start: Int,
                    end: Int,
                    spanstartv: Int,
                    v: Int,
                    fm: Paint.FontMetricsInt
                ) {
                    val srcFontHeight: Int = fm.descent - fm.ascent

                    // Target height is the larger of the live text size in px and the glyph-bound
                    // height. The text size is read at each layout, but rect is fixed when setText
                    // ran.
                    val desFontHeight: Int = this@HMTextView.getTextSize().toInt().coerceAtLeast(rect.bottom - rect.top)

                    val topGap = abs(fm.ascent - rect.top)
                    val bottomGap = fm.descent - rect.bottom

                    // The smaller of the two gaps, so shrinking evenly never cuts past either
                    // glyph edge.
                    val maxGap: Int = topGap.coerceAtMost(bottomGap)
                    // Example: ascent -40 and descent 10 give a source height of 50. A target of
                    // 44 with gaps 10 and 5 gives 3, which is below 5, so the line becomes -37 to
                    // 7.
                    if ((srcFontHeight - desFontHeight) / 2 < maxGap) {
                        fm.ascent += (srcFontHeight - desFontHeight) / 2
                        fm.descent -= (srcFontHeight - desFontHeight) / 2
                    } else if (topGap < bottomGap) {
                        fm.ascent = rect.top
                        fm.descent = fm.ascent + desFontHeight
                    } else {
                        fm.descent = rect.bottom
                        fm.ascent = fm.descent - desFontHeight
                    }
                }
            }
            // EXCLUSIVE_EXCLUSIVE over the whole length, so the span covers exactly the text
            // passed in.
            mSpannableStringBuilder.setSpan(mLineHeightSpan, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return mSpannableStringBuilder
        }

        return null
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        // A null text returns early without calling super, so the view keeps its previous text.
        if(text==null)return

        val customText = getCustomText(text)
        super.setText(customText, type)
    }

    override fun setTextSize(size: Float) {
        super.setTextSize(size)

        applyLineSpacing(size)

        // 0.03 em of extra letter spacing is applied on every size change, whichever branch the
        // spacing took.
        letterSpacing = 0.03f
    }

}
