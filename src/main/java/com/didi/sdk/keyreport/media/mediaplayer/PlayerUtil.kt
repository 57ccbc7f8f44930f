/*
 * Helpers for the video player. They convert dp to pixels, format durations as clock text and read
 * the screen size. They also switch fullscreen on and off by toggling the action bar and the
 * window's fullscreen flag. A process-wide map keeps the last playback position per URL; it is
 * written on save and cleared on read, so each position is restored at most once. The context
 * helpers follow ContextWrapper chains to reach the underlying Activity.
 */
package com.didi.sdk.keyreport.media.mediaplayer

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.TypedValue
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import java.util.Formatter
import java.util.Locale

object PlayerUtil {

    /**
     * Keyed by URL; entries are removed by getSavedPlayPosition as soon as they are read.
     */
    var videoLastPosition: MutableMap<String, Long> = mutableMapOf()

    private fun getAppCompActivity(context: Context?): AppCompatActivity? {
        if (context == null) return null
        // Any ContextWrapper chain is followed down to the AppCompatActivity behind it.
        if (context is AppCompatActivity) {
            return context
        } else if (context is ContextWrapper) {
            return getAppCompActivity(context.baseContext)
        }
        return null
    }

    /**
     * applyDimension returns a float and toInt truncates it. At density 1.5, 10.3 dp gives 15.45,
     * which becomes 15.
     */
    fun dp2px(context: Context, dpVal: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpVal, context.resources.displayMetrics
        ).toInt()
    }

    fun formatTime(milliseconds: Long): String? {
        // Non-positive values and anything of a full day or longer both show as 00:00.
        if (milliseconds <= 0 || milliseconds >= 24 * 60 * 60 * 1000) {
            return "00:00"
        }
        // Leftover milliseconds are dropped. 3,725,000 ms gives 3725 s, which is 1 h 2 min 5 s and
        // prints as 1:02:05. 65,000 ms prints as 01:05.
        var totalSeconds = milliseconds / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        val mFormatBuilder = StringBuilder()
        val mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
        return if (hours > 0) {
            mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            mFormatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    fun getSavedPlayPosition(url: String?): Long {
        // A missing or null URL yields 0.
        val position = videoLastPosition[url] ?: 0
        //在读取之后移除当前位置的保存记录
        videoLastPosition.remove(url)
        return position
    }

    fun getScreenHeight(context: Context): Int {
        val resources = context.resources
        val dm = resources.displayMetrics
        return dm.heightPixels
    }

    fun getScreenWidth(context: Context): Int {
        val resources = context.resources
        val dm = resources.displayMetrics
        return dm.widthPixels
    }

    fun hideActionBar(context: Context?) {
        val appCompActivity = getAppCompActivity(context)
        // The context must resolve to an AppCompatActivity, or the non-null assertion throws.
        val actionBar = appCompActivity!!.supportActionBar
        actionBar?.setShowHideAnimationEnabled(false)
        actionBar?.hide()

        val activity = scanForActivity(context)
        // The fullscreen flag is set on the window here and cleared again by showActionBar.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    fun savePlayPosition(url: String?, position: Long) {
        // Null URLs are ignored, and saving the same URL again overwrites its earlier position.
        url?.let { videoLastPosition.put(url, position) }
    }

    fun scanForActivity(context: Context?): Activity? {
        if (context == null) return null
        if (context is Activity) {
            return context
        } else if (context is ContextWrapper) {
            return scanForActivity(context.baseContext)
        }
        return null
    }

    fun showActionBar(context: Context?) {
        val appCompActivity = getAppCompActivity(context)
        val actionBar = appCompActivity!!.supportActionBar
        actionBar?.setShowHideAnimationEnabled(false)
        actionBar?.show()

        val activity = scanForActivity(context)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
