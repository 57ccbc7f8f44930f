/*
 * Detects the soft keyboard being shown or hidden from layout passes of an activity's decor view,
 * and passes each change to the registered listeners. addOnGlobalLayoutListener installs one
 * global-layout listener. That listener compares the decor view height with the bottom of the
 * visible display frame and notifies listeners only when the result differs from the shared
 * `visibility` flag. Only the latest installed listener is kept, and removeOnGlobalLayoutListener
 * detaches it from the activity passed in. nowIsKeyboardShow runs the same check once on demand.
 */
package com.didi.unifylogin.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

object SoftKeyBoardUtil {

    const val TAG = "SoftKeyBoardUtil"
    /**
     * Listeners stay here until unregistered; adding one twice makes it receive every event twice,
     * and remove drops a single occurrence.
     */
    var softKeyBoardChangeListeners = mutableListOf<OnSoftKeyBoardChangeListener>()

    /**
     * Last state reported to listeners, shared by every activity that installs the layout
     * listener.
     */
    var visibility: Boolean = false

    interface OnSoftKeyBoardChangeListener {
        /**
         * 键盘显示
         */
        fun keyBoardShow(visibleHeight: Int)

        /**
         * 键盘关闭
         */
        fun keyBoardHide()
    }

    fun registerKeyboardListener(listener: OnSoftKeyBoardChangeListener) {
        LoginLog.write(TAG, "registerKeyboardListener: ${listener.hashCode()}")
        softKeyBoardChangeListeners.add(listener)
    }

    fun unRegisterKeyboardListener(listener: OnSoftKeyBoardChangeListener) {
        LoginLog.write(TAG, "unRegisterKeyboardListener: ${listener.hashCode()}")
        softKeyBoardChangeListeners.remove(listener)
    }

    /**
     * Reads the platform's navigation bar height dimension by resource name, in pixels.
     */
    private fun getNavigatorBarHeight(activity: Activity): Int {
        val resourceId: Int =
            activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return activity.resources.getDimensionPixelSize(resourceId)
    }

    /**
     * Kept so that removeOnGlobalLayoutListener can detach exactly the instance that was added.
     */
    var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun addOnGlobalLayoutListener(activity: Activity) {
        val navigatorBarHeight = getNavigatorBarHeight(activity)
        val decorView = activity.window.decorView

        LoginLog.write(TAG, "onGlobalLayoutListener, navigatorBarHeight: $navigatorBarHeight")
        onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val screenHeight = decorView.height
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                // Global layout fires on every layout pass, so this comparison with the stored
                // state keeps listeners from hearing repeated events.
                val visible = calculateVisibility(screenHeight, rect.bottom, navigatorBarHeight)
                if (visible == visibility) {
                    LoginLog.write(TAG, "onGlobalLayoutListener, visibility not change")
                    return
                }

                LoginLog.write(TAG, "onGlobalLayoutListener, screenHeight: $screenHeight")
                LoginLog.write(TAG, "onGlobalLayoutListener, visibleHeight: ${rect.bottom}")

                // Listeners are notified before the flag is assigned, so during the callbacks
                // `visibility` still holds the previous state.
                visibility = if (visible) {
                    softKeyBoardChangeListeners.forEach {
                        LoginLog.write(TAG, "softKeyBoardChangeListeners keyBoardShow: ${it.hashCode()}")
                        // rect.bottom is the bottom edge of the visible area, for example 1400 px
                        // with the keyboard open.
                        it.keyBoardShow(rect.bottom)
                    }
                    true
                } else {
                    softKeyBoardChangeListeners.forEach {
                        LoginLog.write(TAG, "softKeyBoardChangeListeners keyBoardHide: ${it.hashCode()}")
                        it.keyBoardHide()
                    }
                    false
                }
            }
        }
        decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    fun removeOnGlobalLayoutListener(activity: Activity) {
        onGlobalLayoutListener?.also {
            val decorView = activity.window.decorView
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        onGlobalLayoutListener = null
    }

    /**
     * Hidden means the visible bottom equals the decor height, with or without the navigation bar.
     * For example, height 2340 with navigation bar 126 gives hidden for 2340 or 2214, and shown
     * for 1400.
     */
    private fun calculateVisibility(screenHeight: Int, visibleHeight: Int, navigatorBarHeight: Int): Boolean{
        return when {
            screenHeight == visibleHeight -> false // 软键盘隐藏
            screenHeight - navigatorBarHeight == visibleHeight -> false
            else -> true
        }
    }

    fun nowIsKeyboardShow(activity: Activity?): Boolean {
        // A null activity is treated as keyboard hidden.
        activity?:return false
        val navigatorBarHeight = getNavigatorBarHeight(activity)
        val decorView = activity.window.decorView
        val screenHeight = decorView.height
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        return calculateVisibility(screenHeight, rect.bottom, navigatorBarHeight)
    }

    fun forceHideKeyboard(activity: Activity?){
        activity ?: return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding needs a window token from the focused view, so nothing happens when no view has
        // focus.
        activity.currentFocus?.apply {
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        }
    }
}
