/*
 * Forwards every call to one ApplicationExitTimeService, reached through a static instance.
 * Callers run init before start so the timestamp file exists. setWritePeriod writes at once and
 * reschedules the loop.
 */
package com.didi.hummerx.appinfo.exit;

import android.content.Context;

public class AppExitTimeService {

  /**
   * Created eagerly when the class loads, so getInstance never returns null.
   */
  private static AppExitTimeService holder = new AppExitTimeService();

  private ApplicationExitTimeService applicationTimeService;

  public AppExitTimeService() {
    applicationTimeService = new ApplicationExitTimeService();
  }

  public static AppExitTimeService getInstance() {
    return holder;
  }

  public void init(Context context) {
    applicationTimeService.init(context);
  }

  public void setWritePeriod(long period) {
    applicationTimeService.setDelayTime(period);
  }

  public void start() {
    applicationTimeService.start();
  }

  public void stop() {
    applicationTimeService.stop();
  }

  public long getLastExitTime() {
    return applicationTimeService.getLastExitTime();
  }


}
