/*
 * A LinearLayout that draws a thin divider along its bottom edge, inset 12dp from each side. The
 * line is skipped when drawing is turned off or the address type is 2. Every constructor builds
 * the paint, and initPaint enables drawing so that onDraw runs. getViewById keeps found children
 * in a per-id cache until clearCache is called.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.sdk.address.R
import com.sdk.address.util.PoiSelectUtils

class WayPointCityAndAddressLinerLayoutV6: LinearLayout {

    /**
     * This is measured from the view's context when the view is built, and the same inset is used
     * at both ends of the divider.
     */
    private val linePadding = PoiSelectUtils.dp2px(context, 12f)
    //地址分割线
    private lateinit var mPaint: Paint
    //绘制分割线
    private var drawLine = true
    //地址类型，为2时不绘制分割线
    private var addressType: Int = 0

    constructor(context: Context?) : super(context) {
        initPaint()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initPaint()
    }

    //View缓存
    private var viewCache: HashMap<Int, View?>? = null

    //缓存id映射view
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> getViewById(id: Int): T? {
        // The map is created lazily. A lookup that finds nothing is stored as null, and because
        // the stored value is null the next call searches again.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as T?
    }

    //清空缓存
    fun clearCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * 画笔初始化 设置分割线
     */
    fun initPaint() {
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
        mPaint.strokeWidth = 1f
        mPaint.color = resources.getColor(R.color.way_point_address_item_divide_color)
        // LinearLayout skips onDraw by default, so without this the divider would never be drawn.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For example, a width of 300px with a linePadding of 36px (12dp at density 3) gives a
        // line from x=36 to x=264 at y=height-1. The setters below only store values, so a change
        // shows on the next redraw.
        if (drawLine && addressType != 2) {
            canvas.drawLine(
                linePadding.toFloat(), (height - 1).toFloat(),
                (width - linePadding).toFloat(), (height - 1).toFloat(),
                mPaint
            )
        }
    }

    fun setAddressType(addressType: Int) {
        this.addressType = addressType
    }

    fun setDrawLine(drawLine: Boolean) {
        this.drawLine = drawLine
    }
}
