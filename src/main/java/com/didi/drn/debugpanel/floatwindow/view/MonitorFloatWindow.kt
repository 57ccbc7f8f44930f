package com.didi.drn.debugpanel.floatwindow.view

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.didi.drn.R
import com.didi.drn.debugpanel.floatwindow.base.BaseFloatWindow
import com.didi.drn.debugpanel.floatwindow.util.enableDrag
import com.facebook.react.modules.debug.FpsDebugFrameCallback

/**
 * The debug panel's performance monitor: a small window over the page that shows the bundle that
 * rendered last, its first-paint time, and the UI and JS frame rates measured while it is shown.
 */
@SuppressLint("StaticFieldLeak")
object MonitorFloatWindow : BaseFloatWindow(), DPEngineStateListener {

    private const val REFRESH_INTERVAL_MS = 1000L

    private val handler = Handler(Looper.getMainLooper())
    private var shownInfo: DPFpsInfo? = null
    private var fpsCallback: FpsDebugFrameCallback? = null
    private var lastX = 0
    private var lastY = 200

    private val refreshTask = object : Runnable {
        override fun run() {
            refresh()
            handler.postDelayed(this, REFRESH_INTERVAL_MS)
        }
    }

    @JvmStatic
    fun getInstance(): MonitorFloatWindow = this

    /** Takes the window down and stops measuring. */
    fun restore() {
        stopMeasuring()
        handler.removeCallbacks(refreshTask)
        removeView()
    }

    /** A page rendered: the window shows it and measures its frame rates. */
    override fun addStateListener(listener: (state: DPFpsInfo) -> Unit) {
        val info = DPFpsInfo().also(listener)
        stopMeasuring()
        shownInfo = info
        info.reactContext?.get()?.let { context ->
            fpsCallback = runCatching { FpsDebugFrameCallback(context).apply { start() } }.getOrNull()
        }
        refresh()
    }

    /** A page went away: when it is the one shown, the window is cleared. */
    override fun addFpsListener(listener: (fpsInfo: DPFpsInfo) -> Unit) {
        val info = DPFpsInfo().also(listener)
        if (info.bundleName == shownInfo?.bundleName) {
            reset()
        }
    }

    /** The page stops being measured; its last figures stay on the window. */
    override fun removeFpsListener(listener: (fpsInfo: DPFpsInfo) -> Unit) {
        val info = DPFpsInfo().also(listener)
        if (info.bundleName == shownInfo?.bundleName) {
            stopMeasuring()
        }
    }

    override fun reset() {
        stopMeasuring()
        shownInfo = null
        refresh()
    }

    private fun stopMeasuring() {
        fpsCallback?.let { runCatching { it.stop() } }
        fpsCallback = null
    }

    private fun refresh() {
        val view = floatView ?: return
        val info = shownInfo
        val fps = fpsCallback
        view.findViewById<TextView>(R.id.tv_bundle)?.text =
            if (info == null) "-" else "${info.bundleName}@${info.bundleVersion}"
        view.findViewById<TextView>(R.id.tv_load_time)?.text =
            if (info == null) "FCP: -" else "FCP: ${info.fcpTime} ms"
        view.findViewById<TextView>(R.id.tv_ui_fps)?.text =
            if (fps == null) "UI: -" else String.format("UI: %.1f fps", fps.fps)
        view.findViewById<TextView>(R.id.tv_js_fps)?.text =
            if (fps == null) "JS: -" else String.format("JS: %.1f fps", fps.jsFPS)
    }

    override fun createLayoutParams(activity: Activity): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        // A panel window tied to the activity, like the debug icon: no overlay permission needed.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        params.token = activity.window.decorView.windowToken
        params.format = PixelFormat.RGBA_8888
        params.gravity = Gravity.START or Gravity.TOP
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.x = lastX
        params.y = lastY
        return params
    }

    override fun createView(activity: Activity): View {
        val view = activity.layoutInflater.inflate(R.layout.drn_monitor_float_window, null, false)
        view.enableDrag({ x, y ->
            lp.x = x
            lp.y = y
            wm.updateViewLayout(view, lp)
            savePosition(x, y)
        }, { x, y -> moveToEdge(x, y) })
        handler.removeCallbacks(refreshTask)
        handler.post(refreshTask)
        return view
    }

    override fun savePosition(x: Int, y: Int) {
        lastX = x
        lastY = y
    }
}
