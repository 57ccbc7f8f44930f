/*
 * Passes the given Context to the cold-launch hook of three SDKs, each in its own try block, so
 * that one hook throwing, even an Error, never stops the others from running.
 */
package com.didi.security.uuid.adapter;

import android.content.Context;

import com.didichuxing.diface.DiFace;

public class AccessAlgoModelProcessor {
    public static void initSdks(Context context) {
        try{
            DiFace.onAppColdLaunch(context);
        } catch (Throwable ignored) {}

        try{
            com.didi.safety.god.manager.SafetyGod.onAppColdLaunch(context);
        } catch (Throwable ignored) {}

        try{
            com.didichuxing.carface.DiCarFace.onAppColdLaunch(context);
        } catch (Throwable ignored) {}
    }
}
