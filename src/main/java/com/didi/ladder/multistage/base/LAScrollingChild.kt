/*
 * A ConstraintLayout that takes over vertical drags from its children and passes them to a
 * nested-scrolling parent. onInterceptTouchEvent records the down point and claims the gesture
 * once the vertical movement passes the touch slop and is larger than the horizontal movement.
 * After that, onTouchEvent turns each move into a vertical pre-scroll delta. The first delta has
 * the slop taken off, so the parent does not jump. On release, a pre-fling is sent if the velocity
 * is high enough. The nestedScrolling flag and the velocity tracker are shared by the touch
 * handlers: startNestedScroll sets the flag, and stopNestedScroll clears the flag and resets the
 * tracker.
 */
package com.didi.ladder.multistage.base

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class LAScrollingChild @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
): ConstraintLayout(context, attributeSet, defStyle), NestedScrollingChild3 {

    companion object {
        val logTag = LAScrollingChild::class.simpleName
    }

    /**
     * 开始坐标
     */
    private var downX = 0
    /**
     * Set on each intercepted ACTION_DOWN, then moved to the Y of every dispatched move, so it
     * holds the last dispatched position rather than the original down point.
     */
    private var downY = 0

    /**
     * 嵌套滚动操作状态
     */
    private var nestedScrolling = false

    /**
     * 触摸最小移动阀值
     */
    private var touchSlop = 0

    /**
     * 最小的fling
     */
    private var minFlingVelocity = 0

    /**
     * 最大的fling
     */
    private var maxFlingVelocity = 0

    /**
     * 速率追踪器
     */
    private var velocityTracker: VelocityTracker = VelocityTracker.obtain()

    /**
     * 嵌套滚动辅助类
     */
    private var nestedScrollHelper = NestedScrollingChildHelper(this)

    /**
     * The slop and fling limits are in pixels scaled for screen density. Nested scrolling is
     * turned on here so that the first startNestedScroll can look for a parent.
     */
    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        log("mTouchSlop = $touchSlop")
        minFlingVelocity = configuration.scaledMinimumFlingVelocity
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity
        log("mMinimumFlingVelocity = $minFlingVelocity")
        log("mMaximumFlingVelocity = $maxFlingVelocity")

        nestedScrollHelper.isNestedScrollingEnabled = true
    }

    /**
     * 调试日志，当前不输出
     */
    private fun log(logText: String) {
    }

    /**
     * 追踪速率
     */
    fun trackMovement(event: MotionEvent) {
        // The copy is moved to raw screen coordinates, so the measured velocity is not skewed when
        // the parent moves this view under the finger. The copy is recycled once the tracker has
        // taken its samples.
        val eventCopy = MotionEvent.obtain(event)
        eventCopy.setLocation(event.rawX, event.rawY)
        velocityTracker.addMovement(eventCopy)
        eventCopy.recycle()
    }

    /**
     * 重置追踪速率
     */
    fun resetVelocityTracker() {
        // Called only from stopNestedScroll, so samples pile up across gestures that never start a
        // nested scroll.
        velocityTracker.clear()
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                log("onInterceptTouchEvent ACTION_DOWN")
                // Adding 0.5 before truncating rounds non-negative coordinates to the nearest
                // pixel, for example 80.6 becomes 81.
                downY = (event.y + 0.5f).toInt()
                downX = (event.x + 0.5f).toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                log("onInterceptTouchEvent ACTION_MOVE")
                //x 轴上滑动值
                val dx = (event.x + 0.5f).toInt() - downX
                val dy = (event.y + 0.5f).toInt() - downY
                // 两次事件点产生的波动值是否达到了滚动阈值
                // x 轴移动距离小于 y 轴移动距离
                if (abs(dy) >= touchSlop && abs(dy) > abs(dx)) {
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // event.action keeps the pointer-index bits, so secondary-pointer actions match none of
        // the branches below.
        val index = event.actionIndex
        val pointerId = event.getPointerId(index)
        trackMovement(event)
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                log("onTouchEvent ACTION_DOWN")
            }
            MotionEvent.ACTION_MOVE -> {
                log("onTouchEvent ACTION_MOVE")
                // 本次移动量
                val moveY = ((downY - (event.y + 0.5f).toInt()).run {
                    if (nestedScrolling) {
                        this
                    } else if (this > 0) {
                        max(0, this - touchSlop)
                    } else {
                        min(0, this + touchSlop)
                    }
                })
                // Within the slop the delta is 0, so no scroll starts and downY stays put.
                if (abs(moveY) > 0) {
                    if (!nestedScrolling) {
                        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
                    }
                    // Only a pre-scroll is dispatched, and the parent sees the per-event delta
                    // since the last dispatched move.
                    dispatchNestedPreScroll(0, moveY, null, null, ViewCompat.TYPE_TOUCH)
                    downY = (event.y + 0.5f).toInt()
                }
            }
            MotionEvent.ACTION_UP -> {
                log("onTouchEvent ACTION_UP")
                // 正在嵌套滚动
                if (nestedScrolling) {
                    // 1000 gives pixels per second, capped at maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    val yVelocity = velocityTracker.getYVelocity(pointerId)
                    if (abs(yVelocity) > minFlingVelocity) {
                        // Negated so the sign matches the scroll deltas: a finger moving up has a
                        // negative tracker velocity but a positive dy. Only the pre-fling is sent,
                        // and its result is ignored.
                        dispatchNestedPreFling(0f, - yVelocity)
                    }
                    stopNestedScroll(ViewCompat.TYPE_TOUCH)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                log("onTouchEvent ACTION_CANCEL")
                if (nestedScrolling) {
                    stopNestedScroll(ViewCompat.TYPE_TOUCH)
                }
            }
        }

        // Always consuming keeps the rest of the gesture coming here, even for touches that no
        // child handled.
        return true
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        log("setNestedScrollingEnabled enabled = $enabled")
        nestedScrollHelper.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        log("startNestedScroll")
        // The flag is set before asking the helper, whether or not a parent accepts the scroll.
        nestedScrolling = true
        return nestedScrollHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        log("stopNestedScroll")
        nestedScrolling = false
        resetVelocityTracker()
        nestedScrollHelper.stopNestedScroll(type)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
        consumed: IntArray
    ) {
        // Forwards to the helper's six-argument form, so the consumed array is never written.
        nestedScrollHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type
        )
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        log("hasNestedScrollingParent")
        return nestedScrollHelper.hasNestedScrollingParent(type)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        log("dispatchNestedPreScroll dyConsumed = $dyConsumed dyUnconsumed = $dyUnconsumed")
        return nestedScrollHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type
        )
    }

    override fun isNestedScrollingEnabled(): Boolean {
        log("isNestedScrollingEnabled")
        return nestedScrollHelper.isNestedScrollingEnabled
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        log("dispatchNestedPreScroll dy = $dy")
        // The touch path passes null for consumed, so how much the parent consumed is not read
        // back.
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        log("dispatchNestedPreFling velocityY = $velocityY")
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY)
    }
}
