package com.didi.alvilix.driver.base.hummer.export;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.log.LogManager;
import com.didi.alvilix.driver.drn.DJStorageAdapterImpl;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.ph.foundation.log.PLog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Exposed to JS as "LogUpload": lists the log files and uploads one log module's files of one day
 * (as yyyyMMdd; none means today), zipped with a device report, to the given address
 * ({@link LogManager#reportLogs}).
 */
@KeepClassMember
@Component("LogUpload")
public class HMLogUpload {
    private static final String TAG = "HMLogUpload";

    /** One map per log file: its name and its size in bytes. */
    @JsMethod("getAllLogFileName")
    public static List<Map<String, Object>> getAllLogFileName() {
        List<Map<String, Object>> names = new ArrayList<>();
        for (File file : PLog.getLogFiles()) {
            Map<String, Object> entry = new HashMap<>();
            entry.put("fileName", file.getName());
            entry.put("fileSize", file.length());
            names.add(entry);
        }
        return names;
    }

    @JsMethod("uploadLog")
    public static void uploadLog(HummerContext context, String modelName, String date, String url) {
        uploadLog(context, modelName, date, url, null);
    }

    @JsMethod("uploadLogWithCallback")
    public static void uploadLogWithCallback(HummerContext context, String modelName, String date, String url,
                                             final JSCallback success, final JSCallback fail) {
        uploadLog(context, modelName, date, url, new LogManager.LogUploadListener() {
            @Override
            public void onSuccess() {
                if (success != null) {
                    success.call();
                }
            }

            @Override
            public void onFail() {
                if (fail != null) {
                    fail.call();
                }
            }
        });
    }

    /**
     * Starts the upload of a log module's files of one day as they stand now (the module's log is
     * flushed first), like uploadLog. JS hands it no page and no callback: the device report is
     * read in the default Hummer namespace, and the outcome only goes to the log.
     */
    @JsMethod("startRealtimeUpload")
    public static void startRealtimeUpload(final String modelName, String date, String url) {
        HummerContext context = new HummerContext(new HummerLayout(BaseApplication.getApplication()),
                DJStorageAdapterImpl.NAMESPACE);
        uploadLog(context, modelName, date, url, new LogManager.LogUploadListener() {
            @Override
            public void onSuccess() {
                PLog.info(TAG, "realtime upload of " + modelName + " done");
            }

            @Override
            public void onFail() {
                PLog.error(TAG, "realtime upload of " + modelName + " failed");
            }
        });
    }

    /** A date that can't be read as yyyyMMdd fails the upload. */
    public static void uploadLog(HummerContext context, String modelName, String date, String url,
                                 LogManager.LogUploadListener listener) {
        Date day = new Date();
        if (!TextUtils.isEmpty(date)) {
            try {
                day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(date);
            } catch (ParseException e) {
                PLog.error(TAG, "not a date: " + date);
                if (listener != null) {
                    listener.onFail();
                }
                return;
            }
        }
        LogManager.reportLogs(context, modelName == null ? "" : modelName, day, url, listener);
    }
}
