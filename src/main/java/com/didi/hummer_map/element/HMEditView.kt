/*
 * Provides an EditText whose line spacing follows its text size. A 16, 14, 12 or 10 sp/dp size
 * gets half that many dp of extra spacing. Other sizes keep their current spacing. It also offers
 * a lazily built id-to-view lookup cache.
 */
package com.didi.hummer_map.element

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

class HMEditView @JvmOverloads constructor(context: Context)
    : AppCompatEditText(context) {

    /**
     * Created on first lookup by getViewCache; null until then.
     */
    private var viewCache: HashMap<Int, View?>?=null

    init {
        includeFontPadding = false
        // getTextSize() is in px, so this rounds it to the nearest dp. For example, 42 px at
        // density 3 gives 14.5, which truncates to 14 and so selects 7 dp of spacing.
        val textSize = getTextSize() / Resources.getSystem().displayMetrics.density + 0.5f
        applyLineSpacing(textSize.toInt().toFloat())
    }

    fun clearViewCache() {
        // Drops cached entries so the next lookups go back to findViewById.
        viewCache?.clear()
    }
    private fun getViewCache(): HashMap<Int, View?>{
        return viewCache ?: HashMap<Int, View?>().apply {
            viewCache = this
        }
    }

    fun findCachedViewById(id: Int): View? {
        val childCache = getViewCache()
        // A cached null reads the same as a missing entry, so ids that found nothing are looked up
        // again on every call.
        return childCache[id] ?: this.findViewById<View?>(id).also { childCache[id] = it }
    }

    fun applyLineSpacing(textSize: Float) {
        // Only exact matches apply; the extra spacing is the dp value in px, truncated to whole
        // pixels, with multiplier 1.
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

    override fun setTextSize(size: Float) {
        super.setTextSize(size)

        // size is the unit-less value TextView treats as sp, and it is matched directly against
        // the cases above.
        applyLineSpacing(size)

        letterSpacing = 0.03f
    }

}
