/*
 * Auto-launched service, listed for ServiceLoader discovery by @AutoService, that attaches the
 * shared HummerXActivityManager to the Application at startup.
 */
package com.didi.hummerx.utils.livecycle;

import android.app.Application;
import android.content.Context;

import com.didi.hummerx.utils.provider.AutoLaunchPriority;
import com.didi.hummerx.utils.provider.AutoLaunchService;
import com.google.auto.service.AutoService;

@AutoLaunchPriority(name = "HummerXLifecycleService")
@AutoService(AutoLaunchService.class)
public class HummerXLifecycleServiceImpl implements AutoLaunchService {

    private static final String TAG = "HummerLifecycleService";

    @Override
    public boolean onCreate(Context context) {
        // Any other kind of context registers nothing, and the method returns false in every case.
        if (context instanceof Application) {
            Application application = (Application) context;
            HummerXActivityManager.getInstance().register(application);
        }
        return false;
    }
}
