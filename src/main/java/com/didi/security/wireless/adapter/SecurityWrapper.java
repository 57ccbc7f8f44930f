package com.didi.security.wireless.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.didi.security.wireless.DAQException;
import com.didi.security.wireless.DAQUtils;
import com.didi.security.wireless.InitErrorCode;
import com.didichuxing.security.safecollector.WsgSecInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The wireless security module: started in a mode (COM once the user agreed to the terms, UNCOM
 * before, when no device-identifying data may be collected), it signs URLs, derives the keys of
 * the app's encrypted databases from a secret made once per install, and collects the device facts
 * that go with a security event.
 */
public final class SecurityWrapper {

    public enum uMode {
        COM,
        UNCOM
    }

    private static final String PREFS = "wsg_security";
    private static final String KEY_SECRET = "secret";

    private static volatile Context sContext;
    private static volatile uMode sMode = uMode.UNCOM;
    private static volatile ISecurityInfo sInfo;
    private static byte[] sSecret;

    private SecurityWrapper() {
    }

    /** Starts the module in the given mode; a later call changes the mode. */
    public static void x(Context context, uMode mode) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sMode = mode == null ? uMode.UNCOM : mode;
        WsgSecInfo.H(sContext);
        ISecurityInfo info = sInfo;
        if (info != null) {
            info.onInit(InitErrorCode.CODE_NONE);
        }
    }

    public static void init(Context context, uMode mode) {
        x(context, mode);
    }

    /** Gives the module the signed-in user; told the init result once the module is started. */
    public static void c(Context context, ISecurityInfo info) {
        sInfo = info;
        DAQUtils.setDispatcher(info);
        if (sContext == null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        } else if (info != null) {
            info.onInit(InitErrorCode.CODE_NONE);
        }
    }

    private static synchronized byte[] secret() throws DAQException {
        if (sSecret != null) {
            return sSecret;
        }
        Context context = sContext;
        if (context == null) {
            throw new DAQException(InitErrorCode.CODE_101, "security module not started");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_SECRET, null);
        if (saved != null) {
            sSecret = Base64.decode(saved, Base64.NO_WRAP);
        } else {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            prefs.edit().putString(KEY_SECRET, Base64.encodeToString(bytes, Base64.NO_WRAP)).apply();
            sSecret = bytes;
        }
        return sSecret;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static String hmac(String message) throws DAQException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret(), "HmacSHA256"));
            return hex(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        } catch (DAQException e) {
            throw e;
        } catch (Exception e) {
            throw new DAQException(InitErrorCode.CODE_198, e.getMessage());
        }
    }

    /** The signature this install sends with a request to the URL, "" before the module starts. */
    public static String a(String url) {
        if (url == null) {
            return "";
        }
        try {
            return hmac("url:" + url);
        } catch (DAQException e) {
            return "";
        }
    }

    /** This install's answer to the security gateway's challenge, "" before the module starts. */
    public static String answerChallenge(String challenge) {
        try {
            return hmac("challenge:" + challenge);
        } catch (DAQException e) {
            return "";
        }
    }

    public static String wsgEnv(String url) {
        return a(url);
    }

    /** Key of version 1 of a user's encrypted database: a digest of the id, with no secret. */
    public static String t(String id) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return hex(digest.digest(("v1:" + id).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Key of version 2: bound to this install's secret. */
    public static String u(String id) throws DAQException {
        return hmac("v2:" + id);
    }

    /** Key of version 3: bound to this install's secret and to the signed-in user. */
    public static String v(String id) throws DAQException {
        ISecurityInfo info = sInfo;
        String uid = info == null ? null : info.getUid();
        return hmac("v3:" + id + ":" + (uid == null ? "" : uid));
    }

    /** Key of the database named by the alias, "" before the module starts. */
    public static String getSecretKey(String alias) {
        try {
            return hmac("db:" + alias);
        } catch (DAQException e) {
            return "";
        }
    }

    /**
     * The device facts to send with an event, as JSON: in UNCOM mode without the device id.
     */
    public static String collect(String event) {
        try {
            JSONObject json = new JSONObject(WsgSecInfo.collectInfo(sContext));
            if (sMode != uMode.COM) {
                json.remove("deviceId");
            }
            json.put("event", event == null ? "" : event);
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /**
     * The device facts of an event that a business triggers, with its own data (a JSON object,
     * kept as text when it isn't one) under "data".
     */
    public static String collect(String event, String data) {
        try {
            JSONObject json = new JSONObject(collect(event));
            try {
                json.put("data", new JSONObject(data));
            } catch (JSONException | NullPointerException e) {
                json.put("data", data == null ? "" : data);
            }
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
