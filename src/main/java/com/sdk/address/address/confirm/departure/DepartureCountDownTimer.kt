/*
 * Runs a one-shot five-second countdown that ticks each second with no tick work, and reports
 * start, finish and cancel to an optional listener.
 */
package com.sdk.address.address.confirm.departure

import android.os.CountDownTimer

class DepartureCountDownTimer {

    companion object {
        const val TOTAL_MILLIS: Long = 5000L // 总时长 5000 毫秒 (5秒)
        const val TICK_MILLIS: Long = 1000L // 每次间隔 1000 毫秒 (1秒)
    }

    var listener: CountDownTimerListener? = null

    private var started = false

    private var timer: CountDownTimer? = object : CountDownTimer(TOTAL_MILLIS, TICK_MILLIS) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            listener?.onCountDownFinished()
        }
    }

    /**
     * start runs at most once per instance. The flag is never cleared, so calling start again,
     * even after cancel, does nothing.
     */
    fun start(resetButtonText: String) {
        if (!started) {
            started = true
            listener?.onStarted(resetButtonText)
            timer?.start()
        }
    }

    fun cancel() {
        listener?.onCountDownCancelled()
        timer?.cancel()
    }

}
