/*
 * Switches the activity window's soft-input adjust mode while assisting and puts the earlier mode
 * back on detach. assist() sets the atomic flag, remembers the content view's first child and
 * saves the original mode only when the flag was not already set. It then keeps the state bits and
 * applies adjust-nothing on API 31 and above, or adjust-resize below that. detach() does nothing
 * unless assisting; otherwise it restores the saved mode and requests a layout on the remembered
 * child before dropping it.
 */
package com.didi.drn.util

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 辅助期间切换软键盘的输入模式,解除时恢复原来的模式
 */
class GlobalLayoutUtilsV2 (
    private val activity: Activity,
    private var isImmersed: Boolean = true
) : IWindowConfigAssistant {
    private val TAG = "GlobalLayoutUtilsV2"

    private var mChildOfContent: View? = null
    private val assisting = AtomicBoolean(false)
    private var origWindowInputMode: Int = 0

    override fun assist() {
        Logger.logWithTag(TAG, "assist() called")
        val wasAssisting = assisting.getAndSet(true)
        // The cast throws ClassCastException if the content view is not a FrameLayout, and
        // getChildAt(0) yields null when it has no children.
        mChildOfContent = (activity.findViewById<View>(android.R.id.content) as FrameLayout).getChildAt(0)
        // Captured before the mode switch so detach() can restore it; a second assist() call
        // keeps the mode captured by the first.
        if (!wasAssisting) origWindowInputMode = activity.window.attributes.softInputMode
        // Only the state part of the current mode is kept, so whatever adjust bits were set are
        // replaced by the one chosen below.
        val stateBits = activity.window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity.window.setSoftInputMode(stateBits or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        } else {
            activity.window.setSoftInputMode(stateBits or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun detach() {
        if (!assisting.get()) return
        assisting.set(false)
        activity.window.setSoftInputMode(origWindowInputMode)
        // Re-measures the content under the restored mode so it does not keep the size it had
        // while assisting.
        mChildOfContent?.requestLayout()
        if (mChildOfContent != null) {
            Logger.logWithTag(TAG, "detach() called with: removeOnGlobalLayoutListener")
            mChildOfContent = null
        }
    }

    override val isAssisting: Boolean
        get() = assisting.get()
}
