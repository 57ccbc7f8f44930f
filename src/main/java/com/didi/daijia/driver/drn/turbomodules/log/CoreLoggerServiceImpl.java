package com.didi.daijia.driver.drn.turbomodules.log;

import android.app.Activity;
import android.content.Context;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.hummer.export.HMCoreLogger;
import com.didi.alvilix.driver.base.hummer.export.HMLogUpload;
import com.didi.alvilix.driver.base.log.LogManager;
import com.didi.alvilix.driver.drn.DJStorageAdapterImpl;
import com.didi.drn.hummer.framework.engine.HMCallback;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.render.style.HummerLayout;

import java.util.List;
import java.util.Map;

/**
 * The RN pages' log service, the same as the Hummer pages': lines go to the core log
 * ({@link HMCoreLogger}), and the files are listed and uploaded by {@link HMLogUpload} (the
 * extra strings are the log module, the day and the address), in the default Hummer namespace.
 */
public class CoreLoggerServiceImpl implements CoreLoggerService {

    @Override
    public void log(int level, String tag, String msg) {
        HMCoreLogger.log(tag, msg, level);
    }

    @Override
    public List<Map<String, Object>> getLogFileNames() {
        return HMLogUpload.getAllLogFileName();
    }

    @Override
    public void uploadLogs(Activity activity, String extraStr1, String extraStr2, String extraStr3,
                           final HMCallback successHMCallback, final HMCallback failHMCallback) {
        Context context = activity != null ? activity : BaseApplication.getApplication();
        HummerContext hummerContext = new HummerContext(new HummerLayout(context), DJStorageAdapterImpl.NAMESPACE);
        HMLogUpload.uploadLog(hummerContext, extraStr1, extraStr2, extraStr3, new LogManager.LogUploadListener() {
            @Override
            public void onSuccess() {
                successHMCallback.call();
            }

            @Override
            public void onFail() {
                failHMCallback.call();
            }
        });
    }
}
