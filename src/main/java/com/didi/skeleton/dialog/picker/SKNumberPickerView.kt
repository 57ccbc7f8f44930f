package com.didi.skeleton.dialog.picker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.NumberPicker
import com.didi.skeleton.util.createPaint
import com.didi.skeleton.util.dpFloat

/**
 * One wheel column of the skeleton's pickers (the platform's NumberPicker): it shows its displayed
 * data, each item followed by its right tip when it has one, and draws the band of the selected
 * row rounded on the outer side of its column ([CornerPosition]).
 */
class SKNumberPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NumberPicker(context, attrs) {

    enum class CornerPosition {
        LEFT,
        MID,
        RIGHT
    }

    private var cornerPosition = CornerPosition.MID
    private val bandPaint = createPaint().apply { color = Color.parseColor("#F5F7FA") }
    private val bandRect = RectF()

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        wrapSelectorWheel = false
        setWillNotDraw(false)
    }

    fun setSelectedBgCorner(position: CornerPosition) {
        cornerPosition = position
        invalidate()
    }

    /**
     * Moves the column's content to the right by that many px.
     */
    fun setOffsetX(offsetX: Int) {
        translationX = offsetX.toFloat()
    }

    /**
     * The items the wheel shows from now on; the value is kept within them.
     */
    fun setDisplayedData(data: Array<String>, rightTips: Array<String>) {
        val shown = Array(data.size) { i ->
            val tip = rightTips.getOrNull(i)
            if (tip.isNullOrEmpty()) data[i] else data[i] + " " + tip
        }
        // the old texts have to go before the range shrinks below them
        displayedValues = null
        minValue = 0
        maxValue = maxOf(0, shown.size - 1)
        displayedValues = if (shown.isEmpty()) null else shown
    }

    /**
     * Leaves the wheel with nothing to choose.
     */
    fun clearData() {
        displayedValues = null
        minValue = 0
        maxValue = 0
        value = 0
    }

    fun refreshView() {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val bandHeight = height / 3f
        bandRect.set(0f, (height - bandHeight) / 2, width.toFloat(), (height + bandHeight) / 2)
        val radius = 8.dpFloat
        when (cornerPosition) {
            CornerPosition.MID -> canvas.drawRect(bandRect, bandPaint)
            CornerPosition.LEFT -> {
                canvas.drawRoundRect(bandRect, radius, radius, bandPaint)
                canvas.drawRect(bandRect.centerX(), bandRect.top, bandRect.right, bandRect.bottom, bandPaint)
            }
            CornerPosition.RIGHT -> {
                canvas.drawRoundRect(bandRect, radius, radius, bandPaint)
                canvas.drawRect(bandRect.left, bandRect.top, bandRect.centerX(), bandRect.bottom, bandPaint)
            }
        }
        super.onDraw(canvas)
    }
}
