package com.didi.security.wireless;

import android.content.Context;
import android.util.Base64;

import com.didichuxing.apollo.sdk.Apollo;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the bindings of the wireless security gateway's device library (wsg), which can't
 * be had here and which no file loads. It ciphers for real (AES-128/CBC, the key taken from the
 * SHA-256 of the given key or app key and secret, a random IV ahead of the data; the text
 * form that decrypting takes is Base64), reads the toggles through Apollo, and takes the gateway's
 * address from the setting {@code wsg.host} (this machine unless set). There is no gateway: the
 * downgrade config request gets no answer.
 */
public final class SecurityLib {

    private static final String NO_GATEWAY = "wsg gateway not reachable";
    /** This run of the library, as its reports name it. */
    private static final String RID = java.util.UUID.randomUUID().toString();
    private static volatile String serverSessionId = "";
    private static volatile boolean initialized = true;
    /** The user the library last heard of: uid, phone, ticket, device token. */
    private static volatile String[] user = new String[4];

    private SecurityLib() {
    }

    public static byte[] nativeEncrypt(String appKey, String appSecret, byte[] data) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, data, (appKey + appSecret).getBytes("UTF-8"));
    }

    public static byte[] nativeEncrypt2(byte[] data, byte[] key) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, data, key);
    }

    /** {@code data} is the Base64 text of what nativeEncrypt2 gave. */
    public static byte[] nativeDecrypt2(byte[] data, byte[] key) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.NO_WRAP), key);
    }

    public static String nativeGetHost() {
        return System.getProperty("wsg.host", "http://localhost:8080/wsg/");
    }

    public static String nativeGetHttpsCheckUrl() {
        return nativeGetHost() + "https_check";
    }

    public static String nativeSyncRequestDowngradeConfig(Context context) {
        return null;
    }

    public static String nativeGetDowngradeApiError() {
        return NO_GATEWAY;
    }

    /**
     * The files this process holds open whose path contains the given type (such as ".so" or
     * "camera"), one a line, read from /proc/self/fd; "" where they can't be listed.
     */
    public static String nativeGetFdInfo(String fileType) {
        File[] fds = new File("/proc/self/fd").listFiles();
        StringBuilder info = new StringBuilder();
        if (fds != null) {
            for (File fd : fds) {
                try {
                    String target = fd.getCanonicalPath();
                    if (fileType == null || target.contains(fileType)) {
                        info.append(target).append('\n');
                    }
                } catch (IOException ignored) {
                    // closed while listing
                }
            }
        }
        return info.toString();
    }

    public static String nativeGetRid() {
        return RID;
    }

    /** The device's session id, as the token service last gave it ("" before it did). */
    public static String nativeGetSessionId() {
        return serverSessionId;
    }

    public static void nativeSetServerSessionId(String sessionId) {
        serverSessionId = sessionId == null ? "" : sessionId;
    }

    /** Marks the library as not started (its host could not be read). */
    public static void changNoInitState() {
        initialized = false;
    }

    /**
     * Whether the device token is off: the gateway's downgrade config never answers here, so only
     * while the library is marked not started.
     */
    public static boolean isDeviceTokenDowngrade() {
        return !initialized;
    }

    /** Tells the library the signed-in user; a null keeps what it had. */
    public static void nativeUpdate(String uid, String phone, String ticket, String token) {
        String[] next = user.clone();
        String[] given = {uid, phone, ticket, token};
        for (int i = 0; i < given.length; i++) {
            if (given[i] != null) {
                next[i] = given[i];
            }
        }
        user = next;
    }

    /** As {@link #nativeUpdate}, with the device token. */
    public static void nativeUpdate2(String uid, String phone, String ticket, String token) {
        nativeUpdate(uid, phone, ticket, token);
    }

    public static boolean ApolloGetToggle(Context context, String name, boolean defaultValue) {
        return Apollo.getToggle(name, defaultValue).allow();
    }

    private static byte[] cipher(int mode, byte[] data, byte[] key) throws Exception {
        SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        if (mode == Cipher.ENCRYPT_MODE) {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            cipher.init(mode, spec, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        }
        cipher.init(mode, spec, new IvParameterSpec(data, 0, 16));
        return cipher.doFinal(data, 16, data.length - 16);
    }
}
