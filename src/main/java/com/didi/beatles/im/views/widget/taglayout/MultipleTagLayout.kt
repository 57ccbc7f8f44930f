/*
 * Lays out tags in wrapped rows and tracks which of them are selected. setAdapter creates and
 * binds one child per item. onMeasure wraps each child onto the current row or a new one, stores
 * the child's Rect in mViewRectMap and computes the container's own size. onLayout places children
 * only from that map, so it depends on a measure pass, and attaches click listeners indexed by the
 * map's order. A click toggles that child's isSelected flag, which is the only place selection is
 * kept, and then notifies the adapter and both listeners.
 */
package com.didi.beatles.im.views.widget.taglayout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

/**
 * 极简的FlowLayout容器
 * 1.支持xml中添加View子元素
 * 2.支持多选
 * 3.支持独立控制：外边距Margin和选中状态的渲染
 * 4.不支持水平或竖起的Gravity和多行均分的伸缩，子元素的宽高均为wrap_content
 *
 * @property OnItemClickListener 子item的Item监听接口
 * @property OnMultipleCheckedChangeListener 多选的状态改变接口
 * @property mSupperNoLeftMargin 行首使MarginLeft无效
 */
class MultipleTagLayout : ViewGroup {

    private var onMultipleCheckedChangeListener: OnMultipleCheckedChangeListener? = null
    /**
     * Children in first-measured order with their last computed Rects; this order gives the
     * positions used by clicks and checkedList, and changedAdapter is the only place it is
     * cleared.
     */
    private val mViewRectMap = linkedMapOf<View, Rect>()
    private lateinit var mAdapter: TagAdapter
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Lets an overflowing child shrink to fit its row instead of wrapping, with getChildMiniWidth
     * as the lower limit; it applies only once an adapter is set.
     */
    private var isNeedScale = true
    /**
     * When true, the first child on a row is counted without its left margin, which puts it flush
     * with paddingLeft.
     */
    private var mSupperNoLeftMargin: Boolean = true

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * 根据当前child和累计的串contentLineWidth，累计的子view行高的最大值 -> 累加childView的总串行长度和子view行的最大高度
     */
    private fun addLineParams(contentLineWidth: Int, index: Int, childMaxWidth: Int, childLayoutParams: MarginLayoutParams, maxLineHeight: Int, childMaxHeight: Int): Pair<Int, Int> {
        // Returns height first and width second: the row's tallest child including margins, and
        // the row width with this child added. The check index == 0 covers only the very first
        // child; later rows start through getRealChildWidth in onMeasure.
        val parentWidthInFor = contentLineWidth + getRealChildWidth(index == 0 && mSupperNoLeftMargin, childMaxWidth, childLayoutParams)
        val maxLineHeightInFor = max(childMaxHeight, maxLineHeight)
        return Pair(maxLineHeightInFor, parentWidthInFor)
    }

    /**
     * Rebuilds every child, so any selection is lost; each child gets onCreateView and then
     * onBindView, and its Rect is filled by the next onMeasure.
     */
    private fun changedAdapter() {
        removeAllViews()
        mViewRectMap.clear()
        val itemCount = mAdapter.getItemCount()
        for (i in 0 until itemCount) {
            val inflate = mAdapter.onCreateView(this)
            mAdapter.onBindView(inflate, i)
            addView(inflate)
        }
    }

    /**
     * Position -1 clears every selection without calling onSelectView; any other value toggles
     * only the child at that index, and an index out of range changes nothing.
     */
    private fun changedCheckedItemView(position: Int) {
        mViewRectMap.keys.forEachIndexed { index, view ->
            if (position == -1) {
                view.isSelected = false
            } else {
                if (index == position) {
                    view.isSelected = !view.isSelected
                    if (::mAdapter.isInitialized) mAdapter.onSelectView(view, view.isSelected)
                }
            }
        }
    }

    private fun getRealChildWidth(columnFirst:Boolean, childMaxWidth: Int, childLayoutParams: MarginLayoutParams): Int {
        return when {
            columnFirst -> {//行首不加Margin
                childMaxWidth - childLayoutParams.leftMargin
            }
            else -> {
                childMaxWidth
            }
        }
    }

    private fun setItemListener(childView: View, position: Int) {
        childView.setOnClickListener {
            // 处理Adapter的变化
            changedCheckedItemView(position)
            // 处理Item的变化
            onItemClickListener?.onItemClick(position, it)
            // 收集筛选结果，然后通知调用方
            onMultipleCheckedChangeListener?.onCheckedChanged(checkedList)
        }
    }

    /**
     * 绑定的适配器
     */
    fun setAdapter(adapter: TagAdapter) {
        mAdapter = adapter
        changedAdapter()
    }

    /**
     * 获取绑定的适配器
     */
    fun getAdapter(): TagAdapter = mAdapter

    fun setOnMultipleCheckedChangeListener(listener: OnMultipleCheckedChangeListener) {
        onMultipleCheckedChangeListener = listener
    }

    /**
     * 获取选中item的positions
     */
    val checkedList: MutableList<Int> get() {
        // A new list of the map-order indices whose views are selected; it is empty if nothing is
        // selected or measured.
        val result = mutableListOf<Int>()
        mViewRectMap.onEachIndexed { index, (view, _) ->
            if (view.isSelected) {
                result.add(index)
            }
        }
        return result
    }

    /**
     * These overrides give every child MarginLayoutParams, which onMeasure casts to without a
     * check.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams {
        return MarginLayoutParams(p)
    }

    /**
     * Ignores the given bounds and uses the stored Rects, then replaces each child's click
     * listener with one that carries its current index.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var index = 0
        mViewRectMap.forEach { (view, childRect) ->
            view.layout(childRect.left, childRect.top, childRect.right, childRect.bottom)
            setItemListener(view, index)
            index++
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        val widthModel = MeasureSpec.getMode(widthMeasureSpec)
        val heightModel = MeasureSpec.getMode(heightMeasureSpec)
        // 直接依照通过内容方式测量和计算，去计算实际宽高
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // 计算当前View的实际测量尺寸
        var childMaxWidth = 0
        var maxWidth = 0
        var contentLineWidth = 0
        var maxLineHeight = 0
        var parentHeightBack = 0
        var childMaxHeight = 0
        var childLayoutParams: MarginLayoutParams
        var parentWidthInFor: Int
        var parentHeightInFor: Int
        for (index in 0 until childCount) {
            val childView = getChildAt(index)
            childLayoutParams = childView.layoutParams as MarginLayoutParams
            childMaxWidth = childView.measuredWidth + childLayoutParams.leftMargin + childLayoutParams.rightMargin
            childMaxHeight = childView.measuredHeight + childLayoutParams.topMargin + childLayoutParams.bottomMargin

            // 超行，压缩当前展示行的蔬菜，否则累计，换行则累计上一行高度纵坐标纵坐标
            if (contentLineWidth + childMaxWidth > parentWidth - paddingLeft - paddingRight) {
                if (isNeedScale && ::mAdapter.isInitialized) {
                    // 计算当前可用串尾长度，且上一行有结尾空缺时，扩充当前行的可用长度
                    val childMiniWidth = mAdapter.getChildMiniWidth(childView)
                    val childWidth = childLayoutParams.leftMargin + childLayoutParams.rightMargin
                    // Continuing the example: 300 − 200 − 20 = 80. With a minimum of 50, the child
                    // is remeasured to exactly 80 and stays on the row; with 90 it wraps. The
                    // maxWidth-based value replaces 80 only if it also exceeds the minimum.
                    var childMeasureWidthTmpCal = parentWidth - contentLineWidth - childWidth
                    val childMeasureWidthTmpFix = maxWidth - contentLineWidth - childWidth
                    if (childMeasureWidthTmpCal > childMiniWidth) {
                        if (childMeasureWidthTmpFix > childMiniWidth) childMeasureWidthTmpCal = childMeasureWidthTmpFix
                        childView.measure(MeasureSpec.makeMeasureSpec(childMeasureWidthTmpCal, MeasureSpec.EXACTLY), 0)
                        val addLineResult = addLineParams(contentLineWidth, index, childMaxWidth, childLayoutParams, maxLineHeight, childMaxHeight)
                        maxLineHeight = addLineResult.first
                        contentLineWidth = addLineResult.second
                    } else {
                        // 累计每列最大宽度
                        maxWidth = max(maxWidth, contentLineWidth)
                        maxWidth = if (maxWidth < parentWidth) maxWidth else parentWidth
                        // On a wrap, the finished row feeds maxWidth (capped at parentWidth), its
                        // height goes into parentHeightBack, and the new row starts with this
                        // child alone.
                        contentLineWidth = getRealChildWidth(mSupperNoLeftMargin, childMaxWidth, childLayoutParams)
                        parentHeightBack += maxLineHeight
                        maxLineHeight = childMaxHeight
                    }
                } else {
                    maxWidth = max(maxWidth, contentLineWidth)

                    maxWidth = if (maxWidth < parentWidth) maxWidth else parentWidth
                    contentLineWidth = getRealChildWidth(mSupperNoLeftMargin, childMaxWidth, childLayoutParams)
                    parentHeightBack += maxLineHeight
                    maxLineHeight = childMaxHeight
                }
            } else {
                val addLineResult = addLineParams(contentLineWidth, index, childMaxWidth, childLayoutParams, maxLineHeight, childMaxHeight)
                maxLineHeight = addLineResult.first
                contentLineWidth = addLineResult.second
            }
            // 计算实际显示的矩阵
            val initChildWidthRect = contentLineWidth - childMaxWidth
            val childLeft = initChildWidthRect + childLayoutParams.leftMargin + paddingLeft
            var childRight = childLeft + childView.measuredWidth
            // Only the right edge is clamped, so a child too wide for the remaining space is cut
            // off instead of moved.
            if (childRight > parentWidth - childLayoutParams.rightMargin - paddingRight) childRight = parentWidth - childLayoutParams.rightMargin - paddingRight
            val childTop = parentHeightBack + childLayoutParams.topMargin + paddingTop
            val childBottom = parentHeightBack + childMaxHeight - childLayoutParams.bottomMargin + paddingTop
            mViewRectMap[childView] = Rect(childLeft, childTop, childRight, childBottom)
            // 计算最后一行的母串高度
            if (index == childCount - 1) {
                maxWidth = max(contentLineWidth, maxWidth)
                parentHeightBack += maxLineHeight
            }
        }
        parentWidthInFor = if (widthModel != MeasureSpec.EXACTLY) { maxWidth + paddingLeft + paddingRight } else { parentWidth }
        parentHeightInFor = if (heightModel == MeasureSpec.EXACTLY) { parentHeight } else { parentHeightBack + paddingTop + paddingBottom }
        parentWidthInFor = max(parentWidthInFor, maxWidth)
        setMeasuredDimension(parentWidthInFor, parentHeightInFor)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View)
    }

    interface OnMultipleCheckedChangeListener {
        fun onCheckedChanged(positionList: MutableList<Int>)
    }
}
