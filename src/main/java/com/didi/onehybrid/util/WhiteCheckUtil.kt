package com.didi.onehybrid.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.util.log.FusionLog

/**
 * Checks whether a page came up blank (a "white screen"): the page's view is drawn small and
 * counts as blank when every pixel has one colour. A page's assembler keeps one checker on its
 * web view; each scene is checked once.
 */
class WhiteCheckUtil {

    /** When a check runs: the page's DOM was loaded, or its progress reached 100. */
    enum class CheckScene {
        DOM_CONTENT_LOADED,
        ON_PROGRESS_CHANGED
    }

    private val checked = HashSet<CheckScene>()

    /** The result of the last check: null before one ran. */
    @Volatile
    var lastBlank: Boolean? = null
        private set

    fun check(webView: IWebView, scene: CheckScene, url: String?, runtimeInfo: FusionRuntimeInfo) {
        synchronized(checked) {
            if (!checked.add(scene)) {
                return
            }
        }
        val view = webView.getView()
        val draw = Runnable {
            val width = view.width
            val height = view.height
            if (width <= 0 || height <= 0) {
                return@Runnable
            }
            val scale = minOf(1f, 64f / maxOf(width, height))
            val bitmap = Bitmap.createBitmap(maxOf(1, (width * scale).toInt()), maxOf(1, (height * scale).toInt()), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.scale(scale, scale)
            view.draw(canvas)
            val blank = isOneColour(bitmap)
            bitmap.recycle()
            lastBlank = blank
            FusionLog.logWithTag("WhiteCheckUtil", "$scene url=$url blank=$blank page=${runtimeInfo.getPageInfo().getUrl()}")
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            draw.run()
        } else {
            Handler(Looper.getMainLooper()).post(draw)
        }
    }

    private fun isOneColour(bitmap: Bitmap): Boolean {
        val first = bitmap.getPixel(0, 0)
        for (y in 0 until bitmap.height) {
            for (x in 0 until bitmap.width) {
                if (bitmap.getPixel(x, y) != first) {
                    return false
                }
            }
        }
        return true
    }

    override fun toString(): String {
        return "WhiteCheckUtil(checked=$checked, lastBlank=$lastBlank)"
    }
}
