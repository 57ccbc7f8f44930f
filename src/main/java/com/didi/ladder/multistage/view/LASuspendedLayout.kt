/*
 * Stacks floating views in two vertical columns, left and right, above a full-width bottom row,
 * all inside one ConstraintLayout. setViewConfigs splits each side's configs by f(): true goes to
 * the bottom row, false to that side's column, with margins taken from a(), d(), b() and c().
 * filterVisibleViews must come after it: it keeps the configs that pass isViewVisible and posts
 * layoutNextPair, which walks both visible lists together, decides row by row whether a left and a
 * right item fit side by side, and accumulates a bottom offset. Each container's height changes
 * reach the setSizeChangeCallBack callback, tagged with its area.
 */
package com.didi.ladder.multistage.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.ladder.multistage.util.insertViewToContainer
import com.didi.ladder.multistage.util.isViewVisible
import com.didi.ladder.multistage.util.setViewOffset
import com.didi.ladder.multistage.util.setViewTopMargin

class LASuspendedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    // MAIN: 左侧Container
    private val leftContainer: WatchHeightLinearLayout = WatchHeightLinearLayout(context).apply {
        id = generateViewId()
    }
    // MAIN: 右侧Container
    private val rightContainer: WatchHeightLinearLayout = WatchHeightLinearLayout(context).apply {
        id = generateViewId()
    }
    // MAIN: 底部容器
    private val bottomContainer: WatchHeightLinearLayout = WatchHeightLinearLayout(context).apply {
        // Every container gets a generated id because the constraints in init refer to
        // bottomContainer.id.
        id = generateViewId()
    }

    // MAIN: 左侧View配置列表
    private var leftConfigs: MutableList<LASuspendViewConfig> = mutableListOf()

    // MAIN: 右侧View配置列表
    private var rightConfigs: MutableList<LASuspendViewConfig> = mutableListOf()

    // MAIN：左侧visible View配置列表
    private var leftVisibleConfigs: MutableList<LASuspendViewConfig> = mutableListOf()

    // MAIN：右侧visible View配置列表
    private var rightVisibleConfigs: MutableList<LASuspendViewConfig> = mutableListOf()

    /**
     * Receives a container's new height and which of the three containers it came from; while
     * null, changes are dropped.
     */
    private var sizeChangeCallback: ((height: Int, area: LASuspendAreaType)->Unit)?= null

    // MAIN: 左侧View下标
    private var leftIndex: Int= 0

    // MAIN: 右侧View下标
    private var rightIndex: Int= 0

    // MAIN: 当前累计高度
    private var currentMarginBottom: Int= 0

    // MAIN: 上一轮的左侧累计高度
    private var preLeftHeight: Int= 0

    // MAIN: 上一轮的右侧累计高度
    private var preRightHeight: Int= 0

    init {
        leftContainer.orientation = LinearLayout.VERTICAL
        leftContainer.gravity = Gravity.START
        // With clipping off, children that are offset or given margins beyond the column's bounds
        // are still drawn.
        leftContainer.clipChildren = false
        leftContainer.clipToPadding = false

        rightContainer.orientation = LinearLayout.VERTICAL
        rightContainer.gravity = Gravity.END
        rightContainer.clipChildren = false
        rightContainer.clipToPadding = false

        bottomContainer.orientation = LinearLayout.HORIZONTAL

        // Both columns are anchored with their bottom to the top of the bottom row, so a taller
        // bottom row lifts them.
        addView(leftContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            bottomToTop=bottomContainer.id
            leftToLeft = LayoutParams.PARENT_ID
        })

        addView(rightContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            bottomToTop = bottomContainer.id
            rightToRight = LayoutParams.PARENT_ID
        })

        addView(bottomContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            bottomToBottom = LayoutParams.PARENT_ID
            leftToLeft = LayoutParams.PARENT_ID
            rightToRight = LayoutParams.PARENT_ID
        })

        leftContainer.setSizeChangeListener(object: LayoutSizeChangeListener {
            override fun onSizeChanged(width: Int, height: Int) {
                sizeChangeCallback?.invoke(height, LASuspendAreaType.LA_SUSPEND_LEFT)
            }
        })

        rightContainer.setSizeChangeListener(object: LayoutSizeChangeListener {
            override fun onSizeChanged(width: Int, height: Int) {
                sizeChangeCallback?.invoke(height, LASuspendAreaType.LA_SUSPEND_RIGHT)
            }
        })

        bottomContainer.setSizeChangeListener(object: LayoutSizeChangeListener {
            override fun onSizeChanged(width: Int, height: Int) {
                sizeChangeCallback?.invoke(height, LASuspendAreaType.LA_SUSPEND_BOTTOM)
            }
        })
    }

    // NODE：设置左侧右侧View配置
    fun setViewConfigs(
        leftViewList: List<LASuspendViewConfig>?,
        rightViewList: List<LASuspendViewConfig>?
    ) {
        // Starts from empty columns and lists; clearViews leaves the bottom row alone, which is
        // emptied further down.
        clearViews()

        // Left Container View Start
        leftConfigs.clear()
        // Only configs whose f() is false go to the side columns; a null list leaves that side
        // empty.
        leftViewList?.filter { !it.f() }?.let { list ->
            leftConfigs.addAll(list.asIterable())
        }
        leftConfigs.forEach { addLeftView(it) }
        // Left Container View End

        // Right Container View Start
        rightConfigs.clear()
        rightViewList?.filter { !it.f() }?.let { list ->
            rightConfigs.addAll(list.asIterable())
        }
        rightConfigs.forEach { addRightView(it) }
        // Right Container View End

        // BOTTOM SUSPEND View Start
        bottomContainer.removeAllViews()
        // Bottom-row entries come from both lists, left ones first, then right ones.
        leftViewList?.filter { it.f() }?.forEach { addBottomView(it) }
        rightViewList?.filter { it.f() }?.forEach { addBottomView(it) }
        // BOTTOM SUSPEND View End
    }

    /**
     * All three add methods map a() to bottomMargin, d() to topMargin, b() to leftMargin and c()
     * to rightMargin; only bottom-row entries span the full width.
     */
    fun addBottomView(view: LASuspendViewConfig) {
        val lpWrapLL = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        lpWrapLL.bottomMargin = view.a()
        lpWrapLL.topMargin= view.d()
        lpWrapLL.leftMargin= view.b()
        lpWrapLL.rightMargin= view.c()

        bottomContainer.insertViewToContainer(view.e(), lpWrapLL, 0)
    }

    fun addLeftView(view: LASuspendViewConfig) {
        val lpWrapLL = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        lpWrapLL.bottomMargin = view.a()
        lpWrapLL.topMargin= view.d()
        lpWrapLL.leftMargin= view.b()
        lpWrapLL.rightMargin= view.c()

        leftContainer.insertViewToContainer(view.e(), lpWrapLL, 0)
    }

    fun addRightView(view: LASuspendViewConfig) {
        val lpWrapLL = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        lpWrapLL.bottomMargin = view.a()
        lpWrapLL.topMargin= view.d()
        lpWrapLL.leftMargin= view.b()
        lpWrapLL.rightMargin= view.c()

        rightContainer.insertViewToContainer(view.e(), lpWrapLL, 0)
    }

    /**
     * Resets the pass state before rebuilding the visible lists, so running it again starts the
     * offsets from zero. It reads leftConfigs and rightConfigs, so it has nothing to work on
     * before setViewConfigs.
     */
    fun filterVisibleViews() {
        leftIndex = 0
        rightIndex = 0
        currentMarginBottom= 0
        preLeftHeight=0
        preRightHeight=0
        leftVisibleConfigs.clear()
        rightVisibleConfigs.clear()
        leftConfigs.forEach { if (isViewVisible(it.e())) { leftVisibleConfigs.add(it) } }
        rightConfigs.forEach { if (isViewVisible(it.e())) { rightVisibleConfigs.add(it) } }
        // Posted instead of called directly, so the pass runs later from the message queue; the
        // heights and widths it reads from e() are whatever the views hold at that time.
        post { layoutNextPair() }
    }

    // 逐对计算左右两侧可见View的底部偏移，直到两侧都处理完
    fun layoutNextPair() {
        // getOrNull gives null once a side's index passes the end of its list, which marks that
        // side as done.
        val leftProps = leftVisibleConfigs.getOrNull(leftIndex)
        val rightProps = rightVisibleConfigs.getOrNull(rightIndex)

        if (leftProps == null && rightProps == null) {
            // TODO: 终止
            // Finished
            return
        }

        // TODO: 减去前一个的高度
        val leftMarginBottom = (leftProps?.a() ?: 0) + currentMarginBottom - preLeftHeight
        val rightMarginBottom = (rightProps?.a() ?: 0) + currentMarginBottom - preRightHeight

        leftProps?.e()?.setViewOffset(leftMarginBottom)
        rightProps?.e()?.setViewOffset(rightMarginBottom)


        // 只有一个View时，顶部margin置为0
        if (leftVisibleConfigs.size == 1) {
            leftProps?.e()?.setViewTopMargin(0)
        }else{
            leftProps?.e()?.setViewTopMargin(leftProps.d())
        }

        if (rightVisibleConfigs.size == 1) {
            rightProps?.e()?.setViewTopMargin(0)
        }else{
            rightProps?.e()?.setViewTopMargin(rightProps.d())
        }

        val leftHeight = getConfigHeight(leftProps)
        val rightHeight = getConfigHeight(rightProps)
        // TODO: 计算上一个的高度
        val leftPreHeight = leftProps?.e()?.let {
            // Current height plus the bottom and top margins of its layout params, where params
            // that are not MarginLayoutParams add 0. This sum feeds preLeftHeight, while
            // currentMarginBottom grows by getConfigHeight instead.
            it.height + ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) + ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
        } ?: 0

        val rightPreHeight = rightProps?.e()?.let {
            it.height + ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) + ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
        } ?: 0

        if (leftProps != null && rightProps != null) {
            // 两个都有，需要判断是否挤的下
            val leftWidth = getConfigWidth(leftProps)
            val rightWidth = getConfigWidth(rightProps)
            // Before the first onSizeChanged, maxWidth is 0, so any pair with a positive combined
            // width counts as not fitting. Example: maxWidth 1000 with widths 600 and 500 gives
            // 1100, so the two do not share a row.
            if (leftWidth + rightWidth > maxWidth) {
                // 两个不同排
                // TODO: 留在下一次渲染
                if (leftWidth > rightWidth) {
                    // 左边宽，就处理左边的，记录preLeftHeight
                    leftIndex++
                    currentMarginBottom += leftHeight
                    preLeftHeight += leftPreHeight
                } else {
                    // 右边宽，就处理右边的，记录preRightHeight
                    rightIndex++
                    currentMarginBottom += rightHeight
                    preRightHeight += rightPreHeight
                }
            } else {
                // 两个同一排
                leftIndex++
                rightIndex++
                currentMarginBottom += maxOf(getConfigHeight(leftProps), getConfigHeight(rightProps))
                preLeftHeight += leftPreHeight
                preRightHeight += rightPreHeight
            }
        } else if (leftProps != null && rightProps == null) {
            // 只有左边
            leftIndex++
            currentMarginBottom += leftHeight
            preLeftHeight += leftPreHeight
        } else if (leftProps == null && rightProps != null) {
            // 只有右边
            rightIndex++
            currentMarginBottom += rightHeight
            preRightHeight += rightPreHeight
        }

        // Every call either returns or advances at least one index, so the recursion ends after at
        // most the sum of both visible list sizes.
        layoutNextPair()
    }

    /**
     * Leaves bottomContainer and the pre-height sums untouched; filterVisibleViews resets the
     * sums.
     */
    fun clearViews() {
        leftContainer.removeAllViews()
        rightContainer.removeAllViews()
        leftConfigs.clear()
        rightConfigs.clear()
        leftVisibleConfigs.clear()
        rightVisibleConfigs.clear()
        leftIndex= 0
        rightIndex= 0
        currentMarginBottom= 0
    }

    fun getConfigHeight(config: LASuspendViewConfig?): Int {
        // Uses e()'s current height plus the config's margins, a() and d(); getConfigWidth uses
        // width plus b() and c(). A null config counts as 0.
        return if (config == null) 0 else config.e().height + config.a() + config.d()
    }

    fun getConfigWidth(config: LASuspendViewConfig?): Int {
        return if (config == null) 0 else config.e().width + config.b() + config.c()
    }

    /**
     * Set from this layout's width in onSizeChanged and used as the row width limit in
     * layoutNextPair.
     */
    private var maxWidth: Int = 0

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        maxWidth = w
    }

    /**
     * Replaces any earlier callback; passing null stops notifications from all three containers.
     */
    fun setSizeChangeCallBack(callback: ((height: Int, area: LASuspendAreaType)->Unit)?) {
        sizeChangeCallback = callback
    }
}
