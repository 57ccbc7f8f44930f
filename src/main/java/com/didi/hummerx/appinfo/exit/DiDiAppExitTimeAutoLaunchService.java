/*
 * Provides a second AutoLaunchService registered under the same name with priority 10. It starts
 * the exit-time service only when AppExitTimeApolloConfig reports it enabled. It then applies the
 * configured write period, and onCreate returns true.
 */
package com.didi.hummerx.appinfo.exit;

import android.content.Context;

import com.didi.hummerx.internal.appinfo.AppExitTimeApolloConfig;
import com.didi.hummerx.utils.provider.AutoLaunchPriority;
import com.didi.hummerx.utils.provider.AutoLaunchService;
import com.google.auto.service.AutoService;

@AutoService(AutoLaunchService.class)
@AutoLaunchPriority(name = "AppExitTimeService", priority = 10)
public class DiDiAppExitTimeAutoLaunchService implements AutoLaunchService {
  private static final String TAG = "AppExitTimeService";
  @Override
  public boolean onCreate(Context app) {
    startService(app);
    return true;
  }

  public static void startService(Context app) {
    AppExitTimeApolloConfig apolloConfig = AppExitTimeApolloConfig.build();
    // When disabled, this path initializes and starts nothing.
    if (apolloConfig.isEnable()) {
      AppExitTimeService.getInstance().init(app);
      AppExitTimeService.getInstance().start();
      // Called after start, so it cancels the default-period task, writes at once and reschedules
      // with the configured period.
      AppExitTimeService.getInstance().setWritePeriod(apolloConfig.getWritePeriod());
    }
  }
}
