/*
 * Runs a countdown on the main looper and calls onFinish when the deadline passes, with pause and
 * resume carrying the remaining time over. start and resume both go through startWithMillis, which
 * sets an elapsedRealtime deadline and posts a first tick. Each tick re-posts itself for the time
 * still left until none remains. Every public method and the tick handler lock the timer instance,
 * so a cancel or pause made between ticks is seen by the next tick.
 */
package com.didi.drn.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import kotlin.math.max

abstract class DRNCountDownTimer(private val millisInFuture: Long) {
    private val TAG = "DRNCountDownTimer"
    private var isCancelled = false
    /**
     * Stays 0 until a start with a positive duration, and pause treats 0 as never started and does
     * nothing.
     */
    private var stopTimeMs: Long = 0L

    // pause()
    private var isPaused = false
    private var remainingMs: Long = 0L

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            synchronized(this@DRNCountDownTimer) {
                if (isCancelled) return
                // Example: a start with 5000 ms at elapsedRealtime 1000 sets stopTimeMs to 6000.
                // The first tick sees 5000 ms left and reposts itself 5000 ms later, and that next
                // tick finds 0 or less and finishes.
                val millisLeft = stopTimeMs - SystemClock.elapsedRealtime()
                Logger.logWithTag(
                    TAG,
                    "handleMessage() called $msg ,thread:${Thread.currentThread()}"
                )
                if (millisLeft <= 0) {
                    isCancelled = true
                    onFinish()
                } else {
                    sendMessageDelayed(obtainMessage(MSG_TICK), millisLeft)
                }
            }
        }
    }

    @Synchronized
    fun cancel() {
        isCancelled = true
        // 清理暂停态
        isPaused = false
        remainingMs = 0L
        handler.removeMessages(MSG_TICK)
    }

    /**
     * 暂停计时：计算剩余时间并停止消息
     */
    @Synchronized
    fun pause() {
        if (isCancelled || stopTimeMs == 0L) return
        val nowMs = SystemClock.elapsedRealtime()
        remainingMs = max(0L, stopTimeMs - nowMs)
        isPaused = true
        // With isCancelled set, any tick that runs afterwards returns early; resume clears the
        // flag again through startWithMillis.
        isCancelled = true // 暂停即停止计时消息
        handler.removeMessages(MSG_TICK)
        Logger.logWithTag(TAG, "[RenderTimeout] pause() ok, remainingMs=$remainingMs")
    }

    /**
     * 恢复计时：从剩余时间重新开始
     */
    @Synchronized
    fun resume(): DRNCountDownTimer {
        if (!isPaused) return this
        val toRun = remainingMs
        if (toRun <= 0L) {
            Logger.logWithTag(TAG, "[RenderTimeout] resume() remaining<=0, onFinish()")
            isPaused = false
            remainingMs = 0L
            onFinish()
            return this
        }
        Logger.logWithTag(TAG, "[RenderTimeout] resume() ok, continue with remainingMs=$toRun")
        isPaused = false
        remainingMs = 0L
        return startWithMillis(toRun)
    }

    @Synchronized
    fun start(): DRNCountDownTimer {
        return startWithMillis(millisInFuture)
    }

    @Synchronized
    private fun startWithMillis(millis: Long): DRNCountDownTimer {
        isCancelled = false
        isPaused = false
        remainingMs = 0L

        // A zero or negative duration finishes at once, on the calling thread, without posting any
        // tick.
        if (millis <= 0) {
            isCancelled = true
            onFinish()
            return this
        }
        stopTimeMs = SystemClock.elapsedRealtime() + millis
        handler.removeMessages(MSG_TICK)
        handler.sendMessage(handler.obtainMessage(MSG_TICK))
        return this
    }

    abstract fun onFinish()

    companion object {
        private const val MSG_TICK = 1
    }
}
