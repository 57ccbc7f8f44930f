/*
 * Attaches the device token manager once per process and pushes the signed-in user's id, phone and
 * ticket to native code.
 */
package com.didi.security.wireless;

import android.content.Context;

import com.didi.security.uuid.newtoken.DeviceTokenManager2;

public class Region {
    public static volatile boolean initialized = false;

    public static void init(Context context) {
        // The flag is set before attach, so a later call does nothing even if attach threw.
        if (!initialized) {
            initialized = true;

            DeviceTokenManager2.getInstance().attach(context);
        }
    }

    public static void preload(Context context) {

    }

    public static void updateUser() {
        String phone = "";
        String uid = "";
        String shortToken = "";

        // A lookup that throws leaves its own value and those after it as empty strings. For
        // example, if getUserId fails, the phone is still sent.
        try{
            phone = DAQUtils.getUserPhone();
            uid = DAQUtils.getUserId();

            shortToken = DAQUtils.getTicket();
        } catch (Exception ignore) {

        }

        try {
            SecurityLib.nativeUpdate(uid, phone, shortToken, null);
        } catch (Throwable th) {

        }
    }

    public static void updateUserFull() {
        String phone = "";
        String uid = "";
        String shortToken = "";
        String token = "";

        try{
            phone = DAQUtils.getUserPhone();
            uid = DAQUtils.getUserId();

            shortToken = DAQUtils.getTicket();
            // Unlike updateUser, this also sends the token manager's session id, through
            // nativeUpdate2.
            token = DeviceTokenManager2.getInstance().getSessionId();
        } catch (Throwable ignore) {

        }

        try {
            SecurityLib.nativeUpdate2(uid, phone, shortToken, token);
        } catch (Throwable th) {

        }
    }

}
