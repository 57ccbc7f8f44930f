/*
 * Conditional variant of the launcher. It starts exit-time tracking only when
 * AppExitTimeApolloConfig reports it enabled, then applies the configured write period.
 */
package com.didi.hummerx2.appinfo.exit;

import android.content.Context;

import com.didi.hummerx2.internal.appinfo.AppExitTimeApolloConfig;
import com.didi.hummerx2.utils.provider.AutoLaunchPriority;
import com.didi.hummerx2.utils.provider.AutoLaunchService;
import com.google.auto.service.AutoService;

@AutoService(AutoLaunchService.class)
@AutoLaunchPriority(name = DiDiAppExitTimeAutoLaunchService.SERVICE_NAME, priority = 10)
public class DiDiAppExitTimeAutoLaunchService implements AutoLaunchService {

    public static final String SERVICE_NAME = "AppExitTimeService";

    @Override
    public boolean onCreate(Context context) {
        startIfEnabled(context);
        return true;
    }

    public static void startIfEnabled(Context context){
        AppExitTimeApolloConfig config = AppExitTimeApolloConfig.fromApollo();
        new StringBuilder().append("DiDi onCreate() enable=").append(config.isEnabled());
        if (config.isEnabled()) {
            AppExitTimeService.getInstance().init(context);
            AppExitTimeService.getInstance().start();
            // Called after start, so the handler exists. setDelay cancels the default 3000 ms run,
            // writes now and re-posts with the configured period.
            AppExitTimeService.getInstance().setDelay(config.getWritePeriod());
        }
    }
}
