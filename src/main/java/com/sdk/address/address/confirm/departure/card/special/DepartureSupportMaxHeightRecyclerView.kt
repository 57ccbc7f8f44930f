/*
 * A RecyclerView whose measured height is capped at maxHeight, read from the
 * RecyclerViewMax_maxHeight attribute or set in code. A value of -1 disables the cap.
 */
package com.sdk.address.address.confirm.departure.card.special

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R

class DepartureSupportMaxHeightRecyclerView : RecyclerView {

    //最大高度，为 -1 时不生效
    var maxHeight: Int = -1
    set(value) {
        field = value
        invalidate()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        //读取最大高度控件属性
        readMaxHeightAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        //读取最大高度控件属性
        readMaxHeightAttrs(attrs)
    }

    fun readMaxHeightAttrs(attrs: AttributeSet?) {

        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewMax)
            // A missing attribute defaults to -1f, giving -1 and leaving the cap off.
            maxHeight = typedArray.getDimension(R.styleable.RecyclerViewMax_maxHeight, -1f)
                .toInt()
            typedArray.recycle()
        }
    }
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        //解读模式
        val mode = MeasureSpec.getMode(heightSpec)
        val size = MeasureSpec.getSize(heightSpec)
        var resultHeight: Int = heightSpec
        //如果设置了最大高度  当测量得的固定高度大于 maxHeight 则固定为 maxHeight 否则 固定为标准 heightSpec
        resultHeight = if (maxHeight != -1 && size > maxHeight) {
            MeasureSpec.makeMeasureSpec(maxHeight, mode)
        } else {
            heightSpec
        }
        super.onMeasure(widthSpec, resultHeight)
    }
}
