/*
 * Keeps an activity's content view sized to the part of the window left visible as the soft
 * keyboard opens or closes. assist switches the window to adjust-resize, records the content
 * child's starting visible height, and hooks a global-layout listener that calls resizeContent on
 * each layout pass. detach restores the saved mode and height and removes the listener.
 * contentChildView and contentLayoutParams are shared by all three paths, and resizeContent does
 * nothing until assist has set the child.
 */
package com.didi.drn.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 获取输入法弹出时的窗口高度
 */
class GlobalLayoutUtils(val activity: Activity, private var isImmersed: Boolean = true) : IWindowConfigAssistant {

    private val TAG = "GlobalLayoutUtils"
    var contentChildView: View? = null
    var contentLayoutParams: FrameLayout.LayoutParams? = null

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        resizeContent(activity)
    }

    /**
     * Starts at 0, so any non-zero visible height on the first layout pass counts as a change.
     */
    private var lastUsableHeight = 0

    private val assisting = AtomicBoolean(false)
    private val originHeight = AtomicInteger(0)
    private var originalSoftInputMode = 0

    override val isAssisting: Boolean
        get() = assisting.get()

    override fun assist() {
        Logger.logWithTag(TAG, "assist() called")
        val wasAssisting = assisting.getAndSet(true)
        // 第一个view group 作为 contentView
        val contentView = activity.findViewById<View>(android.R.id.content) as FrameLayout
        // 取第一个子 view
        contentChildView = contentView.getChildAt(0)

        // Posting runs this on a later main-thread pass, after the soft-input mode below has
        // already been set. Until then the listener is not registered and contentLayoutParams is
        // still unset.
        contentChildView?.post {
            // 以可见高度作为原始基准高度
            originHeight.set(computeVisibleHeight())
            contentChildView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
            contentLayoutParams = contentChildView?.layoutParams as? FrameLayout.LayoutParams
        }

        val att = activity.window.attributes
        // The old mode is saved first so detach can restore it; a second assist() keeps the first's.
        if (!wasAssisting) originalSoftInputMode = att.softInputMode
        // Keeps only the state bits of the current mode and replaces the adjust bits, so
        // STATE_HIDDEN with ADJUST_PAN becomes STATE_HIDDEN with ADJUST_RESIZE.
        activity.window.setSoftInputMode((att.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    }


    override fun detach() {
        if (!assisting.get()) {
            return
        }
        assisting.set(false)
        activity.window.setSoftInputMode(originalSoftInputMode)

        //恢复布局高度
        val h = originHeight.get()
        Logger.logWithTag(TAG, "detach() called with :originHeight $h")
        // originHeight is still 0 if the posted block never ran, and then the height is left as it
        // is.
        if (h > 0) {
            contentLayoutParams?.height = h
            contentChildView?.requestLayout()
        }
        if (contentChildView != null) {
            Logger.logWithTag(TAG, "detach() called with: removeOnGlobalLayoutListener")
            contentChildView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
            contentChildView = null
        }
    }

    fun computeVisibleHeight(): Int {
        val r = Rect()
        contentChildView?.getWindowVisibleDisplayFrame(r)
        // When immersed, the bottom edge of the visible frame is used as the height, measured from
        // the window top; otherwise the frame's top offset is subtracted.
        return if (isImmersed) r.bottom
        else r.bottom - r.top
    }

    fun getNavigationBarHeight(context: Context): Int {
        var result = 0
        val resources = context.resources
        // Looks up the platform dimension by name and returns 0 when the resource is absent.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * 可见高度变化时调整内容视图的高度
     */
    fun resizeContent(activity: Activity) {
        if (contentChildView == null) {
            return
        }
        val usableHeightNow = computeVisibleHeight()
        if (usableHeightNow != lastUsableHeight) {
            var usableHeightSansKeyboard = contentChildView?.rootView?.height
            var heightDifference = usableHeightSansKeyboard?.minus(usableHeightNow)
            Logger.logWithTag(TAG, "possiblyResizeChildOfContent() called with: usableHeightSansKeyboard = $usableHeightSansKeyboard ,usableHeightNow = $usableHeightNow ,heightDifference = $heightDifference")
            // A negative difference means the visible height exceeds the root height; this is
            // handled as a rotated screen by measuring against the root width instead.
            if (heightDifference != null && heightDifference < 0) {
                // 屏幕旋转
                usableHeightSansKeyboard = contentChildView?.rootView?.width
                heightDifference = usableHeightSansKeyboard?.minus(usableHeightNow)
            }
            if (heightDifference != null && usableHeightSansKeyboard != null) {
                // Example with root 2000 and a navigation bar of 120: visible 1200 gives a
                // difference of 800, which is above 500, so height becomes 1200. Visible 1850
                // gives 150, so height becomes 1880. Visible 1900 gives 100, so height becomes
                // 1900.
                if (heightDifference > usableHeightSansKeyboard / 4) {
                    // 当键盘被打开
                    contentLayoutParams?.height = usableHeightSansKeyboard - heightDifference
                } else if (heightDifference >= getNavigationBarHeight(activity)) {
                    // 大于导航栏
                    // keyboard probably just became hidden
                    contentLayoutParams?.height = usableHeightSansKeyboard - getNavigationBarHeight(activity)
                } else {
                    contentLayoutParams?.height = usableHeightNow
                }
            }
        }
        // A relayout is requested on every call, even when the visible height did not change.
        contentChildView?.requestLayout()
        lastUsableHeight = usableHeightNow
    }
}
