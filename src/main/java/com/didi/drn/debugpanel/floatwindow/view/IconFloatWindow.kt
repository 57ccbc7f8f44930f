/*
 * Singleton floating icon shown in an application panel window over an activity. The window starts
 * at the position kept in PositionManager. Dragging moves it and saves each new position,
 * releasing hands the touch point to moveToEdge, and a click opens the debug panel through
 * DebugPanelManager.
 */
package com.didi.drn.debugpanel.floatwindow.view

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.didi.drn.R
import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didi.drn.debugpanel.floatwindow.PositionManager
import com.didi.drn.debugpanel.floatwindow.base.BaseFloatWindow
import com.didi.drn.debugpanel.floatwindow.util.enableDrag
import com.didi.drn.util.Logger

@SuppressLint("StaticFieldLeak")
object IconFloatWindow : BaseFloatWindow() {

    override fun createLayoutParams(activity: Activity): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        // A panel window uses the activity's decor view token, so it belongs to that activity's
        // window.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        params.token = activity.window.decorView.windowToken
        params.format = PixelFormat.RGBA_8888
        params.gravity = Gravity.START or Gravity.TOP
        // Not focusable and not touch-modal, so keys stay with the activity and touches outside
        // the icon reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.x = PositionManager.x
        params.y = PositionManager.y
        return params
    }

    /**
     * onDrag中更新触点坐标对应的窗口位置
     */
    override fun createView(activity: Activity): View {
        val view = activity.layoutInflater.inflate(R.layout.drn_float_window, null, false)
        view.setOnClickListener { onIconClick(activity, view) }
        // The drag callback receives the centered coordinates from enableDrag, while the release
        // callback receives the raw touch point.
        view.enableDrag({ x, y ->
            lp.x = x
            lp.y = y
            wm.updateViewLayout(view, lp)
            PositionManager.x = x
            PositionManager.y = y
        }, { x, y ->
            moveToEdge(x, y)
        })
        return view
    }

    override fun savePosition(x: Int, y: Int) {
        PositionManager.x = x
        PositionManager.y = y
    }

    private fun onIconClick(activity: Activity, view: View) {
        Logger.logWithTag("DRN-Debug-Panel", "setOnClickListener show debug panel, activity=$activity")
        DebugPanelManager.openDebugPanel()
    }

    fun restore() {
        removeView()
    }
}
