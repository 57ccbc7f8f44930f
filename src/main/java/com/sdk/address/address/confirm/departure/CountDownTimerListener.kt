/*
 * Callbacks that a departure countdown reports: start with a reset button text, finish, and
 * cancel.
 */
package com.sdk.address.address.confirm.departure

interface CountDownTimerListener {
    /**
     * 倒计时结束
     */
    fun onCountDownFinished()

    /**
     * 倒计时取消
     */
    fun onCountDownCancelled()

    /**
     * 开始倒计时
     */
    fun onStarted(resetButtonText: String)
}
