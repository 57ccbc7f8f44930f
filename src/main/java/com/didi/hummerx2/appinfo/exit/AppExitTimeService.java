/*
 * Facade over one shared ApplicationExitTimeService, with every method forwarding to it. Callers
 * call init before start, since only init opens the file the timer writes to. getLastExitTime
 * stays -1 until init has run in the main process.
 */
package com.didi.hummerx2.appinfo.exit;

import android.content.Context;

public class AppExitTimeService {

    public ApplicationExitTimeService exitService;

    public static AppExitTimeService INSTANCE = new AppExitTimeService();

    public static AppExitTimeService getInstance() {
        return INSTANCE;
    }

    public AppExitTimeService() {
        this.exitService = new ApplicationExitTimeService();
    }

    /**
     * Returns the timestamp read at init, not a live value; later timed writes don't change it.
     */
    public long getLastExitTime() {
        return exitService.getLastExitTime();
    }

    /**
     * 初始化
     * @param context app context
     */
    public void init(Context context) {
        exitService.initIfMainProcess(context);
    }

    /**
     * 设置自动写入的时间间隔，可以在外部调用以同步应用配置
     * @param delay 时间间隔，单位 ms
     */
    public void setDelay(long delay) {
        exitService.setDelay(delay);
    }

    /**
     * 启动定时写入
     */
    public void start() {
        exitService.start();
    }

    /**
     * 停止定时写入
     */
    public void stop() {
        exitService.stop();
    }
}
