/*
 * Hosts a multi-stage bottom panel built from an inflated layout: LABaseStagePanel does the stage
 * sliding, and this class places content, decoration, suspended and navigation views around it and
 * owns an optional communicate card shown above the content. Configuration comes in through
 * setBaseConfig, which applies styling, then lays out the panel and moves it to its first stage
 * once the base panel has been measured. A communicate card is measured in a hidden container,
 * attached to communicateContainer, and its height is animated through the bottom margin of a
 * guideline view; the panel moves to a stage as each card change starts. While the panel slides,
 * the follow config from the data listener maps visible height onto the mask, navigation,
 * suspended views, handle and card height.
 */
package com.didi.ladder.multistage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.ladder.R
import com.didi.ladder.multistage.base.LABaseStagePanel
import com.didi.ladder.multistage.base.LAScrollingChild
import com.didi.ladder.multistage.config.LABarPosition
import com.didi.ladder.multistage.config.LACommunicateAnimStyle
import com.didi.ladder.multistage.config.LACommunicateConfig
import com.didi.ladder.multistage.config.LANavigationType
import com.didi.ladder.multistage.config.LAStageBaseConfig
import com.didi.ladder.multistage.config.LAStageFollowConfig
import com.didi.ladder.multistage.config.LAStageMoveStyle
import com.didi.ladder.multistage.config.StageBean
import com.didi.ladder.multistage.listener.LAStagePanelDataListener
import com.didi.ladder.multistage.listener.LAStagePanelSlideListener
import com.didi.ladder.multistage.util.addViewWithParams
import com.didi.ladder.multistage.util.colorOrDefault
import com.didi.ladder.multistage.util.createGradientDrawable
import com.didi.ladder.multistage.util.dpToPx
import com.didi.ladder.multistage.util.logInfo
import com.didi.ladder.multistage.util.progressFraction
import com.didi.ladder.multistage.util.setViewEnabled
import com.didi.ladder.multistage.util.setViewHeight
import com.didi.ladder.multistage.util.setViewTopMargin
import com.didi.ladder.multistage.view.CornerRelativeLayout
import com.didi.ladder.multistage.view.LAHandleView
import com.didi.ladder.multistage.view.LASuspendAreaType
import com.didi.ladder.multistage.view.LASuspendedLayout
import com.didi.ladder.multistage.view.LayoutSizeChangeListener
import com.didi.ladder.multistage.view.WatchHeightLinearLayout

/**
 * 底部框架浮层布局
 *
 * 包含：
 * 1.框架主容器（LABaseStagePanel）
 * 2.框架内容容器（CornerRelativeLayout）
 * 3.悬浮按钮容器（LASuspendedLayout）
 * 4.Handle Bar（LAHandleView）
 *
 * 其他：
 * @see LAStagePanelSlideListener
 *
 */
open class LAStagePanel @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr), LAStagePanelSlideListener {

  companion object {
    val logTag = LAStagePanel::class.simpleName
  }

  /**
   * Card height recorded when a card change starts; updateCommunicateOffset scales this value, and
   * any value of 0 or below turns that scaling off.
   */
  private var originCommunicateHeight: Int = 0 // 初始化的沟通卡片高度
  /**
   * Current card height, always equal to the bottom margin applied to guideLine by
   * setCommunicateHeight.
   */
  private var communicateHeight: Int = 0

  /**
   * Set to true on every frame of the card height animation and back to false when it ends, so it
   * is true only while frames are arriving.
   */
  private var communicateAnimDone = false
  private var dataListener: LAStagePanelDataListener? = null
  private var handleView: LAHandleView? = null
  private var suspendHeightCallBack: ((Int, LASuspendAreaType) -> Unit)? = null

  /**
   * At most one card animator is kept; startCommunicateAnim cancels the previous one before it
   * starts another.
   */
  private var communicateAnimator: ValueAnimator? = null
  private val naviContainer: RelativeLayout // 具体元素布局需在上层定义
  private val backgroundView: View // 具体样式需在上层定义
  private val basePanel: LABaseStagePanel // 基础的框架实现
  private val contentContainer: CornerRelativeLayout // 用来放置带有圆角以及背景色的子view
  private val suspendedContainer: LASuspendedLayout // 用来放置浮层的子view
  private val communicateContainer: LAScrollingChild // 用来放置沟通卡片
  private val measureContainer: WatchHeightLinearLayout // 隐藏的容器，用于获取插入卡片高度
  private val placeView: View // 用作占位操作
  private val guideLine: View // 通过bottomMargin控制沟通卡片高度
  private val realContentGuideLine: View // content区域的参考线，topMargin随阴影高度调整
  private val decorateContainer: RelativeLayout // 用于在decorate区域装饰
  private var baseConfig: LAStageBaseConfig
  /**
   * Set by the animator's cancel listener so that onAnimationEnd can skip the final height and the
   * end callback; it is cleared after every end.
   */
  private var cancelCommunicate = false // 取消沟通卡片动画
  /**
   * True until the first updatePanelLayout pass that runs with a measured base panel, which makes
   * the initial stage move happen only once.
   */
  private var needInitStage = true

  /**
   * 刷新悬浮容器中可见的view
   */
  fun refreshSuspendedLayout() {
    suspendedContainer.filterVisibleViews()
  }

  /**
   * 从上层添加子view
   */
  fun addContentView(view: View, params: ViewGroup.LayoutParams) {
    // The handle is brought to the front again so that it is drawn above views added later to the
    // same parent.
    this.contentContainer.addViewWithParams(view, params)
    handleView?.bringToFront()
  }

  fun addDecorateView(view: View, params: RelativeLayout.LayoutParams, bottomOffset: Int) {
    // The decoration is extended below the container by bottomOffset, but only when the caller has
    // set no bottom margin; for example, bottomOffset 20 gives bottomMargin -20.
    if (bottomOffset > 0 && params.bottomMargin == 0) {
      params.bottomMargin = -bottomOffset
    }
    this.decorateContainer.addViewWithParams(view, params)
  }

  fun addSuspendView(view: View, params: ConstraintLayout.LayoutParams) {
    suspendedContainer.addViewWithParams(view, params)
  }

  /**
   * 测量通信卡片适应高度,并返回
   */
  fun measureCommunicateCard(communicateConfig: LACommunicateConfig, heightCallBack: (closeViewHeight: Int) -> Unit) {
    // The result is always delivered through heightCallBack. It is synchronous when the height is
    // already known and comes on a later frame when the card must be laid out first.
    val targetView = communicateConfig.targetView
    if (targetView == null) {
      heightCallBack(0)
      return
    }
    // offsetX is the amount cut from the bottom of the card; every height reported here has it
    // subtracted.
    val communicateBottomOffset = communicateConfig.offsetX
    // A preset offsetY is used first: offsetY 120 with offsetX 20 reports 100 without measuring.
    if (communicateConfig.offsetY > communicateBottomOffset) {
      heightCallBack(communicateConfig.offsetY - communicateBottomOffset)
      return
    }
    // A card that has already been measured is used as it is, so no extra layout pass is needed.
    if (targetView.measuredHeight > communicateBottomOffset) {
      heightCallBack(targetView.measuredHeight - communicateBottomOffset)
      return
    }
    //判断是否有二次添加View
    if (targetView.parent is ViewGroup) {
      // A View can have only one parent and addView throws if it has one already, so the card is
      // detached from any earlier parent before it is placed in the measuring container.
      val parent = targetView.parent as ViewGroup
      parent.removeView(targetView)
    }
    val params = FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    )
    //测量前先清除测量容器中的子view
    if (measureContainer.childCount > 0) {
      // The listener is cleared before the old card is removed, so that a pending size callback
      // from an earlier measurement cannot report this card's height.
      measureContainer.setSizeChangeListener(null)
      measureContainer.removeAllViews()
      logDebug("remove last communicate card")
    }
    measureContainer.addViewWithParams(targetView, params)
    // post waits until the container has laid out the card, so measuredHeight holds a real value;
    // the result is clamped to at least 0.
    measureContainer.post {
      val getCommunicateHeight = (targetView.measuredHeight - communicateBottomOffset).coerceAtLeast(
        0
      )
      // A card that measures 0 while isPlaying is set is treated as not ready yet. Its height is
      // reported on the next size change of the container instead of reporting 0.
      if (getCommunicateHeight <= 0 && communicateConfig.isPlaying) {
        // 沟通卡片测量高度为0时，监听测量容器的尺寸变化，变化后再回调高度
        measureContainer.setSizeChangeListener(object : LayoutSizeChangeListener {
          // Fires once: it removes the card, reports the height and then unregisters itself.
          override fun onSizeChanged(width: Int, height: Int) {
            val newMeasureCommunicateHeight =
              (targetView.measuredHeight - communicateBottomOffset).coerceAtLeast(0)
            measureContainer.removeAllViews()
            heightCallBack(newMeasureCommunicateHeight)
            measureContainer.setSizeChangeListener(null)
            logDebug("onSizeChanged newMeasureCommunicateHeight: $newMeasureCommunicateHeight ")
          }
        })
      } else {
        // The card is removed from the measuring container, so it is free to be added to
        // communicateContainer inside the callback.
        measureContainer.removeAllViews()
        heightCallBack(getCommunicateHeight)
        logDebug("post get communicateHeight: $getCommunicateHeight ")
      }
    }
  }

  fun setHandleVisible(isVisible: Boolean) {
    handleView?.visibility = if (isVisible) VISIBLE else GONE
    handleView?.bringToFront()
    // Visibility also sets barConfig.isEnabled, which isHandleNavigable reads to decide whether
    // slide updates rotate or fade the handle.
    baseConfig.barConfig.isEnabled = isVisible
  }

  /**
   * 添加自定义的导航视图（顶部区域使用）
   */
  fun addNaviView(view: View, params: ViewGroup.LayoutParams) {
    // 先清空再添加
    naviContainer.removeAllViews()
    // Only one navigation view is kept: it replaces whatever the container held before.
    naviContainer.addViewWithParams(view, params)
  }

  /**
   * 添加移动监听
   */
  fun addSlideListener(listener: LAStagePanelSlideListener) {
    basePanel.addSlideListener(listener)
  }

  /**
   * 返回最近的、当前要去到的位置的索引
   *
   * @param needCurrent 是否需要包含当前位置
   */
  fun getClosestCurrentStage(needCurrent: Boolean = false): Int {
    // needCurrent is passed straight through to the base panel, which picks the stage.
    return basePanel.getClosestCurrentStage(needCurrent)
  }

  /**
   * 获取配置文件的高度
   */
  fun getStageHeight(targetStage: Int): Int {
    return basePanel.getStageHeightAt(targetStage)
  }

  fun hasCommunicateCard(): Boolean {
    // Only cards attached to communicateContainer count; a card still in the measuring container
    // does not.
    return communicateContainer.childCount > 0
  }

  /**
   * The handle reacts to slide progress only when it is both configured visible and enabled.
   */
  fun isHandleNavigable(): Boolean {
    return baseConfig.barConfig.isVisible && baseConfig.barConfig.isEnabled
  }

  // 刷新SuspendViews
  fun refreshSuspendViews() {
    // Both lists are null when no data listener has been set; they are passed to the suspended
    // container unchanged.
    val leftSuspendViews = dataListener?.leftSuspendViewsInStagePanel()
    val rightSuspendViews = dataListener?.rightSuspendViewsInStagePanel()
    suspendedContainer.setViewConfigs(leftSuspendViews, rightSuspendViews)
    // Only the views that are currently visible are kept after the new lists are set.
    suspendedContainer.filterVisibleViews()
  }

  // 根据外部的基础配置进行UI的刷新
  fun applyBaseConfig() {
    // A gradient built from labels is used when labels exist; otherwise a solid color is used,
    // falling back to the given default when contentBackgroundColor cannot be used.
    if (baseConfig.labels.isNotEmpty()) {
      backgroundView.background = createGradientDrawable(
        baseConfig.labels, baseConfig.gradientOrientation, "#F3F6FA"
      )
    } else {
      backgroundView.setBackgroundColor(colorOrDefault(baseConfig.contentBackgroundColor, "#F3F6FA"))
    }
    if (baseConfig.textColor != -1) {
      // A textColor other than -1 is applied to placeView as a background resource id; otherwise
      // backgroundColor is applied as a color.
      placeView.setBackgroundResource(baseConfig.textColor)
    } else {
      placeView.setBackgroundColor(colorOrDefault(baseConfig.backgroundColor, "#FFFFFF"))
    }
    basePanel.setAnimDuration(baseConfig.animDuration)
    basePanel.needDistinct = baseConfig.isAnimated
    basePanel.priorInterSlide = baseConfig.isFullScreen

    val shadowConfig = baseConfig.shadowConfig
    // With the shadow on, startColor is used as the nine-patch resource id and endColor, when set,
    // as the background resource id. The elevation then pads the content and pushes the card and
    // the content guide line down by the same amount.
    if (shadowConfig.isEnabled) {
      if (shadowConfig.startColor != -1) {
        // endColor is used as the background when it is set, otherwise startColor serves as both
        // nine-patch and background.
        val bgResId = if (shadowConfig.endColor != -1) {
          shadowConfig.endColor
        } else {
          shadowConfig.startColor
        }
        contentContainer.setNinePatchResId(shadowConfig.startColor)
        contentContainer.setBackgroundResource(bgResId)
      } else {
        val bgResId = if (shadowConfig.endColor != -1) {
          shadowConfig.endColor
        } else {
          R.drawable.la_frame_panel_corner_bg  // 默认框架内容的背景
        }
        contentContainer.setNinePatchResId(R.drawable.la_frame_panel_corner_bg)  // 默认叠加投影资源的值
        contentContainer.setBackgroundResource(bgResId)
        // Without custom resources, the built-in corner drawable is used and the elevation is
        // overwritten with 14dp, so any elevation from the config is not used on this path.
        shadowConfig.elevation = dpToPx(context, 14f)
      }
      // The elevation is added to stage heights and to the height set in updateContentHeight, so
      // the visible content keeps its size below the shadow padding.
      basePanel.extraStageHeight = shadowConfig.elevation
      setViewTopMargin(communicateContainer, shadowConfig.elevation)
      setViewTopMargin(realContentGuideLine, shadowConfig.elevation)
      contentContainer.setPadding(0, shadowConfig.elevation, 0, 0)
    } else {
      contentContainer.background = null
      // Without the shadow, the only top offset is placeView's margin taken from paddingTop.
      setViewTopMargin(placeView, baseConfig.paddingTop)
    }
    // bar位置切换
    val barConfig = baseConfig.barConfig
    // The handle is created only once. Later calls do not move it even if the bar position
    // changes; they only update its enabled state below.
    if (handleView == null && barConfig.isVisible) {
      val handleView = LAHandleView(context)
      this.handleView = handleView
      handleView.setBarConfig(barConfig)
      // In CONTENT position the handle is 16dp tall, centered horizontally and drawn above the
      // content's children.
      if (barConfig.position == LABarPosition.CONTENT) {
        val handleHeight = dpToPx(context, 16f)
        val handleParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, handleHeight).apply {
          addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        contentContainer.addViewWithParams(handleView, handleParams)
        handleView.bringToFront()
      } else {
        val handleHeight = dpToPx(context, 16f)
        // In any other position the handle sits in the base panel, anchored to the top of the card
        // container with barConfig.bottomMargin, so it moves up and down with the card.
        val handleParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, handleHeight).apply {
          bottomToTop = R.id.la_stage_communicate_container
          leftToLeft = LayoutParams.PARENT_ID
          rightToRight = LayoutParams.PARENT_ID
          bottomMargin = barConfig.bottomMargin
        }
        basePanel.addViewWithParams(handleView, handleParams)
      }
    }
    handleView?.setViewEnabled(barConfig.isEnabled)
  }

  // 更新LayoutParams
  fun updatePanelLayout(needPost: Boolean) {
    // Before the base panel is measured, stage heights cannot be resolved. The work is deferred by
    // one post, and the retry passes false so it cannot post again.
    if (basePanel.measuredHeight == 0 && needPost) {
      post {
        updatePanelLayout(false)
      }
    } else {
      if (needInitStage) {
        if (baseConfig.isShadowVisible) {
          // The first move uses cornerRadius as the stage index. It is animated with
          // isShadowVisible as the init flag when that flag is on, and otherwise made without
          // animation.
          moveToIndex(baseConfig.cornerRadius, baseConfig.isShadowVisible)
        } else {
          basePanel.moveToIndexWithNoAnim(baseConfig.cornerRadius)
        }
        needInitStage = false
      }
      // 每次发生变化时，如果可以获取到动态高度，则刷新
      updateContentHeight()
    }
  }

  /**
   * 沟通卡片高度动画是否正在更新
   */
  fun isCommunicateAnimDone(): Boolean {
    return communicateAnimDone
  }

  fun hasCommunicateHeight(): Boolean {
    return communicateHeight != 0
  }

  /**
   * 是否跟随滑动
   */
  private fun isNestedScrolling(): Boolean {
    return basePanel.isNestedScrolling()
  }

  /**
   * Stage滑动动画是否在进行
   */
  private fun isScrollAnimRunning(): Boolean {
    return basePanel.isScrollAnimRunning()
  }

  /**
   * Stage滑动是否在进行
   */
  fun isStageScrolling(): Boolean {
    return basePanel.isScrolling()
  }

  /**
   * 触发沟通卡片相关的移动，具体看[LACommunicateAnimStyle]不同风格下的处理，因为无论如何处理沟通卡片的添加和移除都只在该处统一处理，移动操作也在此统一处理
   * 1. 添加再添加 状态切换
   * 2. 添加再移除，执行removeNoCard
   * 3. 没有再添加，将配置文件注入并执行移动操作
   * 4. 新状态没有，保持框架状态，且根据配置文件中的isNeedNoCardMove判断是否移动
   * @param communicateConfig
   */
  fun movePanelWithCommunicateConfig(communicateConfig: LACommunicateConfig, willStartCallBack: ((closeViewHeight: Int) -> Unit)? = null, endCallBack: (() -> Unit)? = null) {
    // The config is stored first because moveToIndexWithCommunicateAnim and
    // getCommunicateAnimDuration read its index, isShowShadow and delayMillis from baseConfig.
    logInfo("LAStagePanel 调用沟通卡片动画movePanelWithCommunicateConfig")
    baseConfig.communicateConfig = communicateConfig
    // Each card path calls this wrapper once with the card height. It forwards the height, moves
    // the panel at the same time as the card animation, and records the height for follow-driven
    // scaling.
    val willStartCallBackWithMovePanel: (closeViewHeight: Int) -> Unit = {
      logInfo("LAStagePanel willStartCallBack communicateHeight: $it")
      willStartCallBack?.invoke(it)
      moveToIndexWithCommunicateAnim(null)
      originCommunicateHeight = it
    }
    // After a card change the height is recomputed from the current follow config, so the card
    // matches the panel's visible height. UpdateContentSwitch skips this step.
    val endCallBackWithMovePanel: () -> Unit = {
      endCallBack?.invoke()
      logInfo("LAStagePanel movePanelWithCommunicateConfig endCallBackWithMovePanel")
      if (communicateConfig.animStyle != LACommunicateAnimStyle.UpdateContentSwitch) {
        getFollowConfig()?.run {
          updateCommunicateOffset(currentVisibleHeight, left, top, right)
        }
      }
    }
    when {
      hasCommunicateCard() && communicateConfig.targetView != null -> {
        // start new card with switch
        movePanelWithSwitchCommunicateAnim(communicateConfig, willStartCallBackWithMovePanel, endCallBackWithMovePanel)
      }
      hasCommunicateCard() && communicateConfig.targetView == null -> {
        // remove old card
        if (communicateConfig.animStyle != LACommunicateAnimStyle.Switch) {
          // Both removal paths report 0 and start the panel move first. Switch then removes the
          // card at once; every other style shrinks it to 0 first.
          willStartCallBackWithMovePanel.invoke(0)
          // only remove card
          removeCommunicateCardWithAnim(endCallBackWithMovePanel)
        } else {
          // only remove card
          willStartCallBackWithMovePanel.invoke(0)
          removeCommunicateCard(endCallBack = endCallBackWithMovePanel)
        }
      }
      !hasCommunicateCard() && communicateConfig.targetView != null -> {
        // start new card
        if (communicateConfig.animStyle != LACommunicateAnimStyle.Switch) {
          addCommunicateCardWithAnim(communicateConfig, willStartCallBackWithMovePanel, endCallBackWithMovePanel)
        } else {
          // only add card
          addCommunicateCard(communicateConfig, willStartCallBackWithMovePanel, endCallBackWithMovePanel)
        }
      }
      else -> {
        // no card
        logInfo("movePanelWithCommunicateConfig 从无到无 isNeedNoCardMove:${communicateConfig.isAutoDismiss}")
        // In this branch the caller's own callback is used instead of the wrapper, so the panel
        // moves only when isAutoDismiss is set. endCallBack also runs only through that move.
        willStartCallBack?.invoke(0)
        if (communicateConfig.isAutoDismiss) {
          moveToIndexWithCommunicateAnim(endCallBackWithMovePanel)
        }
        originCommunicateHeight = 0
      }
    }
  }

  /**
   * 沟通卡片状态切换，每种style会有细微的差异
   */
  fun movePanelWithSwitchCommunicateAnim(
    communicateConfig: LACommunicateConfig,
    willStartCallBack: ((closeViewHeight: Int) -> Unit)? = null,
    endCallback: (() -> Unit)? = null
  ) {
    logInfo("LAStagePanel 从有到有沟通卡片切换movePanelWithSwitchAnim style: ${communicateConfig.animStyle}")
    when (communicateConfig.animStyle) {
      // 使用过程：沟通卡片已经处于某一状态，若直接切换到另外一个布局，先将当前布局移除，再加入新的布局
      LACommunicateAnimStyle.Switch -> {
        // Switch removes the old card and sets the height to 0, then adds the new card with no
        // height animation.
        removeCommunicateCard(endCallBack = {
          addCommunicateCard(communicateConfig, willStartCallBack, endCallback)
        })
      }

      LACommunicateAnimStyle.DisappearSwitch -> {
        // The new card is measured first so willStartCallBack gets its height. The old card then
        // shrinks to 0 and the new one grows from 0; null is passed so the callback is not fired
        // twice.
        measureCommunicateCard(communicateConfig) {
          willStartCallBack?.invoke(it)
          removeCommunicateCardWithAnim {
            addCommunicateCardWithAnim(communicateConfig, null, endCallback)
          }
        }
      }

      LACommunicateAnimStyle.StretchSwitch -> {
        // use to switch content container
        measureCommunicateCard(communicateConfig) {
          // A positive height only animates the container from the current height to the new one;
          // no view is swapped in this branch. A height of 0 falls back to removing the card and
          // adding it back with animation.
          if (it > 0) {
            willStartCallBack?.invoke(it)
            startCommunicateAnim(communicateHeight, it)
          } else {
            removeCommunicateCard(endCallBack = {
              addCommunicateCardWithAnim(communicateConfig, willStartCallBack, endCallback)
            })
          }
        }
      }
      LACommunicateAnimStyle.UpdateContentSwitch -> {
        // The height is kept while the old card is removed, so the new card animates from the old
        // height instead of from 0.
        removeCommunicateCard(false) {
          addCommunicateCardWithAnim(communicateConfig, willStartCallBack, endCallback)
        }
      }
      else -> {
        //do nothing
      }
    }
  }

  /**
   * 底部框架移动到指定的位置
   * @param targetStage       要到达的位置索引
   * @param init              是否初始化
   * @param duration          动画时长
   * @param endCallBack       动画结束回调
   */
  fun moveToIndex(
    targetStage: Int,
    init: Boolean = false,
    duration: Long = baseConfig.animDuration,
    endCallBack: (() -> Unit)? = null
  ) {
    basePanel.moveToIndex(targetStage, init, duration, endCallBack)
  }

  /**
   * The card config's index is used once: it is reset to -1 at the end whether or not the panel
   * moved.
   */
  fun moveToIndexWithCommunicateAnim(endCallBack: (() -> Unit)? = null) {
    if (!isNestedScrolling()) {
      logDebug("---willStartCallBack call moveToIndex isNestedScrolling: false")
      // The running scroll animation is cancelled before the target is chosen. Whether it was
      // running is recorded first, so the choice below still sees the state before the cancel.
      val scrollAnimRunning = isScrollAnimRunning()
      if (scrollAnimRunning) {
        basePanel.cancelScrollAnim()
      }
      var stageIndex = baseConfig.communicateConfig?.index ?: -1
      // Without an explicit index, a running slide keeps its target stage. Otherwise the closest
      // stage is chosen, counting the current stage only when isShowShadow is set.
      if (stageIndex < 0) {
        stageIndex = if (scrollAnimRunning) {
          // 如果正在动画中，保持默认的移动值targetStage
          targetStage
        } else {
          getClosestCurrentStage(baseConfig.communicateConfig?.isShowShadow ?: false)
        }
      }
      logDebug("moveToIndexWithCommunicateAnim stageIndex:$stageIndex isScrollAnimRunning:${isScrollAnimRunning()}")
      // The move uses the card duration, so the panel and the card height change over the same
      // time.
      moveToIndex(
        targetStage = stageIndex,
        duration = getCommunicateAnimDuration()
      ) {
        endCallBack?.invoke()
      }
    } else {
      // During nested scrolling the panel is left where it is, but the end callback still runs so
      // the caller's sequence carries on.
      endCallBack?.invoke()
      logDebug("---willStartCallBack isNestedScrolling = true 不移动框架")
    }
    baseConfig.communicateConfig?.index = -1
  }

  fun moveToTargetHeight(
    targetHeight: Int,
    targetStage: Int,
    duration: Long = baseConfig.animDuration,
    startDelay: Long = 0L,
    startCallBack: (() -> Unit)? = null,
    endCallBack: (() -> Unit)? = null
  ) {
    basePanel.animateToHeight(targetHeight, targetStage, duration, startDelay, startCallBack, endCallBack)
  }

  /**
   * 移除通信卡片
   */
  fun removeCommunicateCard(needChangeHeight: Boolean = true, endCallBack: (() -> Unit)?) {
    logInfo("removeAllViews: removeCommunicateCard")
    communicateContainer.removeAllViews()
    // Passing false removes the views but keeps the guideline margin, which lets the next card
    // animate from this height.
    if (needChangeHeight) {
      setCommunicateHeight(0)
    }
    endCallBack?.invoke()
  }

  /**
   * 动画移除通信卡片
   *        1、沟通高度为0，直接移除
   *        2、沟通高度不为0，先执行高度动画，再移除卡片
   */
  fun removeCommunicateCardWithAnim(endCallBack: (() -> Unit)?) {
    val currentCommunicateHeight = communicateHeight
    // With no visible height there is nothing to animate, and the card is removed at once.
    if (currentCommunicateHeight == 0) {
      logInfo("removeAllViews: removeCommunicateCardWithAnim mCommunicateHeight == 0")
      communicateContainer.removeAllViews()
      endCallBack?.invoke()
    } else {
      // The views are removed only after the height reaches 0. If the animation is cancelled, the
      // card stays and endCallBack does not run.
      startCommunicateAnim(currentCommunicateHeight, 0) {
        logInfo("removeAllViews: removeCommunicateCardWithAnim startCommunicateAnim endcallback")
        communicateContainer.removeAllViews()
        endCallBack?.invoke()
      }
    }
  }

  /**
   * 移除滑动监听
   */
  fun removeSlideListener(listener: LAStagePanelSlideListener) {
    basePanel.removeSlideListener(listener)
  }

  fun setCanScroll(enable: Boolean) {
    basePanel.canScroll = enable
  }

  /**
   * 设置Place的MarginTop
   */
  fun setPlaceMarginTop(placeMarginTop: Int) {
    // The value is also stored in the config so the setting is not lost when applyBaseConfig runs
    // again.
    baseConfig.paddingTop = placeMarginTop
    setViewTopMargin(placeView, placeMarginTop)
  }

  fun setStagePanelDataListener(listener: LAStagePanelDataListener) {
    this.dataListener = listener
    basePanel.setStagePanelDataListener(listener)
  }

  fun setSuspendHeightChangeCallBack(suspendSizeChangeCallBack: ((Int, LASuspendAreaType) -> Unit)?) {
    // The callback is handed to the suspended container; the suspendHeightCallBack field is not
    // touched here.
    suspendedContainer.setSizeChangeCallBack(suspendSizeChangeCallBack)
  }

  fun startCommunicateAnim(startHeight: Int, endHeight: Int, endCallBack: (() -> Unit)? = null) {
    logInfo("---startCommunicateAnim startHeight: $startHeight, endHeight: $endHeight")
    // The flag is cleared first; cancelling the previous animator below fires its cancel and end
    // listeners, which set the flag and then clear it again before the new animation starts.
    cancelCommunicate = false
    communicateAnimator?.cancel()
    // Equal heights skip the animator: the height is applied and endCallBack runs synchronously.
    if (startHeight == endHeight) {
      logInfo("---startCommunicateAnim startHeight == endHeight 不做动画")
      setCommunicateHeight(startHeight)
      endCallBack?.invoke()
      return
    }
    // Old listeners are removed only after cancel, so the old animator has already handled its own
    // cancel.
    communicateAnimator?.removeAllListeners()
    communicateAnimator?.removeAllUpdateListeners()

    val animator = ValueAnimator.ofInt(startHeight, endHeight)
    animator.addUpdateListener {
      val v = it.animatedValue as Int
      val currentVisibleHeight = currentVisibleHeight
      // With no follow config both bounds are 0, so any positive visible height counts as out of
      // range and every frame is applied.
      val communicateMinHeight = getFollowConfig()?.left ?: 0
      val communicateMaxHeight = getFollowConfig()?.right ?: 0
      // Inside the follow range during nested scrolling, slide updates own the card height and
      // animation frames are dropped; for example, with left 100, right 600 and visible 300,
      // frames are skipped.
      if (currentVisibleHeight < communicateMinHeight || currentVisibleHeight > communicateMaxHeight || !isNestedScrolling()) { // 在设置的范围外或者未跟随滑动时调整高度
        setCommunicateHeight(v)
      }
      StringBuilder()
        .append("v:").append(v)
        .append(" communicateMinHeight: ").append(communicateMinHeight)
        .append(" communicateMaxHeight: ").append(communicateMaxHeight)
        .append(" current: ").append(currentVisibleHeight)
        .append(" isNestedScrolling:").append(isNestedScrolling())
      communicateAnimDone = true
    }
    animator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        logDebug("---CommunicateAnim onAnimationCancel")
        cancelCommunicate = true
      }

      override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        communicateAnimDone = false
        // The exact end height is applied here because frames may have been skipped by the
        // follow-range check above.
        if (!cancelCommunicate) {
          setCommunicateHeight(endHeight)
          endCallBack?.invoke()
        }
        logDebug("---CommunicateAnim onAnimationEnd mIsCancelCommunicate:$cancelCommunicate")
        cancelCommunicate = false
      }
    })
    animator.interpolator = LinearInterpolator()
    // delayMillis replaces animDuration when it is positive; for example 300 and 500 give 500.
    animator.duration = getCommunicateAnimDuration()
    communicateAnimator = animator
    animator.start()
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // Runs only when enabled, when the height really changed, and never on the first layout (oldh
    // 0). The content height is refreshed and the panel returns to its current stage.
    if (baseConfig.isAdjustOnSizeChanged && h != oldh && oldh != 0) {
      logDebug("onSizeChanged updateStagePanelCustomHeight oldh: $oldh h: $h moveToIndex: $currentStageIndex")
      updateContentHeight()
      moveToIndex(currentStageIndex)
    }
  }

  /**
   * 根据当前可见高度更新沟通卡片高度
   */
  fun updateCommunicateOffset(current: Int, min: Int, mid: Int, max: Int) {
    // 初始化时沟通卡片高度为0
    if (originCommunicateHeight <= 0) {
      // Follow-driven scaling is off until a card change has recorded a positive height.
      return
    }
    // With a mid point, the card is full at mid and shrinks to 0 toward both min and max. With
    // origin 200, a progressFraction of 0.5 between min and mid gives 100.
    if (mid > 0) {
      //有中线
      val communicateBottomOffset = progressFraction(current, min, mid)
      when {
        // current equal to min also falls here and gives 0.
        current <= min -> {
          setCommunicateHeight(0)
        }
        min <= current && current < mid -> {
          val newHeight = (originCommunicateHeight * communicateBottomOffset).toInt()
          setCommunicateHeight(newHeight)
          logDebug("communicateBottomOffset: $communicateBottomOffset newHeight: $newHeight mOriginCommunicateHeight: $originCommunicateHeight")
        }
        mid <= current && current < max -> {
          val communicateTopOffset = 1 - progressFraction(current, mid, max)
          val newHeight = (originCommunicateHeight * communicateTopOffset).toInt()
          setCommunicateHeight(newHeight)
          logDebug("communicateTopOffset: $communicateTopOffset newHeight: $newHeight mOriginCommunicateHeight: $originCommunicateHeight")
        }
        current >= max -> {
          setCommunicateHeight(0)
        }
      }
    } else {
      //无中线
      val communicateOffset = 1 - progressFraction(current, min, max)
      val newHeight = (originCommunicateHeight * communicateOffset).toInt()
      setCommunicateHeight(newHeight)
      logDebug("communicateOffset: $communicateOffset newHeight: $newHeight mOriginCommunicateHeight: $originCommunicateHeight")
    }

  }

  override fun onStageChanged(bean: StageBean) {
    super.onStageChanged(bean)
  }

  override fun onStagePanelScrollWithFollowConfig(visibleHeight: Int) {
    super.onStagePanelScrollWithFollowConfig(visibleHeight)
    // Follow-driven updates run both during slides that use the follow config and when a slide
    // ends.
    updateFollowConfigOffsets(visibleHeight)
  }

  override fun onStagePanelSlideBefore(startStageIndex: Int) {
    super.onStagePanelSlideBefore(startStageIndex)
  }

  override fun onStagePanelSlideChanging(targetStage: Int, style: LAStageMoveStyle, visibleHeight: Int) {
    super.onStagePanelSlideChanging(targetStage, style, visibleHeight)
  }

  override fun onStagePanelSlideEnd(visibleHeight: Int) {
    super.onStagePanelSlideEnd(visibleHeight)
    updateFollowConfigOffsets(visibleHeight)
  }

  override fun onStagePanelSlideStart(startStageIndex: Int, style: LAStageMoveStyle) {
    super.onStagePanelSlideStart(startStageIndex, style)
  }

  fun updateFollowConfigOffsets(visibleHeight: Int) {
    // The follow config fields act as ranges: width and height for the mask, marginLeft and
    // marginTop for suspended views, marginRight and marginBottom for navigation, the padding
    // fields for the handle, and left, top and right as card min, mid and max.
    getFollowConfig()?.run {
      logDebug("onStagePanelChangingMove visibleHeight: $visibleHeight")
      logDebug("onStagePanelChangingMove fullMaskMinHeight: $width fullMaskMaxHeight:$height")
      updateFullMaskOffset(visibleHeight, width, height)
      updateSuspendAlpha(visibleHeight, marginLeft, marginTop)
      // Other navigation types leave the navigation container untouched.
      if (navigationType == LANavigationType.Alpha) {
        updateNaviAlpha(visibleHeight, marginRight, marginBottom)
      } else if (navigationType == LANavigationType.Move) {
        updateNaviMove(visibleHeight, marginRight, marginBottom)
      }
      if (isHandleNavigable()) {
        // isVisible here chooses between rotating the handle and fading it.
        if (isVisible) {
          updateHandleRotation(visibleHeight, paddingLeft, paddingTop, paddingRight)
        } else {
          updateHandleAlpha(visibleHeight, paddingLeft, paddingRight)
        }
      }
      updateCommunicateOffset(visibleHeight, left, top, right)
    }
  }

  fun updateFullMaskOffset(current: Int, min: Int, max: Int) {
    val fullMaskOffset = progressFraction(current, min, max)
    // Every updater below writes the property only when it differs, which avoids an invalidate on
    // each scroll tick.
    if (backgroundView.alpha != fullMaskOffset) {
      // The background mask becomes more opaque as the visible height moves from min to max.
      backgroundView.alpha = fullMaskOffset
      logDebug("fullMaskOffset: $fullMaskOffset")
    }
  }

  fun updateHandleAlpha(current: Int, min: Int, max: Int) {
    // The handle fades out as the visible height reaches max.
    val handleOffset = 1 - progressFraction(current, min, max)
    if (handleView?.alpha != handleOffset) {
      handleView?.alpha = handleOffset
    }
  }

  fun updateNaviAlpha(current: Int, min: Int, max: Int) {
    val naviOffset = progressFraction(current, min, max)
    if (naviContainer.alpha != naviOffset) {
      naviContainer.alpha = naviOffset
    }
    // Translation is reset so that a switch from Move mode leaves no offset.
    if (naviContainer.translationY != 0F) {
      naviContainer.translationY = 0F
    }
  }

  fun updateNaviMove(current: Int, min: Int, max: Int) {
    // Navigation slides from one full height above its place down to 0; with height 56 and
    // fraction 0.25 this gives -42.
    val naviOffsetY = -(1 - progressFraction(current, min, max)) * naviContainer.height
    if (naviContainer.translationY != naviOffsetY) {
      naviContainer.translationY = naviOffsetY
    }
    // Alpha is reset so that a switch from Alpha mode leaves the view visible.
    if (naviContainer.alpha != 1F) {
      naviContainer.alpha = 1F
    }
  }

  fun updateHandleRotation(current: Int, min: Int, mid: Int, max: Int) {
    // A missing min or mid keeps the handle flat.
    if (min <= 0 || mid <= 0) {
      handleView?.setHandleRotation(0F)
    } else if (max > 0) {
      // 层级0 -- 层级1
      updateHandleAlpha(current, mid, max)
      val rotateOffset = (1 - progressFraction(current, min, mid)) * -handleRotationAngle
      handleView?.setHandleRotation(rotateOffset)
    } else {
      // 层级1 -- 层级0
      val handleOffset = progressFraction(current, min, mid)
      if (0F <= handleOffset && handleOffset <= 0.5F) {
        handleView?.setHandleRotation(-handleRotationAngle * (1 - 2 * handleOffset))
      } else if (0.5F <= handleOffset && handleOffset <= 1F) {
        handleView?.setHandleRotation(handleRotationAngle * (2 * handleOffset - 1))
      }
    }
  }

  fun updateBackRotation(view: View, current: Int, minHeight: Int, maxHeight: Int) {
    // The view turns from 0 to -90 degrees across the range; a fraction of 0.5 gives -45.
    val backRotationOffset = progressFraction(current, minHeight, maxHeight)

    // 0 - -90
    val result = -90 * backRotationOffset
    if (view.rotation != result) {
      view.apply {
        rotation = result
      }
      logDebug("backRotationOffset: $backRotationOffset")
    }
  }

  // 更新内容容器高度
  fun updateContentHeight() {
    val contentHeight = dataListener?.customHeightInStagePanel() ?: 0
    // Only a positive custom height is applied, and extraStageHeight is added so the shadow
    // padding does not take space from the content.
    if (contentHeight > 0) {
      logDebug("mContentContainer.height before: ${contentContainer.height}")
      logDebug("mContentContainer.height after: $contentHeight  ${basePanel.extraStageHeight}")
      contentContainer.setViewHeight(contentHeight + basePanel.extraStageHeight)
    }
  }

  // 设置基础配置
  fun setBaseConfig(baseConfig: LAStageBaseConfig) {
    // Order matters: the config is stored before it is applied, and the layout update comes last,
    // since it reads the styling and initial stage from the new config.
    this.baseConfig = baseConfig
    this.applyBaseConfig() // 应用基础配置
    this.updatePanelLayout(true) // 更新布局
  }

  fun updateSuspendAlpha(current: Int, min: Int, max: Int) {
    val offset = 1 - progressFraction(current, min, max)
    if (suspendedContainer.alpha != offset) {
      suspendedContainer.alpha = offset
    }
    // At exactly 0 the container is made INVISIBLE, which keeps its layout space but stops it from
    // getting touches.
    if (offset == 0F) {
      suspendedContainer.visibility = INVISIBLE
    } else {
      suspendedContainer.visibility = VISIBLE
    }
  }

  /**
   * 直接添加沟通卡片，不做高度动画
   */
  fun addCommunicateCard(
    communicateConfig: LACommunicateConfig,
    willStartCallBack: ((closeViewHeight: Int) -> Unit)? = null,
    endCallback: (() -> Unit)? = null
  ) {
    logInfo("addCommunicateCard 没有动画")
    if (communicateConfig.targetView == null) {
      willStartCallBack?.invoke(0)
      endCallback?.invoke()
    } else {
      communicateConfig.run {
        // The card is attached only after measuring, and communicateHeight and the guideline are
        // left unchanged.
        measureCommunicateCard(this) { cardHeight ->
          willStartCallBack?.invoke(cardHeight)
          val params = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
          )
          // The card is pinned to the top of the container; the visible part is set by the
          // guideline margin, not by the card's own height.
          params.topToTop = LayoutParams.PARENT_ID
          communicateContainer.addViewWithParams(targetView, params)
          endCallback?.invoke()
        }
      }
    }
  }

  /**
   * 添加沟通卡片，并以高度动画展开
   */
  fun addCommunicateCardWithAnim(
    communicateConfig: LACommunicateConfig,
    willStartCallBack: ((closeViewHeight: Int) -> Unit)? = null,
    endCallback: (() -> Unit)? = null
  ) {
    logInfo("addCommunicateCardWithAnim view is null:${communicateConfig.targetView == null}")
    // With no card view, only a positive current height is animated back to 0; otherwise
    // endCallback runs at once.
    if (communicateConfig.targetView == null) {
      willStartCallBack?.invoke(0)
      val currentCommunicateHeight = communicateHeight
      if (currentCommunicateHeight > 0) {
        startCommunicateAnim(currentCommunicateHeight, 0, endCallback)
      } else {
        endCallback?.invoke()
      }
    } else {
      communicateConfig.run {
        measureCommunicateCard(this) { cardHeight ->
          willStartCallBack?.invoke(cardHeight)
          val params = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
          )
          params.topToTop = LayoutParams.PARENT_ID
          communicateContainer.addViewWithParams(targetView, params)
          // The card grows from the current height, not from 0, so a card that replaces another
          // keeps the old height as its starting point.
          startCommunicateAnim(communicateHeight, cardHeight, endCallback)
        }
      }
    }
  }

  private fun getCommunicateAnimDuration(): Long {
    var duration = baseConfig.animDuration
    val durationDelay = baseConfig.communicateConfig?.delayMillis ?: 0L
    if (durationDelay > 0L) {
      duration = durationDelay
    }
    return duration
  }

  private fun getFollowConfig(): LAStageFollowConfig? {
    // The config is fetched from the listener on each call and is null when no listener is set.
    return dataListener?.followConfigInStagePanel()
  }

  /**
   * 设置当前通信卡片高度同时将容器下移
   */
  private fun setCommunicateHeight(height: Int) {
    // Reassigning layoutParams requests a new layout, so the card area and the views tied to the
    // guideline move together.
    if (communicateHeight != height) {
      val bottomParams = guideLine.layoutParams as MarginLayoutParams
      communicateHeight = height
      bottomParams.bottomMargin = communicateHeight
      guideLine.layoutParams = bottomParams
    }
  }

  private fun logDebug(logText: String) {
  }


  init {
    // The layout is inflated into this view; every lookup uses !!, so a missing id throws during
    // construction.
    val view = LayoutInflater.from(context).inflate(R.layout.la_stage_panel_layout, this)
    naviContainer = view.findViewById<RelativeLayout>(R.id.la_stage_panel_navi_container)!!
    backgroundView = view.findViewById<View>(R.id.la_stage_panel_background_view)!!
    basePanel = view.findViewById<LABaseStagePanel>(R.id.la_stage_base_panel)!!
    contentContainer = view.findViewById<CornerRelativeLayout>(R.id.la_stage_content_container)!!
    suspendedContainer = view.findViewById<LASuspendedLayout>(R.id.la_stage_suspend_container)!!
    communicateContainer = view.findViewById<LAScrollingChild>(R.id.la_stage_communicate_container)!!
    measureContainer = view.findViewById<WatchHeightLinearLayout>(R.id.la_stage_measure_container)!!
    placeView = view.findViewById<View>(R.id.la_stage_panel_place)!!
    guideLine = view.findViewById<View>(R.id.la_stage_guide_line)!!
    realContentGuideLine = view.findViewById<View>(R.id.la_stage_real_content_guide_line)!!
    decorateContainer = view.findViewById<RelativeLayout>(R.id.la_stage_decorate_container)!!
    this.baseConfig = LAStageBaseConfig()
    // Children may draw outside their bounds, and touches are not split across children.
    clipChildren = false
    isMotionEventSplittingEnabled = false

    // The panel listens to its own base panel, which lets slide callbacks drive the follow-config
    // updates.
    basePanel.addSlideListener(this)
  }

  fun getContentContainer(): ViewGroup {
    return contentContainer
  }

  fun getDecorateContainer(): RelativeLayout {
    return decorateContainer
  }

  fun getSuspendedContainer(): LASuspendedLayout {
    return suspendedContainer
  }

  val panelHeight: Int
    get() = basePanel.measuredHeight

  val panelScrollY: Int
    get() = basePanel.scrollY

  val closestCurrentStageHeight: Int
    get() = basePanel.closestCurrentStageHeight

  val maxStageHeight: Int
    get() = basePanel.maxStageHeight

  val stageHeights: IntArray
    get() = basePanel.stageHeights

  val currentStageHeight: Int
    get() = basePanel.currentStageHeight

  val currentVisibleHeight: Int
    get() = basePanel.currentVisibleHeight

  val currentStageIndex: Int
    get() = basePanel.currentStageIndex

  val targetStage: Int
    get() = basePanel.targetStage

  /**
   * Largest handle tilt in degrees, used by updateHandleRotation.
   */
  private val handleRotationAngle = 17F

}
