/*
 * Starts exit-time tracking with no conditions. onCreate initializes the shared AppExitTimeService
 * and then starts its timed writer at the default interval.
 */
package com.didi.hummerx2.appinfo.exit;

import android.content.Context;

import com.didi.hummerx2.utils.provider.AutoLaunchPriority;
import com.didi.hummerx2.utils.provider.AutoLaunchService;
import com.google.auto.service.AutoService;

@AutoService(AutoLaunchService.class)
@AutoLaunchPriority(name = AppExitTimeAutoLaunchService.SERVICE_NAME)
public class AppExitTimeAutoLaunchService implements AutoLaunchService {

    public static final String SERVICE_NAME = "AppExitTimeService";

    @Override
    public boolean onCreate(Context context) {
        // Init runs first so the file is open before the first timed write.
        AppExitTimeService.getInstance().init(context);
        AppExitTimeService.getInstance().start();
        return false;
    }
}
