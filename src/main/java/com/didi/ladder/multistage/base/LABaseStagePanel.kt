/*
 * Implements a panel that moves by scrolling its own content vertically and settles on a list of
 * stage visible heights supplied by a data listener. Visible height is scrollY plus the measured
 * height, so a stage of height h maps to scrollY h - panelHeight, and the scroll range runs from
 * the first stage to the highest. As a nested-scrolling parent it takes a child's touch scroll in
 * onNestedPreScroll. On stop or fling, onFingerReleased picks a target stage from the distance
 * moved since onNestedScrollAccepted, and a ValueAnimator drives the move. When an animation ends,
 * the stage index is committed and slide listeners hear of start, each step, stage change and end;
 * the nested-scroll flag, the gesture start offset and the cancel flags are shared across these
 * paths.
 */
package com.didi.ladder.multistage.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.ViewCompat
import com.didi.ladder.multistage.config.LAStageMoveStyle
import com.didi.ladder.multistage.config.StageBean
import com.didi.ladder.multistage.listener.LAStagePanelDataListener
import com.didi.ladder.multistage.listener.LAStagePanelSlideListener
import com.didi.ladder.multistage.util.dpToPx
import java.util.Arrays
import kotlin.math.abs

/**
 * The overridden scrollTo does nothing, so only scrollToByPanel moves the content. stageHeights is
 * rebuilt from the data listener on every read, so methods that use it several times take a local
 * copy.
 */
@Suppress("LeakingThis")
class LABaseStagePanel @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attributeSet, defStyle),
    NestedScrollingParent3 {
    companion object {
        val TAG = LABaseStagePanel::class.simpleName
    }

    //内部滑动的值
    private var consumedDy: Int = 0

    //内部scrollY值
    private var consumedScrollY: Int = 0

    /**
     * 嵌套滚动
     */
    private var nestedScrolling = false

    /**
     * 滑动取消了动画
     */
    private var touchCancelAnim = false
    /**
     * Source of stage heights and of the snap threshold; while it is null the panel has no stages
     * and uses the default threshold.
     */
    private var dataListener: LAStagePanelDataListener? = null

    /**
     * Added to every stage height in computeStageHeights, e.g. stages [200, 500] with 50 become
     * [250, 550].
     */
    var extraStageHeight = 0

    /**
     * 优先内部滑动
     */
    var priorInterSlide = false

    val panelHeight get() = measuredHeight

    /**
     * Holds the latest animator so a new move, a touch down or cancelScrollAnim can stop it.
     */
    private var scrollAnim: ValueAnimator? = null

    /**
     * 自动滚动动画是否被停止了
     */
    private var animCancelled = false

    /**
     * 目标的segment段位
     */
    var targetStage = -1
        private set

    /**
     * One instance is reused for every onStageChanged call, so listeners get the same object each
     * time with its fields overwritten.
     */
    private val stageBean = StageBean()

    //滑动到前一个还是后一个段位的阈值
    private val defaultAdsorbHeight = dpToPx(context, 30f)

    /**
     * Distance the panel must move in one gesture before a release picks a new stage instead of
     * returning to the current one; a listener value of zero or less falls back to 30dp.
     */
    private val adsorbHeight: Int
        get() {
            val height = dataListener?.adsorbThresholdInStagePanel() ?: defaultAdsorbHeight
            return if (height <= 0) defaultAdsorbHeight else height//吸附高度不能小于等于0
        }

    /**
     * 是否需要通知滑动开始
     */
    private var slideStart = true
    /**
     * Listeners are called in the order they were added.
     */
    private val slideListeners = mutableListOf<LAStagePanelSlideListener>()

    private var animDuration = 300L

    //根据高度获取段位，-1为初始值
    var currentStageIndex = -1

    /**
     * 是否可以滚动
     */
    var canScroll = true

    /**
     * 移除stageHeights里的重复值
     */
    var needDistinct = true

    /**
     * 可滑动的最大值
     * 可滑动的距离,从头1阶顶部到抽屉顶部的距离，相应的scrollY值
     */
    private val maxScrollY get() = if (stageHeights.isEmpty()) 0 else stageHeights.max() - panelHeight

    /**
     * With stages [200, 500] and a measured height of 800 this is -600 and maxScrollY is -300;
     * with no stages it is -panelHeight, a visible height of 0.
     */
    private val minScrollY
        get() = if (stageHeights.isEmpty()) -panelHeight else stageHeights[0] - panelHeight

    /**
     * Recomputed from the listener on every read, so changes in the listener's data take effect on
     * the next access.
     */
    val stageHeights: IntArray
        get() = computeStageHeights(dataListener?.stagePanelHeights(), extraStageHeight)

    /**
     * 当前可见高度
     */
    val currentVisibleHeight get() = scrollY + panelHeight

    // 最近段位的高度
    val closestCurrentStageHeight get() = getStageHeightAt(getClosestCurrentStage())
    /**
     * Returns 0 while currentStageIndex is -1 or out of range.
     */
    val currentStageHeight get() = getStageHeightAt(currentStageIndex)

    /**
     * Returns 0 when there are no stages.
     */
    val maxStageHeight get() = stageHeights.maxOrNull() ?: 0

    /**
     * Commits a stage index and notifies onStageChanged only when it differs from the current one,
     * so repeat calls with the same index do nothing. It also sets targetStage so a later
     * touch-cancel release aims at the committed stage.
     */
    private fun setPanelStage(stage: Int) {
        log("bbb setPanelStage stage: $stage")
        if (currentStageIndex != stage) {
            //段位改变
            stageBean.startStage = currentStageIndex
            stageBean.currentStage = stage
            // endStage holds the pixel height of the new stage, not an index.
            stageBean.endStage = getStageHeightAt(stage)
            currentStageIndex = stage
            targetStage = currentStageIndex
            slideListeners.forEach { it.onStageChanged(stageBean) }
        }
    }

    /**
     * Takes the message and does nothing with it, so the log calls throughout only build strings.
     */
    private fun log(logText: String) {
    }

    /**
     * Decides how the panel settles when a touch scroll stops or flings. It returns true when the
     * panel takes the release and animates to a stage, and false to leave it to the child.
     */
    fun onFingerReleased(velocityY: Float, isFling: Boolean): Boolean {
        log("onFingerReleased isFling: $isFling")
        if (!canScroll) {
            log("onFingerReleased !canScroll")
            return false
        }
        val maxScrollY = this.maxScrollY
        val stageHeights = stageHeights
        // The panel takes the release when it was moving and is not above its top stage, on any
        // fling, or after a touch stopped an animation.
        if (nestedScrolling && scrollY <= maxScrollY || isFling || touchCancelAnim) {
            // A fling with the panel already at or above its top stage is left to the child,
            // because a false result from onNestedPreFling lets the child fling its own content.
            if (isFling && scrollY >= maxScrollY) {
                nestedScrolling = false
                log("onFingerReleased parent Fling: false,scrollY is $scrollY,maxScrollY is ${this.maxScrollY}")

                return false
            }

            // Turns the start offset saved in onNestedScrollAccepted into the gesture's
            // displacement, positive when the panel grew; e.g. a start of -600 and a current
            // scrollY of -450 give 150.
            consumedScrollY = scrollY - consumedScrollY
            log("onFingerReleased velocityY = $velocityY mConsumedScrollY: $consumedScrollY isFling: $isFling")

            // Defaults to staying on the current stage when the move is within adsorbHeight.
            var targetStage = currentStageIndex
            //外部滚动了
            if (abs(consumedScrollY) > adsorbHeight) {
                val currentVisibleHeight = this.currentVisibleHeight
                when {
                    consumedScrollY > 0 -> {
                        // Moving up, each stage below the visible height sets the target to the
                        // stage after it, and the last match wins. With stages [200, 500, 800] and
                        // visible 550, index 0 gives 1 and index 1 gives 2, so the panel goes to
                        // 2.
                        repeat(stageHeights.count()) {
                            //检测是否顶部低于了某一个
                            if (currentVisibleHeight > getStageHeightAt(it)) {
                                targetStage = if (it < stageHeights.size - 1) it + 1 else it
                            }
                        }
                    }
                    consumedScrollY < 0 -> {
                        // Moving down, the target becomes the highest stage below the visible
                        // height, or 0 when the panel is at or under the first stage; with the
                        // same stages and visible 550 the result is 1.
                        stageHeights.forEachIndexed { i, _ ->
                            //检测是否顶部低于了某一个
                            if (currentVisibleHeight > getStageHeightAt(i))
                                targetStage = i
                            if (currentVisibleHeight <= getStageHeightAt(0))
                                targetStage = 0
                        }
                    }
                }
            }

            // 滑动
            notifySlideBefore(targetStage)
            smoothScrollToStage(targetStage, LAStageMoveStyle.Release)
            // Clears the gesture counters so the next gesture starts from zero.
            consumedDy = 0
            consumedScrollY = 0
            log("onFingerReleased parent Fling: $isFling")

            return true
        } else {
            log("onFingerReleased parent scroll: false,mNestedScrolling is $nestedScrolling,scrollY is $scrollY,maxScrollY is $maxScrollY, mIsTouchCancelAnim: $touchCancelAnim")
            nestedScrolling = false
            log("onFingerReleased mNestedScrolling: $nestedScrolling scrollY >= getMaxScrollY(): ${scrollY >= maxScrollY}")
            if (scrollY > maxScrollY) {
                // 当前超过了最大段,回到最大段的位置
                smoothScrollToStage(stageHeights.lastIndex, LAStageMoveStyle.Release)
                log("当前超过了最大段,回到最大段的位置")
            }

            return false
        }
    }

    fun notifySlideEnd() {
        slideListeners.forEach { it.onStagePanelSlideEnd(currentVisibleHeight) }
    }

    /**
     * Reports every movement step. The follow-config callback is skipped for MoveToCurrent moves,
     * which moveToIndex uses when the stage does not change or none is set yet.
     */
    fun notifySlideChanging(moveStyle: LAStageMoveStyle, scrollY: Int) {
        val currentVisibleHeight = this.currentVisibleHeight
        slideListeners.forEach { it.onStagePanelSlideChanging(currentVisibleHeight, moveStyle, scrollY) }
        if (moveStyle != LAStageMoveStyle.MoveToCurrent) notifyScrollWithFollowConfig(currentVisibleHeight)
    }

    fun notifyScrollWithFollowConfig(visibleHeight: Int) {
        slideListeners.forEach { it.onStagePanelScrollWithFollowConfig(visibleHeight) }
    }

    fun notifySlideBefore(targetStage: Int) {
        slideListeners.forEach { it.onStagePanelSlideBefore(targetStage) }
    }

    fun notifySlideStart(moveStyle: LAStageMoveStyle) {
        slideListeners.forEach { it.onStagePanelSlideStart(currentVisibleHeight, moveStyle) }
    }

    fun removeSlideListener(listener: LAStagePanelSlideListener) {
        slideListeners.remove(listener)
    }

    /**
     * Removing first keeps one entry per listener; re-adding an existing listener moves it to the
     * end of the call order.
     */
    fun addSlideListener(listener: LAStagePanelSlideListener) {
        removeSlideListener(listener)
        slideListeners.add(listener)
    }

    /**
     * Returns an empty array for null input. With needDistinct, duplicates are dropped in
     * first-seen order, e.g. [200, 400, 400] with extra 50 gives [250, 450]. Values are not
     * sorted, and minScrollY takes index 0 as the lowest stage, so input order matters.
     */
    fun computeStageHeights(originArr: IntArray?, extra: Int): IntArray {
        if (originArr == null) {
            return intArrayOf()
        }
        val panelHeights = originArr.run { if (needDistinct) distinct().toIntArray() else this }
        // With distinct values and no extra, the distinct array is returned as is; in every other
        // case a new array is built, even when extra is 0.
        if (needDistinct && extra == 0) {
            return panelHeights
        }
        val newHeight = IntArray(panelHeights.size)
        panelHeights.forEachIndexed { index, i -> newHeight[index] = i + extra }
        log("stageHeights : ${Arrays.toString(newHeight)} needDistinct: $needDistinct")
        return newHeight
    }

    /**
     * The one path that actually scrolls: it calls ViewGroup's scrollTo directly, bypassing the
     * no-op override.
     */
    fun scrollToByPanel(@Px x: Int, @Px y: Int) {
        super.scrollTo(x, y)
        log("scrollToByPanel y: $y , panelShowHeight: $currentVisibleHeight")
    }

    /**
     * Clamps to the stage range before moving and reports the step as Touch; e.g. with maxScrollY
     * -300 a request of -100 lands at -300.
     */
    fun scrollToWithCheckInStage(y: Int) {
        val maxScrollY = this.maxScrollY
        val minScrollY = this.minScrollY
        var scrollY = y
        if (y > maxScrollY) {
            log("scrollTo的y值被改变了!! ; y > maxScrollY maxScrollY: $maxScrollY")
            scrollY = maxScrollY
        }
        if (y < minScrollY) {
            log("scrollTo的y值被改变了!! ; y < minScrollY minScrollY: $minScrollY")
            scrollY = minScrollY
        }
        log("scrollToWithCheckInStage call scrollTo y: $scrollY")

        scrollToByPanel(0, scrollY)
        notifySlideChanging(LAStageMoveStyle.Touch, scrollY)
    }

    /**
     * @param targetStage 段位
     * @param moveStyle  移动的方式
     * @param duration
     * @param endCallBack
     */
    fun smoothScrollToStage(
        targetStage: Int,
        moveStyle: LAStageMoveStyle,
        duration: Long = animDuration,
        endCallBack: (() -> Unit)? = null
    ) {
        // Clears the nested flag first, so later release handling treats the panel as no longer
        // under the finger.
        nestedScrolling = false
        // Before measurement there is no height to map stages onto, so the call returns without
        // moving and without running endCallBack.
        if (panelHeight <= 0) {
            return
        }
        // Clamps the index, so with three stages 5 becomes 2 and -1 becomes 0. The field is set
        // before animating because the end handler reads it.
        this.targetStage = if (targetStage >= stageHeights.size) stageHeights.lastIndex
        else if (targetStage < 0) 0 else targetStage

        val targetHeight = getStageHeightAt(this.targetStage)
        log("smoothScrollToStage from: $scrollY to ${targetHeight - panelHeight} ;targetHeight: $targetHeight targetStage: ${this.targetStage}")
        animateScrollTo(targetHeight - panelHeight, duration, moveStyle, endCallBack = endCallBack)
    }

    /**
     *
     * @param toScrollY  滚动到的scroll的距离
     * @param duration
     * @param moveStyle  滑动方式 按照offset滑动并改变段位是多动画结束后按照targetStage变化
     * @param stageOnEnd 如果不设置这个都会用targetStage作为结束段位
     * @param startCallBack
     * @param endCallBack
     */
    fun animateScrollTo(
        toScrollY: Int,
        duration: Long,
        moveStyle: LAStageMoveStyle,
        stageOnEnd: Int = -1,
        startDelay: Long = 0,
        startCallBack: (() -> Unit)? = null,
        endCallBack: (() -> Unit)? = null
    ) {
        // Reset before the running animation is cancelled; that cancel sets it to true again, so
        // the old animator's end handler skips notifySlideEnd and then clears the flag.
        animCancelled = false
        // No move is needed: the end callback and slide end fire at once, with no start
        // notification and no stage change.
        if (toScrollY == scrollY) {
            endCallBack?.invoke()
            notifySlideEnd()
            log("当前scrolly和要去的scrolly一致,不需要做动画 toScrollY: $toScrollY")
            return
        }
        // ValueAnimator.cancel runs the old animator's onAnimationEnd at once, and that handler
        // commits the current targetStage field, which smoothScrollToStage has already set to the
        // new target.
        cancelScrollAnim()

        val anim = ValueAnimator.ofInt()
        anim.addUpdateListener {
            val currentY = it.animatedValue as Int
            scrollToByPanel(0, currentY)

            notifySlideChanging(moveStyle, currentY)
        }
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                animCancelled = true
                log("---ScrollAnim onAnimationCancel")
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                log("---ScrollAnim onAnimationStart")
                startCallBack?.invoke()
                notifySlideStart(moveStyle)
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                log("---ScrollAnim onAnimationEnd")
                // A given stageOnEnd is committed directly; otherwise targetStage is committed and
                // checkCurrentStage then matches the final visible height to a stage.
                if (stageOnEnd != -1) {
                    setPanelStage(stageOnEnd)
                } else {
                    setPanelStage(targetStage)
                    checkCurrentStage()
                }
                endCallBack?.invoke()

                // Skipped for cancelled animations, so a cancelled move reports no slide end.
                if (animCancelled == false)
                    notifySlideEnd()

                animCancelled = false
            }
        })
        anim.interpolator = LinearInterpolator()
        // Starts from the current scrollY, so a move begun mid-way continues from where the panel
        // is.
        anim.setIntValues(scrollY, toScrollY)
        anim.duration = duration
        anim.startDelay = startDelay
        scrollAnim = anim
        anim.start()

    }

    /**
     * 获取最近的段位
     * needCurrent为true时使用当前段位作为最近的段位
     * 否则计算和每个段位的高度差，返回差距最小的段位
     */
    fun getClosestCurrentStage(needCurrent: Boolean = false): Int {
        val currentShowHeight = currentVisibleHeight
        log("getClosestCurrentStage, needCurrent: $needCurrent, scrollY: $scrollY currentShowHeight: $currentShowHeight")
        // Returns the current index directly, including -1 before any stage is set.
        if (needCurrent && stageHeights.size > currentStageIndex) {
            //使用当前的段位
            log("getClosestCurrentStage return mCurrentStage: $currentStageIndex")
            return currentStageIndex
        }
        var min = abs(stageHeights[0] - currentShowHeight)
        var closestStage = 0
        // A strict less-than keeps the lower index on ties; stages [200, 500] with visible 350
        // give 0.
        stageHeights.forEachIndexed { index, i ->
            val tempMin = abs(i - currentShowHeight)
            if (tempMin < min) {
                min = tempMin
                closestStage = index
            }
        }
        log("getClosestCurrentStage closestStage: $closestStage")
        return closestStage
    }

    /**
     * Only watches events and returns the superclass result, so it never intercepts a gesture on
     * its own.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        log("onInterceptTouchEvent: event.action: ${event.action}")
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                //自动滑动时touch点在面板内则取消动画
                if (scrollAnim?.isRunning == true && event.y > -scrollY) {
                    scrollAnim?.cancel()
                    touchCancelAnim = true
                    log("event.action == MotionEvent.ACTION_DOWN mScrollAnim.cancel() mIsTouchCancelAnim: $touchCancelAnim")
                }
            }
            MotionEvent.ACTION_UP -> {
                //touch取消了动画 抬起时滑动到目标段位
                if (touchCancelAnim) {
                    touchCancelAnim = false
                    // Finishes the stopped move toward the stage it was heading to, with a fixed
                    // 300ms.
                    smoothScrollToStage(targetStage, LAStageMoveStyle.Release, 300)
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    /**
     * A true result consumes the fling, so the child does not fling.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        log("onNestedPreFling velocityY = $velocityY mConsumedScrollY:$consumedScrollY target: $target")
        return onFingerReleased(velocityY, true)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // 是否在往上滑动，外部滑动在视图内部
        val scrollToTop = dy > 0 && scrollY < maxScrollY
        // 是否在往下滑动，外部滑动在视图内部
        val scrollToBottom =
            dy < 0 && scrollY > minScrollY && (hasNextStage() && !priorInterSlide || !target.canScrollVertically(
                -1
            ))
        log("aaa onNestedPreScroll dy = $dy scrollY = $scrollY  scrollToTop $scrollToTop ;canScroll: $canScroll ;mNestedScrolling: $nestedScrolling getMaxScrollY(): $maxScrollY ; scrollToBottom $scrollToBottom ; mCurrentStage $currentStageIndex target = $target")
        // The panel moves when dy pushes it up while it is below its top stage, or pulls it down
        // while it is above its first stage and either another stage remains with the child not
        // preferred or the child cannot scroll further up. Once nestedScrolling is set, the panel
        // takes every dy of the gesture.
        if ((scrollToTop || scrollToBottom) && canScroll || nestedScrolling) {
            // Sends slide start once per gesture; onStopNestedScroll re-arms it.
            if (slideStart) {
                log("isSlideStart: call onSlideStart")
                slideStart = false
                notifySlideStart(LAStageMoveStyle.Touch)
            }

            // 外部滑动
            // 内部不滑动
            nestedScrolling = true
            scrollToWithCheckInStage(scrollY + dy)
            // Claims the whole dy even when clamping moved the panel less, so the child does not
            // scroll in the same step.
            consumed[1] = dy
            consumedDy = dy
            log("consumed[1] = $dy mNestedScrolling = true panel滑动")
        } else if (currentStageIndex == 0 && stageHeights.size > 1) {
            // At stage 0 with more stages, a dy the panel does not take is still claimed, so
            // neither the panel nor the child moves.
            consumed[1] = dy
            log("consumed[1] = $dy mNestedScrolling = false panel和内部都不滑动")
        } else {
            log("not consume 内部滑动")
        }
    }

    /**
     * Scroll the child leaves unconsumed is not applied to the panel.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        // Saves the start offset that onFingerReleased turns into the gesture's displacement.
        consumedScrollY = scrollY
        log("onNestedScrollAccepted mConsumedScrollY: $consumedScrollY target: $target child: $child")


    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        log("onStartNestedScroll target = $target")
        // Only touch-driven nested scrolls are accepted; flings arrive through onNestedPreFling.
        return type == ViewCompat.TYPE_TOUCH
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        log("onStopNestedScroll ${target.canScrollVertically(-1)} target = $target mConsumedScrollY: $consumedScrollY")
        slideStart = true
        // Runs the release logic with the last dy, then clears the touch-cancel flag and aligns
        // the stage index with a stage height if the panel rests exactly on one.
        onFingerReleased(consumedDy.toFloat(), false)
        touchCancelAnim = false
        checkCurrentStage()
    }

    /**
     * Returns 0 for any index outside the array, such as -1.
     */
    fun getStageHeightAt(stage: Int): Int {
        return if (stage >= 0 && stage < stageHeights.size) stageHeights[stage] else 0
    }

    fun isNestedScrolling() = nestedScrolling
    /**
     * True unless on the last stage, and also true while currentStageIndex is -1.
     */
    fun hasNextStage() = currentStageIndex != stageHeights.size - 1

    /**
     * 忽略外部的scrollTo调用，面板只通过scrollToByPanel滚动
     */
    override fun scrollTo(@Px x: Int, @Px y: Int) {
        log("nothing to do, scrollTo y: $y , panelShowHeight: $currentVisibleHeight")
    }

    fun setAnimDuration(duration: Long) {
        animDuration = duration
    }

    fun setStagePanelDataListener(listener: LAStagePanelDataListener) {
        dataListener = listener
    }

    fun isScrollAnimRunning() = scrollAnim?.isRunning == true

    /**
     * 外部是否在滑动或正在执行滚动动画
     */
    fun isScrolling() = nestedScrolling || scrollAnim?.isRunning == true

    /**
     * 外部调用移动
     */
    fun moveToIndex(targetStage: Int, init: Boolean = false, duration: Long, endCallBack: (() -> Unit)? = null) {
        log("moveToIndex targetStage: $targetStage currentStageIndex: $currentStageIndex")
        // MoveToCurrent is used when the stage does not change or none is set yet, which also
        // suppresses follow-config callbacks during the move.
        val moveStyle = if (currentStageIndex == targetStage || currentStageIndex == -1) LAStageMoveStyle.MoveToCurrent else LAStageMoveStyle.MoveToNextStage

        if (init) {
            // 初始化时先滚动到可见高度为0的位置，并直接设置为目标段位
            scrollToByPanel(0, -panelHeight)
            log("初始化段为init时的段")
            setPanelStage(targetStage)
        }
        smoothScrollToStage(targetStage, moveStyle, duration, endCallBack)
    }

    fun moveToIndexWithNoAnim(targetStage: Int) {
        log("moveToIndexWithNoAnim targetStage: $targetStage currentStageIndex: $currentStageIndex")
        // Clamps like smoothScrollToStage and jumps without animation or slide notifications; only
        // onStageChanged fires, and only if the index changes.
        var stage = if (targetStage >= stageHeights.size) stageHeights.lastIndex
        else if (targetStage < 0) 0 else targetStage

        this.targetStage = stage
        scrollToByPanel(0,  getStageHeightAt(stage) - panelHeight)
        // The stage is set from the same clamped value that the scroll uses.
        setPanelStage(stage)
    }

    /**
     * 移动到对应的高度
     * @param targetHeight 目标高度
     * @param targetStage 目标段位
     * @param duration 时长
     * @param startDelay 延时移动
     * @param startCallBack 动画真正开始移动回调
     * @param endCallBack 动画结束回调
     */
    fun animateToHeight(
        targetHeight: Int,
        targetStage: Int,
        duration: Long,
        startDelay: Long = 0,
        startCallBack: (() -> Unit)? = null,
        endCallBack: (() -> Unit)? = null
    ) {
        // Passes targetStage as stageOnEnd, so that index is committed when the move ends even if
        // the height matches no stage, and checkCurrentStage is not run.
        animateScrollTo(
            targetHeight - panelHeight,
            duration,
            LAStageMoveStyle.MoveToNextStage,
            targetStage,
            startDelay = startDelay,
            startCallBack = startCallBack,
            endCallBack = endCallBack
        )
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
    }

    /**
     * The cancel leads to the animator's end handler, which commits a stage and runs its end
     * callback but skips notifySlideEnd.
     */
    fun cancelScrollAnim() {
        if (scrollAnim?.isRunning == true) {
            log("mScrollAnim.isRunning cancel anim")
            scrollAnim?.cancel()
        }
    }

    /**
     * Finds the last stage whose height equals the visible height exactly. Nothing changes when no
     * stage matches or when the current stage already has that height, as with duplicate heights
     * when needDistinct is false.
     */
    fun checkCurrentStage() {
        val showHeight = currentVisibleHeight
        log("checkCurrentStage mCurrentStage: $currentStageIndex showHeight :$showHeight getPanelHeight(): $panelHeight")
        var findStage = -1
        stageHeights.forEachIndexed { stageIndex, height ->
            log("checkCurrentStage stageIndex: $stageIndex height: $height")
            if (showHeight == height) findStage = stageIndex
        }
        if (findStage != -1 && findStage != currentStageIndex && currentStageHeight != showHeight) {
            setPanelStage(findStage)
            log("checkCurrentStage ---find index mCurrentStage: $currentStageIndex")
        }
    }

}
