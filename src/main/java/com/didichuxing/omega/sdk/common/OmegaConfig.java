package com.didichuxing.omega.sdk.common;

/**
 * Settings of the tracking SDK.
 */
public class OmegaConfig {

    /** Version of this tracking SDK, which the records of the SDKs built on it name. */
    public static final String SDK_VERSION = "1.0.0";

    /** Debug mode: events are written one by one, not in batches. */
    public static volatile boolean DEBUG_MODEL = false;

    /** Whether Omega.init has run. */
    public static volatile boolean IS_INIT = false;

    /** App version to report in place of the package's own, when set. */
    public static String CUSTOM_APP_VERSION = "";

    /** Events in one batch file before it is handed to the uploader (debug mode: each round). */
    public static int EVENT_SEND_QUEUE_MAX_NUMBER = 20;

    /** How long (ms) the uploader waits between rounds unless a full batch wakes it. */
    public static long SEND_EVENT_BACKEND_THREAD_RUN_INTERVAL = 60 * 1000L;

    /** Where the event records are posted; the system property {@code omega.upload.url} sets it. */
    public static String UPLOAD_URL = System.getProperty("omega.upload.url", "http://localhost:8080/omega/upload");

    /** Module switches and limits the plug-in's toggles set (OmegaSDK's setters). */
    public static volatile boolean SWITCH_FULL_UI = true;
    public static volatile boolean SWITCH_FULL_UI_ENV = true;
    public static volatile boolean SWITCH_EVENT_INPUT = false;
    public static volatile boolean SWITCH_SCREENSHOT = false;
    public static volatile boolean SWITCH_H5_HIJACK = false;
    public static volatile boolean SWITCH_PRINT_TRACE_LOG = false;
    public static volatile boolean SWITCH_SAVE_NATIVE_LOGCAT = false;
    public static volatile boolean SWITCH_NET_DIAG_MEMORY_CACHE = false;
    public static volatile boolean SWITCH_APM_NET = false;
    public static volatile boolean SWITCH_APM_UPLOAD_NET_PERF = false;
    public static volatile boolean SWITCH_APM_UPLOAD_NET_ERR_DIAG = false;
    public static volatile boolean SWITCH_BATTERY_MONITOR = false;
    public static volatile int LOW_BATTERY_THRESHOLD = 5;
    /** Server time less device time (ms). */
    public static volatile long TIME_OFFSET = 0;
    /** Pages (class names) the automatic page tracking leaves out. */
    public static final java.util.Set<String> BLACK_PAGES = new java.util.concurrent.CopyOnWriteArraySet<>();
    public static volatile int MAX_NATIVE_CRASH_UPLOAD_PER_DAY = 10;
    public static volatile int MAX_ANR_UPLOAD_PER_DAY = 10;
    /** Only an ANR whose main-thread stack matches this pattern is reported; null: every one. */
    public static volatile String ANR_FILTER_REG = null;
    public static volatile int MAX_LAG_UPLOAD_PER_DAY = 10;
    /** A main-thread message that runs at least this long (ms) is a lag. */
    public static volatile long LAG_TIME = 3000;
    public static volatile long FPS_DETECT_INTERVAL = 60000;
    public static volatile long FPS_DETECT_INTERVAL_FOR_ANR = 1000;
    public static volatile int LATEST_FPS_CACHE_NUM = 60;
    public static volatile boolean SWITCH_TIMEOUT_EXCEPTION = false;
    public static volatile int TIMEOUT_EXCEPTION_SOLUTION = 2;
    public static volatile int TIMEOUT_EXCEPTION_FOREGROUND = 300;
    public static volatile int TIMEOUT_EXCEPTION_BACKGROUND = 1000;
    public static volatile boolean SWITCH_SAVED_STATE_SYNC = false;
    public static volatile boolean SWITCH_OMG_SNIPER = false;

    public static boolean isDebugModel() {
        return DEBUG_MODEL;
    }

    /** The host's provider of the user's phone number, for the crash reports; null when not set. */
    public static IGetPhone iGetPhone;

    /** The host's provider of the user's id, for the crash reports; null when not set. */
    public static IGetUid iGetUid;

    public interface IGetPhone {
        String getPhone();
    }

    public interface IGetUid {
        String getDidiPassengerUid();
    }

    /** Told once the SDK is initialised. */
    public interface IInitListener {
        void initFinished();
    }
}
