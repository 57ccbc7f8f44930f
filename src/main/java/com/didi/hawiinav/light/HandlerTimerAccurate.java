/*
 * Runs a task on the main looper at a fixed period anchored to the first run, so a late run does
 * not push later runs back. schedule runs the task at once, and each run posts the next at
 * startTime plus times times currentPeriod; cancel stops the chain and allows a new schedule.
 */
package com.didi.hawiinav.light;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * 队列 handler
 */
@Keep
public class HandlerTimerAccurate {
    @NonNull
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Runnable timerTask;

    private long currentPeriod;

    private long startTime;

    private boolean isRun = false;

    //当前执行的次数
    private int times=0;

    public void cancel() {
        isRun = false;
        //清除所有消息
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void schedule(final Runnable task, long delay, long period){
        if(isRun) return;
        if (task == null) return;
        if(period <= 0)  return;
        startTime = SystemClock.uptimeMillis();
        times=0;
        timerTask = task;
        isRun=true;
        currentPeriod = period;
        postResult();
    }

    private void postResult() {

        if(!isRun) return;
        timerTask.run();
        times++;
        long time = getNextTime();
        startNextCycle(time);
    }

    private long  getNextTime(){
        long nextTime = startTime+times*currentPeriod;
        long currentTime = SystemClock.uptimeMillis();
        if(currentTime<=nextTime) return nextTime;
        // A late run skips missed slots instead of repeating them. Example: start 0, period 1000,
        // times 3, now 3500: dis 500, mod 500, so times becomes 4 and the next run is at 4000.
        long dis = currentTime - nextTime;
        long mul = dis / currentPeriod;
        long mod = dis % currentPeriod;
        if(0 == mod){
            times+=mul;
        }else{
            mul =mul + 1;
            times+=mul;
        }
        return startTime + times*currentPeriod;

    }


    private void startNextCycle(long time){

        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                postResult();
            }
        },time);
    }

}
