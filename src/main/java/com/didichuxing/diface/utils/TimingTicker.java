/*
 * Counts down a fixed duration on a java.util.Timer thread and reports through a Handler, so
 * ITicker callbacks run on the Handler's Looper thread. startTimer must be called first. After the
 * delay, and then once per period, the timer task posts MSG_TICK with the remaining seconds while
 * they are positive. Once they reach zero or below, it cancels the timer and posts MSG_STOP. The
 * countdown fields and the timer reference are shared with the timer thread, and every access to
 * them goes through the instance monitor.
 */
package com.didichuxing.diface.utils;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 定时执行器，主要用于执行某些固定周期或次数的定时操作
 */
public class TimingTicker implements Handler.Callback {

    /**
     * 回调消息类型：Tick
     */
    public static final int MSG_TICK = 1;

    /**
     * 回调消息类型：停止
     */
    public static final int MSG_STOP = 2;

    /**
     * 需要运行的时间总时长，单位为秒
     */
    private final int durationSeconds;

    /**
     * 执行Tick操作时，对应的接口对象
     */
    private final ITicker ticker;

    /**
     * 操作延时，单位为毫秒
     */
    private final int delayMillis;

    /**
     * 两次操作的执行间隔周期，单位为毫秒
     */
    private final int periodMillis;

    private final Handler handler;

    private int remainingSeconds;

    private int carryMillis;

    /**
     * 定时任务，用于定时执行两次{@link ITicker#onTick(int)}之间的间隔操作
     */
    private Timer timer;

    /**
     * 构造方法<br/>
     * 该构造函数主要用于需要在固定时间周期内，循环执行某些操作的场景
     * 例如：在220秒的时间段内，每20秒请求一次接口数据
     *
     * @param duration 需要运行的时间总时长
     * @param delay    开始后，操作的延时时间
     * @param period   两次操作的执行间隔周期
     * @param unit     时间间隔参数的单位类型（例如：秒、毫秒...）
     * @param ticker   执行Tick操作时，对应的接口对象
     */
    public TimingTicker(int duration, int delay, int period, TimeUnit unit, ITicker ticker) {
        // toSeconds truncates, so a duration of 1500 ms counts down from 1 second.
        this.durationSeconds = (int) unit.toSeconds(duration);
        this.ticker = ticker;
        this.delayMillis = (int) unit.toMillis(delay);
        this.periodMillis = (int) unit.toMillis(period);
        // Handler(Callback) binds to the constructing thread's Looper, so the object must be built
        // on a thread that has one.
        this.handler = new Handler(this);
    }

    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            // Clearing the reference makes any task that is still running see that its timer is no
            // longer current, so it returns without acting.
            timer = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TICK:
                if (ticker != null) {
                    ticker.onTick(msg.arg1);
                }
                break;

            case MSG_STOP:
                if (ticker != null) {
                    ticker.onStop();
                }
                break;

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after these callbacks.
        return false;
    }

    /**
     * 开始调用 ticker 前，调用方必须先调用该方法启动计时器
     */
    public synchronized void startTimer() {
        if (timer != null) {
            stopTimer();
        }
        final Timer current = new Timer();
        timer = current;
        remainingSeconds = durationSeconds;
        carryMillis = 0;
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                synchronized (TimingTicker.this) {
                    // A task from an earlier timer that was stopped or replaced may still fire,
                    // and comparing it against the captured timer drops it.
                    if (timer != current) {
                        return;
                    }
                    // With a 3-second duration and a 1000 ms period, the ticks report 3, 2 and 1,
                    // and the fourth run stops.
                    if (remainingSeconds <= 0) {
                        stopTimer();
                        handler.obtainMessage(MSG_STOP).sendToTarget();
                    } else {
                        handler.obtainMessage(MSG_TICK, remainingSeconds, 0).sendToTarget();
                    }
                    // The decrement uses whole seconds of the accumulated period, carrying leftover
                    // milliseconds, e.g. a 1500 ms period subtracts 1 and 2 alternately.
                    carryMillis += periodMillis;
                    remainingSeconds -= (carryMillis / 1000);
                    carryMillis %= 1000;
                }
            }
        }, delayMillis, periodMillis);
    }

    public interface ITicker {

        /**
         * 每间隔 period 时长，就会执行一次该方法
         *
         * @param remainingSeconds 本次 tick 唤醒执行时，剩余的总时长（单位：秒）
         */
        void onTick(int remainingSeconds);

        /**
         * 剩余时长不大于0时，会触发该方法
         *
         * @see #onTick(int)
         */
        void onStop();
    }

    /**
     * No-op implementation, so a caller overrides only the callback it needs.
     */
    public static class TickerAdapter implements ITicker {

        @Override
        public void onTick(int remainingSeconds) {
        }

        @Override
        public void onStop() {
        }
    }
}
