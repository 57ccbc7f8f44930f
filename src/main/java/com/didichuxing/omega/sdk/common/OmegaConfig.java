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
