/*
 * Builds a report once in the background and keeps it for later reads. init caches the application
 * context and queues a job on ThreadUtils' background thread. That job gathers five sections, a1
 * to a5: native library output, file info, signing-certificate info, an Xposed class lookup and
 * native device data, then stores them as one JSON string. Every collector catches its own errors
 * and returns a message instead, so one failing section does not stop the report. getStatusText
 * returns the stored report, optionally XORed and Base64-encoded, or a placeholder until the
 * report exists.
 */
package com.zensatra.wsgbackup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

import org.json.JSONObject;

public class WsgQuiet {
    /**
     * Set after initResult by the background job, on failure too, so a reader that sees true also
     * sees the stored result.
     */
    public static volatile boolean initFinished = false;
    /**
     * Holds the report JSON, or the exception message if collection failed.
     */
    public static volatile String initResult = null;
    public static volatile Context appContext = null;
    public static final int XOR_KEY = 7;

    static {
        // Load failures are caught, so initializing this class does not fail when the library is
        // missing.
        try {
            System.loadLibrary("quiet");
        } catch (Throwable e) {
            new StringBuilder().append("load elf error ").append(e);
        }

    }

    public WsgQuiet() {
    }

    /**
     * Turns the native return value into a string; any Throwable yields its message instead.
     */
    public static String getNativeVersion() {
        try {
            return "" + WsgQuiteNative.j1();
        } catch (Throwable e) {
            return e.getMessage();
        }
    }

    /**
     * Returns false only for a null context and true otherwise, even while collection is still
     * running; once a result exists, further calls queue nothing.
     */
    public static boolean init(Context context) {
        if (context == null) {
            return false;
        } else {
            // The application context is kept rather than the caller's, and only the first one is
            // stored.
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }

            if (initFinished) {
                return true;
            } else if (initResult != null) {
                return true;
            } else {
                ThreadUtils.runOnNonUIThread(new Runnable() {
                    public void run() {
                        try {
                            long startTime = System.currentTimeMillis();
                            // This renames the shared executor thread, so later tasks on
                            // ThreadUtils' executor also run under this name.
                            Thread.currentThread().setName("wsg_quiet_thread");
                            JSONObject result = new JSONObject();
                            result.put("a1", WsgQuiet.getNativeInfo());
                            result.put("a2", WsgQuiet.getFileInfoEntry());
                            result.put("a3", WsgQuiet.getSignatureInfoEntry());
                            result.put("a4", WsgQuiet.getXposedInfoEntry());
                            result.put("a5", WsgQuiet.getDeviceInfo());
                            // The result is stored before the finished flag is set.
                            WsgQuiet.setInitResult(result.toString());
                            long endTime = System.currentTimeMillis();
                            new StringBuilder().append("WsgQuiet init finish \n ").append(WsgQuiet.getInitResult());
                            new StringBuilder().append("WsgQuiet init time ").append(endTime - startTime);
                            WsgQuiet.setInitFinished(true);
                        } catch (Throwable e) {
                            // On any failure the exception message becomes the result, so later
                            // init calls do not start the collection again.
                            new StringBuilder().append("wsg_quiet_thread init error ").append(e);
                            WsgQuiet.setInitResult(e.getMessage());
                            WsgQuiet.setInitFinished(true);
                        }

                    }
                });
                return true;
            }
        }
    }

    public static String getNativeInfo() {
        return getNativeVersion();
    }

    public static String getFileInfoEntry() {
        return getFileInfo();
    }

    public static String getSignatureInfoEntry() {
        return getSignatureInfo();
    }

    public static String getXposedInfoEntry() {
        return getXposedInfo();
    }

    public static String getDeviceInfo() {
        return getNativeDeviceInfo();
    }

    public static String getInitResult() {
        return initResult;
    }

    public static String setInitResult(String result) {
        return initResult = result;
    }

    public static boolean setInitFinished(boolean finished) {
        return initFinished = finished;
    }

    /**
     * b1 comes from the native side; b2, the files directory, is added only after init has stored
     * a context.
     */
    public static String getFileInfo() {
        try {
            JSONObject info = new JSONObject();
            info.put("b1", WsgQuiteNative.j2());
            if (appContext != null) {
                info.put("b2", appContext.getFilesDir());
            }

            return info.toString();
        } catch (Throwable e) {
            return e.getMessage();
        }
    }

    /**
     * Returns a fixed message before init; b2 is the MD5 hex of the first signing certificate the
     * package manager reports.
     */
    public static String getSignatureInfo() {
        try {
            if (appContext == null) {
                return "context == null";
            } else {
                JSONObject info = new JSONObject();
                String nativeSignature = WsgQuiteNative.j3(appContext);
                if (nativeSignature != null) {
                    info.put("b1", nativeSignature);
                }

                Signature[] signatures = getSignatures(appContext, appContext.getPackageName());
                if (signatures != null && signatures.length > 0) {
                    info.put("b2", md5Hex(signatures[0].toByteArray()));
                }

                return info.toString();
            }
        } catch (Throwable e) {
            return e.getMessage();
        }
    }

    /**
     * Loads the class by name through the system class loader without initializing it: "1" if it
     * resolves, "0" on any failure.
     */
    public static String getXposedInfo() {
        try {
            Class.forName("de.robv.android.xposed.XposedHelpers", false, ClassLoader.getSystemClassLoader());
            return "1";
        } catch (Throwable e) {
            return "0";
        }
    }

    public static String getNativeDeviceInfo() {
        try {
            return WsgQuiteNative.j4(appContext);
        } catch (Throwable e) {
            return e.getMessage();
        }
    }

    /**
     * A missing or empty result gives the placeholder; encrypt only changes how an existing result
     * is encoded.
     */
    public static String getStatusText(boolean encrypt) {
        if (initResult != null && !initResult.isEmpty()) {
            return encrypt ? encryptXor(initResult) : initResult;
        } else {
            return "Wsg WsgQuiet Initializing";
        }
    }

    /**
     * Uses the platform default charset and flips the low three bits of each byte (XOR 7), e.g.
     * 0x61 becomes 0x66. It then encodes with Base64 DEFAULT flags, which wrap lines and end with
     * a newline.
     */
    public static String encryptXor(String input) {
        if (input == null) {
            return "encrypt input == null";
        } else {
            byte[] bytes = input.getBytes();

            for(int i = 0; i < bytes.length; ++i) {
                bytes[i] ^= 7;
            }

            return Base64.encodeToString(bytes, Base64.DEFAULT);
        }
    }

    /**
     * Lowercase hex of the MD5 digest, high nibble first, 32 characters long; returns "" if MD5 is
     * unavailable.
     */
    public static String md5Hex(byte[] input) {
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input);
            byte[] hash = digest.digest();
            char[] hex = new char[hash.length * 2];
            int pos = 0;
            byte[] bytes = hash;
            int length = hash.length;

            for(int i = 0; i < length; ++i) {
                byte value = bytes[i];
                int next = pos + 1;
                // The & 15 mask discards sign extension, so a byte of -85 (0xAB) gives 'a' and
                // then 'b'.
                hex[pos] = hexDigits[value >>> 4 & 15];
                pos = next + 1;
                hex[next] = hexDigits[value & 15];
            }

            return new String(hex);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Flag 64 is PackageManager.GET_SIGNATURES; an empty name, a lookup error and a missing
     * package all give null.
     */
    public static Signature[] getSignatures(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        } else {
            PackageManager packageManager = context.getPackageManager();

            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
                if (packageInfo != null) {
                    return packageInfo.signatures;
                }
            } catch (Throwable e) {
            }

            return null;
        }
    }
}
