/*
 * Makes a view draggable. A touch listener follows raw screen coordinates from ACTION_DOWN through
 * ACTION_MOVE and shifts the view's layout bounds by each delta. It reports a centered position to
 * onDrag. On ACTION_UP it uses the touch slop to decide whether the gesture was a drag, and if so
 * reports the last touch point to onDragRelease.
 */
package com.didi.drn.debugpanel.floatwindow.util

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

fun View.enableDrag(onDrag: ((x: Int, y: Int) -> Unit)?, onDragRelease: ((x: Int, y: Int) -> Unit)?) {
    setOnTouchListener(object : View.OnTouchListener {

        private var lastX: Int = 0

        private var downX: Int = 0

        private var lastY: Int = 0

        private var downY: Int = 0

        // Reset on every ACTION_DOWN and set true only on ACTION_UP, so down and move events
        // return false and still reach the view's own touch handling, such as its click listener.
        private var moved: Boolean = false

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (v != null && event != null) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastX = event.rawX.toInt()
                        lastY = event.rawY.toInt()
                        downX = lastX
                        downY = lastY
                        moved = false
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX.toInt() - lastX
                        val dy = event.rawY.toInt() - lastY
                        var nl = v.left + dx
                        var nr = v.right + dx
                        var nt = v.top + dy
                        var nb = v.bottom + dy
                        // Only the left and top edges are clamped, and the opposite edge is then
                        // set from the size so the size does not change; for example, left 10 with
                        // dx -30 gives left 0 and right equal to the width.
                        if (nl < 0) {
                            nl = 0
                            nr = v.width
                        }
                        if (nt < 0) {
                            nt = 0
                            nb = v.height
                        }
                        v.layout(nl, nt, nr, nb)
                        lastX = event.rawX.toInt()
                        lastY = event.rawY.toInt()
                        // Reports the point that centers the view under the finger: raw x 500 with
                        // width 100 gives 450.
                        onDrag?.invoke(lastX - v.width / 2, lastY - v.height / 2)
                    }
                    MotionEvent.ACTION_UP -> {
                        // a release beyond the touch slop counts as a drag and consumes the event
                        val touchSlop = ViewConfiguration.get(this@enableDrag.context).scaledTouchSlop
                        if (abs((lastX - downX).toDouble()) > touchSlop || abs((lastY - downY).toDouble()) > touchSlop) {
                            moved = true
                            onDragRelease?.invoke(lastX, lastY)
                        } else {
                            moved = false
                        }
                    }
                }
                return moved
            }
            return false
        }
    })
}
