/*
 * Reports whether the target view is really on screen to one listener, after a 600 ms settling
 * delay. Once the view is attached, layout passes and window-focus changes both call
 * updateVisibility, which recomputes visibility with isRealVisible. Only when the result differs
 * from the stored state does it save the new value and reschedule one delayed main-thread message.
 * Detaching cancels the pending message and unregisters the observers.
 */
package com.sdk.address.report

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewTreeObserver

/**
 * Item 曝光可见性工具类
 */
class EnterVisibleHelper(private val targetView: View) {

    /**
     * Holds a single listener, and each call to setVisibleChargedListener replaces it; with none
     * set, changes are tracked but not reported.
     */
    private var listener: IVisibleChargedListener? = null

    private var handler: Handler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            return if (msg.what == MSG_CHECK_VISIBLE) {
                if (debugEnabled) {
                    "handleMessage() 真正有效的可见性 mVisible== $visible"
                }
                // Reads the field when the message is delivered, so it reports the latest stored
                // state rather than the state at scheduling time.
                listener?.onVisibleChanged(visible)
                true
            } else {
                false
            }
        }
    })

    private var visible = false

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        updateVisibility()
    }

    private val windowFocusListener = ViewTreeObserver.OnWindowFocusChangeListener {
        if (debugEnabled) {
            "onWindowFocusChanged() hasFocus== $it"
        }
        updateVisibility()
    }

    private fun isRealVisible(): Boolean {
        if (targetView.visibility != View.VISIBLE) {
            return false
        }

        // Without window focus, for example while another window has focus, the view counts as
        // hidden.
        if (!targetView.hasWindowFocus()) {
            return false
        }

        val rect = Rect()
        val displayFrame = Rect()

        if (!targetView.getGlobalVisibleRect(rect)) {
            return false
        }
        targetView.getWindowVisibleDisplayFrame(displayFrame)

        if (debugEnabled) {
            "checkRealVisible() self==$rect  display== $displayFrame"
        }
        // The view counts as visible while its top is above the bottom of the visible window
        // frame, e.g. top 1800 with frame bottom 1700 gives -100, so it is hidden.
        return displayFrame.bottom - rect.top > 0
    }

    /**
     * 可见性变化后，延迟通知监听器
     */
    private fun updateVisibility() {
        val visible = isRealVisible()
        if (debugEnabled) {
            "selfVisibleCharged() visible== $visible  mVisible== ${this.visible}"
        }

        if (visible == this.visible) {
            return
        }

        this.visible = visible

        // Removing first keeps at most one pending message, and every change restarts the 600 ms
        // wait.
        handler.removeMessages(MSG_CHECK_VISIBLE)
        handler.sendEmptyMessageDelayed(MSG_CHECK_VISIBLE, DELAY_MS)
    }

    init {
        targetView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // The observers are registered only here, so checks start once the view has a window.
            override fun onViewAttachedToWindow(v: View) {
                targetView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
                targetView.viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                handler.removeMessages(MSG_CHECK_VISIBLE)

                targetView.removeOnAttachStateChangeListener(this)
                targetView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                targetView.viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener)
            }
        })
    }

    interface IVisibleChargedListener {

        fun onVisibleChanged(visible: Boolean)
    }

    companion object {
        private const val TAG = "EnterVisibleHelper"
        private var debugEnabled = false
        private const val MSG_CHECK_VISIBLE = 1
        private const val DELAY_MS = 600L
    }

    fun setVisibleChargedListener(listener: IVisibleChargedListener): Unit {
        this.listener = listener
    }
}
