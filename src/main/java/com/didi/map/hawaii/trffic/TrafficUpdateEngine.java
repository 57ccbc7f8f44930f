/*
 * Runs a supplied task over and over on one background thread, once per interval (60 seconds by
 * default), and skips it while paused. start() clears the pause and creates the looper thread if
 * none exists. The thread waits on a shared lock for the interval, then runs the task unless the
 * engine is paused. wakeUp() and setPause() notify that lock so the thread ends its wait early and
 * checks its state at once. stop() marks the engine released and ends the thread, and init()
 * clears the release and running flags without starting anything.
 */
package com.didi.map.hawaii.trffic;

import android.os.Process;

public class TrafficUpdateEngine {
    protected Runnable mTask;
    protected LooperThread mLooperThread;
    protected boolean isRunning = false;

    protected boolean isPause;
    protected boolean isRelease;

    /**
     * Interval in milliseconds (60 * 1000 = 60000). It is read on every wait, so setLooperTime
     * affects the next wait. Zero makes the thread wait until it is notified.
     */
    private long mLooperTime = 60 * 1000;

    /**
     * The monitor that the looper thread waits on and that notifyWakeUp signals.
     */
    private Object lock = new Object();

    public TrafficUpdateEngine(Runnable task) {
        mTask = task;
    }

    public void setLooperTime(long time) {
        this.mLooperTime = time;
    }

    /**
     * Synchronized so that two calls at the same time cannot both see null and start two threads.
     */
    private synchronized void initAndRunThread() {
        if (mLooperThread == null) {
            mLooperThread = new LooperThread();
            mLooperThread.start();
        }
    }

    public class LooperThread extends Thread {
        private boolean isStop = false;

        public LooperThread() {
            super("TrafficUpdateLooperThread");
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT + Process.THREAD_PRIORITY_BACKGROUND);
            while (!isStop) {
                try {
                    synchronized (lock) {
                        // Returns after the timeout or an early notify. Either way the task then
                        // runs, so a wake-up runs it without waiting a full interval.
                        lock.wait(mLooperTime);
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the loop goes on.
                    e.printStackTrace();
                }
                // a stopped, replaced or released thread ends itself
                if (isStop || mLooperThread == null || mLooperThread != this) {
                    break;
                }
                // While paused the thread still wakes each interval but does nothing.
                if (!isPause && mTask != null) {
                    mTask.run();
                }
            }
        }

        public void notifyWakeUp() {
            synchronized (lock) {
                lock.notify();
            }
        }

        public void stopThread() {
            // The flag is set before the notify, so the woken thread sees it and breaks.
            isStop = true;
            notifyWakeUp();
        }
    }


    public void stop() {
        isRelease = true;
        isRunning = false;
        if (mLooperThread != null) {
            mLooperThread.stopThread();
            // Cleared so that a later start() builds a fresh thread.
            mLooperThread = null;
        }
    }


    public boolean isRunning() {
        return isRunning;
    }

    public boolean isRelease() {
        return isRelease;
    }

    public void wakeUp() {
        if (mLooperThread != null) {
            mLooperThread.notifyWakeUp();
        }
    }


    public void setPause(boolean pause) {
        isPause = pause;
        // Resuming runs the task straight away. Pausing wakes the thread, which then skips the
        // task.
        wakeUp();
    }

    public void start() {
        isRunning = true;
        isPause = false;
        initAndRunThread();
    }

    public void init() {
        isRelease = false;
        isRunning = false;
    }

}
