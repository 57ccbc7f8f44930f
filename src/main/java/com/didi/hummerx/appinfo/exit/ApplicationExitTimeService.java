/*
 * Records a heartbeat timestamp in a small file so that the next launch can read when the app was
 * last alive. initOne first reads the previous value into lastExitTime, then writes the current
 * time. start creates a background HandlerThread and posts Task. Task writes the time and reposts
 * itself every delayTime milliseconds until stop clears the handler. Only the main process sets up
 * the file.
 */
package com.didi.hummerx.appinfo.exit;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.didi.hummerx.utils.ProcessUtils;

final class ApplicationExitTimeService {

  private static final String NAME_FILE = "hummerx_lastExitTime";
  /**
   * Write period in milliseconds when none is set.
   */
  private static final long DEFAULT_DELAY = 3000L;
  private Handler handler;
  private Task task;
  private long delayTime;
  private ConfigFile stringConfigFile;
  private HandlerThread handlerThread;
  private long lastExitTime;

  public ApplicationExitTimeService() {
    this.task = new Task();
    this.delayTime = DEFAULT_DELAY;
    this.lastExitTime = -1;
  }

  public void init(Context context) {
    // Other processes skip setup, so the config file stays null, writes do nothing and
    // getLastExitTime stays -1.
    if (ProcessUtils.isMainProcess(context)) {
      initOne(context);
    }
  }

  public void initOne(Context context) {
    stringConfigFile = new MemoryMapConfigFile(context, NAME_FILE);
    // Read before writing, otherwise this launch's own time would come back instead of the
    // previous one.
    lastExitTime = stringConfigFile.readLong(-1L);
    writeTime();
  }

  private void writeTime() {
    if (stringConfigFile != null) {
      stringConfigFile.write(System.currentTimeMillis());
    }
  }

  public long getDelayTime() {
    return delayTime;
  }

  public void setDelayTime(long delayTime) {
    this.delayTime = delayTime;
    // Removes the pending task, then timeLoop writes at once and reposts with the new delay. For
    // example, setDelayTime(5000) after start writes now and again 5000 ms later. Before start
    // there is no handler, so it only writes.
    if (this.handler != null) {
      this.handler.removeCallbacks(task);
    }
    timeLoop();
  }

  public void start() {
    if (handler == null) {
      handlerThread = new HandlerThread("hummerx-kill-time-service");
      handlerThread.start();
      handler = new Handler(handlerThread.getLooper());
    }
    // Removing before posting keeps at most one pending task, so repeated start calls do not stack
    // loops.
    handler.removeCallbacks(task);
    handler.postDelayed(task, delayTime);
  }

  public void stop() {
    if (handler != null) {
      handler.removeCallbacks(task);
      // With the handler null, the next timeLoop skips its repost, which ends the loop; a later
      // start builds a new thread.
      handler = null;
    }

    if (handlerThread != null) {
      handlerThread.quitSafely();
      handlerThread = null;
    }
  }

  /**
   * Runs on the handler thread through Task, and on the caller's thread when called from
   * setDelayTime.
   */
  private void timeLoop() {
    writeTime();
    if (handler != null) {
      handler.postDelayed(task, delayTime);
    }
  }

  public long getLastExitTime() {
    return lastExitTime;
  }

  public class Task implements Runnable {
    private Task() {
    }

    @Override
    public void run() {
      // The catch keeps the handler thread running; if the write throws, the repost is skipped and
      // periodic writing stops.
      try {
        timeLoop();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

}
