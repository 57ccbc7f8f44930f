package com.didichuxing.omega.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.didichuxing.omega.sdk.analysis.EventCollectThread;
import com.didichuxing.omega.sdk.analysis.OMGUserStateSetting;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tracking: events and errors are recorded, with the global attributes and the session, one JSON
 * line each in the record file (files/omega/events.log), and handed to the batch collector
 * ({@link EventCollectThread}, started by {@link #init}) whose batches the uploader sends. Events
 * tracked before {@link #init} wait in memory (the newest {@value #MAX_PENDING}) and are written then.
 */
public class Omega {

    static final int MAX_PENDING = 1000;
    private static final String TAG = "Omega";
    private static final String ERROR_EVENT = "omg_error";

    private static final ExecutorService sWriter = Executors.newSingleThreadExecutor();
    private static final List<Event> sPending = new ArrayList<>();
    private static final Map<String, Object> sGlobalKV = new HashMap<>();
    private static final List<OmegaConfig.IInitListener> sInitListeners = new ArrayList<>();
    private static final Random sRandom = new Random();
    private static volatile Context sContext;
    private static volatile File sRecordFile;
    private static volatile String sOmegaId = "";
    private static volatile String sSessionId;

    public static synchronized void init(Context context) {
        if (OmegaConfig.IS_INIT) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = sContext.getSharedPreferences("omega", Context.MODE_PRIVATE);
        sOmegaId = prefs.getString("oid", null);
        if (sOmegaId == null) {
            sOmegaId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("oid", sOmegaId).apply();
        }
        sRecordFile = new File(new File(sContext.getFilesDir(), "omega"), "events.log");
        if (EventCollectThread.mRecordRootPath == null) { // the collector starts once a process
            EventCollectThread.init(sContext);
        }
        if (sContext instanceof Application) {
            ((Application) sContext).registerActivityLifecycleCallbacks(new AnalysisActivityListener());
        }
        OmegaConfig.IS_INIT = true;
        for (Event event : sPending) {
            write(event);
        }
        sPending.clear();
        for (OmegaConfig.IInitListener listener : sInitListeners) {
            listener.initFinished();
        }
        sInitListeners.clear();
    }

    /** The application context Omega was started with, or null before init. */
    public static Context getContext() {
        return sContext;
    }

    public static boolean isInit() {
        return OmegaConfig.IS_INIT;
    }

    /** Runs the listener once init has run: now, if it has. */
    public static synchronized void setInitListener(OmegaConfig.IInitListener listener) {
        if (OmegaConfig.IS_INIT) {
            listener.initFinished();
        } else {
            sInitListeners.add(listener);
        }
    }

    public static void setDebugModel(boolean debug) {
        OmegaConfig.DEBUG_MODEL = debug;
    }

    public static void setUserState(OMGUserStateSetting.OMGUserState state) {
        OMGUserStateSetting.setUserState(state);
    }

    /** Id of this installation in the records; empty before init. */
    public static String getOmegaId() {
        return sOmegaId;
    }

    /** The device's advertising id (OAID), as the security collector reads it. */
    public static String getOAID() {
        return WsgSecInfo.getOaid();
    }

    public static String getAppVersion() {
        if (!TextUtils.isEmpty(OmegaConfig.CUSTOM_APP_VERSION) || sContext == null) {
            return OmegaConfig.CUSTOM_APP_VERSION;
        }
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void putGlobalKV(String key, Object value) {
        synchronized (sGlobalKV) {
            sGlobalKV.put(key, value);
        }
    }

    public static void removeGlobalKV(String key) {
        synchronized (sGlobalKV) {
            sGlobalKV.remove(key);
        }
    }

    public static void startSession() {
        sSessionId = UUID.randomUUID().toString();
    }

    public static void stopSession() {
        sSessionId = null;
    }

    public static Event newEvent(String eventId) {
        return new Event(eventId);
    }

    public static void trackEvent(String eventId) {
        trackEvent(new Event(eventId));
    }

    public static void trackEvent(String eventId, String label) {
        trackEvent(new Event(eventId, label));
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        trackEvent(eventId, null, attrs);
    }

    public static void trackEvent(String eventId, String label, Map<String, ?> attrs) {
        Event event = new Event(eventId, label);
        event.putAllAttrs(attrs);
        trackEvent(event);
    }

    public static void trackEvent(Event event) {
        if (event == null || TextUtils.isEmpty(event.getEventId())) {
            return;
        }
        synchronized (sGlobalKV) {
            for (Map.Entry<String, Object> entry : sGlobalKV.entrySet()) {
                if (!event.getAttrs().containsKey(entry.getKey())) {
                    event.putAttr(entry.getKey(), entry.getValue());
                }
            }
        }
        if (sSessionId != null) {
            event.putAttr("session_id", sSessionId);
        }
        synchronized (Omega.class) {
            if (!OmegaConfig.IS_INIT) {
                if (sPending.size() >= MAX_PENDING) {
                    sPending.remove(0);
                }
                sPending.add(event);
                return;
            }
        }
        write(event);
    }

    /** Tracks the event for a share of the calls: ratio 0.25 keeps about one in four. */
    public static void trackEventSampled(Event event, float ratio) {
        if (sRandom.nextFloat() < ratio) {
            trackEvent(event);
        }
    }

    public static void trackError(String category, Throwable throwable) {
        StringWriter stack = new StringWriter();
        if (throwable != null) {
            throwable.printStackTrace(new PrintWriter(stack));
        }
        trackError(category, throwable == null ? "" : throwable.getClass().getName(),
                throwable == null ? "" : String.valueOf(throwable.getMessage()), stack.toString(), null);
    }

    public static void trackError(String category, String code, String message, Map<String, ?> extras) {
        trackError(category, code, message, null, extras);
    }

    public static void trackError(String category, String code, String message, String stack,
                                  Map<String, ?> extras) {
        Event event = new Event(ERROR_EVENT, category);
        event.putAllAttrs(extras);
        event.putAttr("category", category);
        event.putAttr("code", code);
        event.putAttr("msg", message);
        if (stack != null) {
            event.putAttr("stack", stack);
        }
        trackEvent(event);
    }

    private static void write(final Event event) {
        EventCollectThread.add(event);
        final File file = sRecordFile;
        sWriter.execute(() -> {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file, true)) {
                out.write((event.toJson() + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.w(TAG, "event not recorded: " + event.getEventId(), e);
            }
            if (OmegaConfig.DEBUG_MODEL) {
                Log.d(TAG, event.toJson());
            }
        });
    }
}
