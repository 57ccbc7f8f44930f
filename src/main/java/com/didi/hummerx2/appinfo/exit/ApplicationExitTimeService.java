/*
 * Keeps a heartbeat timestamp in a small file so the next launch can tell roughly when the app
 * last ran. loadLastExitTime reads the previous value into lastExitTime and writes the current
 * time. start then posts Task on a private HandlerThread, and each run calls reschedule, which
 * writes the time again and re-posts itself after delay ms. With the default 3000 ms, a process
 * killed at time T leaves a stored value between T-3000 and T.
 */
package com.didi.hummerx2.appinfo.exit;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.didi.hummerx.utils.ProcessUtils;

final class ApplicationExitTimeService {

    public static final String EXIT_TIME_KEY = "hummerx_lastExitTime";

    public static final long DEFAULT_DELAY = 3000; // 3s
    public long delay = DEFAULT_DELAY;

    /**
     * Stays -1 when nothing valid was stored, when the file couldn't be mapped, or when this isn't
     * the main process.
     */
    public long lastExitTime = -1;

    public ConfigFile configFile;

    public Handler handler;
    public HandlerThread thread;
    public Task task;

    public ApplicationExitTimeService() {
        task = new Task();
    }

    public class Task implements Runnable {
        private Task() {
        }

        @Override
        public void run() {
            try {
                // Exceptions are caught so a failed run doesn't propagate into the handler
                // thread's looper.
                onTimerFired(ApplicationExitTimeService.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onTimerFired(ApplicationExitTimeService service) {
        service.reschedule();
    }

    public long getDelay() {
        return delay;
    }

    /**
     * Cancels the pending run and writes right away; if started, the next write comes after the
     * new delay.
     */
    public void setDelay(long delay) {
        this.delay = delay;
        if (handler != null) {
            handler.removeCallbacks(task);
        }
        reschedule();
    }

    public long getLastExitTime() {
        return lastExitTime;
    }

    public void initIfMainProcess(Context context) {
        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }
        loadLastExitTime(context);
    }

    public void loadLastExitTime(Context context) {
        configFile = new MemoryMapConfigFile(context, EXIT_TIME_KEY);
        lastExitTime = configFile.readLong(-1);
        saveExitTime();
    }

    public void start() {
        if (handler == null) {
            thread = new HandlerThread("hummerx-kill-time-service");
            thread.start();
            handler =  new Handler(thread.getLooper());
        }
        handler.removeCallbacks(task);
        handler.postDelayed(task, delay);
    }

    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(task);
            handler = null;
        }
        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
    }

    public final void reschedule() {
        saveExitTime();
        if (handler != null) {
            handler.postDelayed(task, delay);
        }
    }

    public final void saveExitTime() {
        if (configFile != null) {
            configFile.write(System.currentTimeMillis());
        }
    }

}
