package com.didichuxing.omega.sdk.common.perforence;

import android.app.Application;
import android.content.Context;

import com.didichuxing.omega.sdk.Omega;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Which process Omega runs in: the app's main one (named as its package) or another. */
public class RuntimeCheck {

    /** Whether this is the main process; true before Omega has a context. */
    public static boolean IsMainProcess() {
        Context context = Omega.getContext();
        return context == null || context.getPackageName().equals(Application.getProcessName());
    }

    /** The MD5 (32 lowercase hex digits) of this process's name. */
    public static String getProcessNameInMD5() {
        String name = String.valueOf(Application.getProcessName());
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return String.valueOf(name.hashCode());
        }
    }
}
