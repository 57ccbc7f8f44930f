/*
 * Runs a task repeatedly on one background thread, waiting intervalMs (3 s by default) between
 * runs. start8 creates the LooperThread if none exists; each pass runs the task unless paused,
 * then waits on lock until the interval ends or wake notifies. stop asks the thread to quit and
 * forgets it, so the next start8 makes a new thread.
 */
package com.didi.nav.sdk.driver.uploadloc;

/**
 * 创建无限循环
 */
public class UploadLoopEngine {
    public static final String TAG = "UploadLoopEngine";
    public static final int DEFAULT_INTERVAL_MS = 3 * 1000; // 3s
    // 线程对象
    public LooperThread looperThread;
    // 是否已经停止
    public boolean stopped;
    // 是否正在执行业务
    public boolean running = false;
    // 时间间隔
    public long intervalMs = DEFAULT_INTERVAL_MS;
    // 外部任务
    public Runnable task;
    public boolean paused;
    // 线程锁
    public final Object lock = new Object();

    public void reset() {
        stopped = false;
        running = false;
    }

    public UploadLoopEngine(Runnable task) {
        this.task = task;
    }

    /**
     * Synchronized and null-checked so repeated start8 calls keep a single loop thread.
     */
    public final synchronized void startThread() {
        if (looperThread == null) {
            looperThread = new LooperThread();
            looperThread.start();
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isRunning() {
        return running;
    }

    public void setInterval(long interval) {
        this.intervalMs = interval;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public class LooperThread extends Thread {
        public boolean quit = false;

        public LooperThread() {
            super("UploadLoopEngineThread");
        }

        /**
         * notify cuts the current wait short, so the next pass and its task run at once.
         */
        public void wake() {
            synchronized (lock) {
                lock.notify();
            }
        }

        public void requestQuit() {
            quit = true;
            wake();
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            while (!quit) {
                //已经更换更细线程,老线程保存的不再是当前线程,直接退出
                if (looperThread != this) {
                    return;
                }
                // While paused the loop still wakes each interval but skips the task.
                if (!paused && task != null) {
                    task.run();
                }
                try {
                    synchronized (lock) {
                        // intervalMs is read on each pass, so setInterval applies from the next
                        // wait.
                        lock.wait(intervalMs);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void start8() {
        running = true;
        paused = false;
        startThread();
    }

    /**
     * requestQuit wakes the thread so it exits without waiting out the interval.
     */
    public void stop() {
        stopped = true;
        running = false;
        if (looperThread != null) {
            looperThread.requestQuit();
        }
        looperThread = null;
    }


    public void wakeThread() {
        if (looperThread != null) {
            looperThread.wake();
        }
    }
}
