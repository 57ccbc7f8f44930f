/*
 * Base for floating windows added through an activity's WindowManager: show gets layout params and
 * a view from the subclass and adds them, replacing any view this instance added before.
 * Subclasses call moveToEdge to slide the window to the nearer side of the screen, and each
 * animation frame reports the position through savePosition. wm and lp are only set in
 * addToWindow, so moveToEdge relies on show having run.
 */
package com.didi.drn.debugpanel.floatwindow.base

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator

abstract class BaseFloatWindow {
    lateinit var wm: WindowManager
    lateinit var lp: WindowManager.LayoutParams
    var floatView: View? = null

    fun show(activity: Activity) {
        val token = activity.window?.decorView?.windowToken
        // Before the decor view is attached there is no window token, so adding is put off by
        // posting to that view; runCatching swallows any failure from addView.
        if (token == null) {
            activity.window?.decorView?.post {
                runCatching { addToWindow(activity) }
            }
        } else {
            runCatching { addToWindow(activity) }
        }
    }

    private fun addToWindow(activity: Activity?) {
        activity ?: return
        wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Removes a view this instance added earlier, so repeated show calls leave one window.
        removeView()
        lp = createLayoutParams(activity)
        floatView = createView(activity)
        wm.addView(floatView, lp)
    }

    fun removeView() {
        floatView?.let {
            wm.removeView(it)
            floatView = null
        }
    }

    protected abstract fun createLayoutParams(activity: Activity): WindowManager.LayoutParams
    protected abstract fun createView(activity: Activity): View

    protected fun moveToEdge(x: Int, y: Int) {
        val displayMetrics = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels

        val availableWidth = floatView?.width ?: 0
        // Chooses the edge by the window's centre: with screen width 1080 and view width 200, lp.x
        // 500 gives centre 600 >= 540 and target 880, while lp.x 300 gives 400 and target 0.
        val targetX = if (lp.x + availableWidth / 2 >= screenWidth / 2) {
            screenWidth - availableWidth
        } else {
            0
        }

        // Only x moves; y stays at the value passed in.
        animateTo(x, y, targetX, y)
    }

    private fun animateTo(startX: Int, startY: Int, targetX: Int, targetY: Int) {
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = 200
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener { animator ->
            val progress = animator.animatedValue as Float
            // Linear over 200 ms, so halfway from x 300 to 0 gives 150.
            updatePosition(
                startX + (targetX - startX) * progress,
                startY + (targetY - startY) * progress
            )
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(p0: Animator) {
                // Sets the exact target at the end, because frame values are truncated from
                // floats.
                updatePosition(targetX.toFloat(), targetY.toFloat())
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }

            override fun onAnimationStart(p0: Animator) {
            }

        })
        valueAnimator.start()
    }

    private fun updatePosition(x: Float, y: Float) {
        lp.x = x.toInt()
        lp.y = y.toInt()
        wm.updateViewLayout(floatView, lp)
        // Called on every frame, so subclasses receive each intermediate position as well as the
        // final one.
        savePosition(lp.x, lp.y)
    }

    abstract fun savePosition(x: Int, y: Int)
}
