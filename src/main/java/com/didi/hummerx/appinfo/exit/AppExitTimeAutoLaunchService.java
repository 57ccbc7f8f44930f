/*
 * Registers through AutoService as an AutoLaunchService so that a launcher can find it at startup.
 * onCreate sets up the shared AppExitTimeService with the app context and starts its periodic
 * timestamp writes at the default period.
 */
package com.didi.hummerx.appinfo.exit;

import android.content.Context;

import com.didi.hummerx.utils.provider.AutoLaunchPriority;
import com.didi.hummerx.utils.provider.AutoLaunchService;
import com.google.auto.service.AutoService;

@AutoService(AutoLaunchService.class)
@AutoLaunchPriority(name = "AppExitTimeService")
public class AppExitTimeAutoLaunchService implements AutoLaunchService {
  private static final String TAG = "AppExitTimeService";
  @Override
  public boolean onCreate(Context app) {
    // init must run before start so the file is mapped before the first scheduled write; a write
    // with no file is skipped.
    AppExitTimeService.getInstance().init(app);
    AppExitTimeService.getInstance().start();
    return false;
  }
}
