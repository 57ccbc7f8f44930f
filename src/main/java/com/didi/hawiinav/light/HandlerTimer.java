package com.didi.hawiinav.light;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.TimerTask;

/**
 * 队列 handler
 */
@Keep
public class HandlerTimer {
    @NonNull
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Runnable timerTask;

    private long currentPeriod;

    private boolean isRun = false;

    /**
     * Runs the task at once on the calling thread, then starts the repeating cycle.
     */
    private void first(){
        postResult();
    }

    //取消定时器
    public void cancel() {
        // Removes every pending post on the main handler and clears isRun, so a later
        // schedule call starts again.
        mainHandler.removeCallbacksAndMessages(null);
        isRun = false;
    }

    /**
     * 设置定时任务
     */
    public void schedule(TimerTask task, long delay){
        // Period 0 runs the task once after the delay.
        schedule(task,delay,0L);
    }

    /**
     * 设置定时任务
     */
    public void schedule(final Runnable task, long delay, long period){
        // Rejects a second schedule while running, a null task, and a negative period.
        if(isRun) return;
        if (task == null) return;
        if(period < 0)  return;
        timerTask = task;
        isRun=true;
        currentPeriod = period;
        if(delay>0){
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    first();
                }
            }, delay);
        }else{
            first();
        }
    }


    private void postResult() {
        timerTask.run();
        // Stops when cancel ran during the task, or after a single run when no period is set.
        if(!isRun){
            return;
        }
        if(currentPeriod<=0){
            isRun = false;
            return;
        }
        startPeriodCycle();
    }

    /**
     * Each delay counts from the end of the previous run, so drift adds up over many ticks.
     */
    private void startPeriodCycle(){
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postResult();
            }
        }, currentPeriod);
    }

}
