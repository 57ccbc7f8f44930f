package com.didichuxing.omega.sdk.init;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.mas.sdk.quality.init.MASSDK;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.collector.PersistentInfoCollector;
import com.didichuxing.omega.sdk.crash.NativeUnwindHelper;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The tracking SDK's entry point for the host app: starts it and records events through
 * {@link Omega}, which keeps events tracked before the start until it runs.
 */
public final class OmegaSDK {

    /** How long (ms) the main thread may leave a posted tick unrun before it counts as an ANR. */
    static final long ANR_TIMEOUT = 5000;

    private static BroadcastReceiver sBatteryReceiver;
    private static Thread sAnrWatchDog;

    private OmegaSDK() {
    }

    /**
     * Posts a tick to the main thread and waits; a tick still unrun after {@link #ANR_TIMEOUT} is
     * an ANR: the main thread's stack is tracked (omg_anr) once, when it matches the filter and the
     * day's limit allows, and the watch goes on once the main thread runs the tick.
     */
    private static void watchMainThread() {
        Handler main = new Handler(Looper.getMainLooper());
        while (true) {
            final AtomicBoolean ran = new AtomicBoolean();
            main.post(() -> ran.set(true));
            try {
                Thread.sleep(ANR_TIMEOUT);
                if (ran.get()) {
                    continue;
                }
                StringBuilder stack = new StringBuilder();
                for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                    stack.append(element).append('\n');
                }
                String filter = OmegaConfig.ANR_FILTER_REG;
                if ((filter == null || filterMatches(filter, stack))
                        && PersistentInfoCollector.takeDailyQuota("anr", OmegaConfig.MAX_ANR_UPLOAD_PER_DAY)) {
                    Omega.trackEvent("omg_anr", Collections.singletonMap("stack", stack.toString()));
                }
                while (!ran.get()) {
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A filter that doesn't compile counts as no filter, so the watchdog goes on. */
    private static boolean filterMatches(String filter, CharSequence stack) {
        try {
            return Pattern.compile(filter).matcher(stack).find();
        } catch (PatternSyntaxException e) {
            return true;
        }
    }

    public static void init(Context context) {
        Omega.init(context);
    }

    /** Id of this installation in the records ({@link Omega#getOmegaId}); empty before init. */
    public static String getOmegaId() {
        return Omega.getOmegaId();
    }

    public static void trackEvent(String eventId) {
        Omega.trackEvent(eventId);
    }

    public static void trackEvent(String eventId, String label) {
        Omega.trackEvent(eventId, label);
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        Omega.trackEvent(eventId, attrs);
    }

    public static void trackEvent(String eventId, String label, Map<String, ?> attrs) {
        Omega.trackEvent(eventId, label, attrs);
    }

    public static void trackEvent(Event event) {
        Omega.trackEvent(event);
    }

    /** The hot patch running; every event carries it ("hotpatch"). */
    public static void setHotpatchVersion(long version) {
        Omega.putGlobalKV("hotpatch", version);
    }

    /** The plug-ins and their versions (JSON); every event carries it ("plugins"). */
    public static void setPluginInfo(String plugins) {
        Omega.putGlobalKV("plugins", plugins);
    }

    public static void switchFullUIAutoTracker(boolean on) {
        OmegaConfig.SWITCH_FULL_UI = on;
    }

    public static void switchFullUIAutoEnv(boolean on) {
        OmegaConfig.SWITCH_FULL_UI_ENV = on;
    }

    public static void setAutoEventInputEnable(boolean on) {
        OmegaConfig.SWITCH_EVENT_INPUT = on;
    }

    public static void switchScreenshot(boolean on) {
        OmegaConfig.SWITCH_SCREENSHOT = on;
    }

    public static void switchH5Hijack(Boolean on) {
        OmegaConfig.SWITCH_H5_HIJACK = Boolean.TRUE.equals(on);
    }

    public static void switchPrintTraceLog(Boolean on) {
        OmegaConfig.SWITCH_PRINT_TRACE_LOG = Boolean.TRUE.equals(on);
    }

    /** Records go to this host (same scheme and path). */
    public static void setUploadHost(String host) {
        OmegaConfig.UPLOAD_URL = Uri.parse(OmegaConfig.UPLOAD_URL).buildUpon().encodedAuthority(host).build().toString();
    }

    /** Records go out over HTTPS (or plain HTTP). */
    public static void switchUseHttps(boolean https) {
        OmegaConfig.UPLOAD_URL = Uri.parse(OmegaConfig.UPLOAD_URL).buildUpon().scheme(https ? "https" : "http").build().toString();
    }

    /** Watches the battery: a level falling to the low threshold is tracked (omg_low_battery). */
    public static void exSwitchBatteryMonitor(boolean on) {
        OmegaConfig.SWITCH_BATTERY_MONITOR = on;
        Context context = Omega.getContext();
        synchronized (OmegaSDK.class) {
            if (context == null || on == (sBatteryReceiver != null)) {
                return;
            }
            if (on) {
                sBatteryReceiver = new BroadcastReceiver() {
                    private int last = 100;

                    @Override
                    public void onReceive(Context c, Intent intent) {
                        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / Math.max(scale, 1);
                        if (level >= 0 && level <= OmegaConfig.LOW_BATTERY_THRESHOLD
                                && last > OmegaConfig.LOW_BATTERY_THRESHOLD) {
                            Omega.trackEvent("omg_low_battery", Collections.singletonMap("level", level));
                        }
                        last = level < 0 ? last : level;
                    }
                };
                context.registerReceiver(sBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            } else {
                context.unregisterReceiver(sBatteryReceiver);
                sBatteryReceiver = null;
            }
        }
    }

    public static void exSetLowBatteryThreshold(int percent) {
        OmegaConfig.LOW_BATTERY_THRESHOLD = percent;
    }

    public static void setTimeOffset(long offsetMs) {
        OmegaConfig.TIME_OFFSET = offsetMs;
    }

    public static void addBlackPage(String page) {
        OmegaConfig.BLACK_PAGES.add(page);
    }

    public static void enableSaveNaitveLogcat() {
        OmegaConfig.SWITCH_SAVE_NATIVE_LOGCAT = true;
    }

    public static void setMaxNativeCrashUploadPerDay(int limit) {
        OmegaConfig.MAX_NATIVE_CRASH_UPLOAD_PER_DAY = limit;
    }

    /** Sends the notes of native crashes that earlier runs left, off the caller's thread. */
    public static void launchNativeCrashModuleV2() {
        final Context context = Omega.getContext();
        if (context != null) {
            new Thread(() -> NativeUnwindHelper.uploadNativeCrashIfNeeded(context), "OmegaSDK.NativeCrash").start();
        }
    }

    public static void setMaxAnrUploadPerDay(int limit) {
        OmegaConfig.MAX_ANR_UPLOAD_PER_DAY = limit;
    }

    public static void setAnrFilterReg(String regex) {
        OmegaConfig.ANR_FILTER_REG = regex;
    }

    /** Starts the ANR watchdog (its own thread), which watches the main thread. */
    public static void launchAnrModule(Application app) {
        synchronized (OmegaSDK.class) {
            if (sAnrWatchDog != null) {
                return;
            }
            sAnrWatchDog = new Thread(OmegaSDK::watchMainThread, "OmegaSDK.AnrWatchDog");
            sAnrWatchDog.setDaemon(true);
            sAnrWatchDog.start();
        }
    }

    public static void setNetDiagMemoryCacheEnable(boolean on) {
        OmegaConfig.SWITCH_NET_DIAG_MEMORY_CACHE = on;
    }

    public static void switchApmNet(boolean on) {
        OmegaConfig.SWITCH_APM_NET = on;
    }

    public static void switchApmUploadNetPerf(boolean on) {
        OmegaConfig.SWITCH_APM_UPLOAD_NET_PERF = on;
    }

    public static void switchApmUploadNetErrDiag(boolean on) {
        OmegaConfig.SWITCH_APM_UPLOAD_NET_ERR_DIAG = on;
    }

    /** Starts the quality SDK, which tracks the app's HTTP transactions through Omega. */
    public static void launchApmModule(Application app) {
        MASSDK.launch(app);
    }

    public static void setMaxLagUploadPerDay(int limit) {
        OmegaConfig.MAX_LAG_UPLOAD_PER_DAY = limit;
    }

    public static void setLagTime(long ms) {
        OmegaConfig.LAG_TIME = ms;
    }

    public static void setFPSDetectInterval(long ms) {
        OmegaConfig.FPS_DETECT_INTERVAL = ms;
    }

    public static void setFPSDetectIntervalForAnrTrace(long ms) {
        OmegaConfig.FPS_DETECT_INTERVAL_FOR_ANR = ms;
    }

    public static void setLatestFPSCacheNum(int count) {
        OmegaConfig.LATEST_FPS_CACHE_NUM = count;
    }
}
