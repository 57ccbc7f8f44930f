package com.didichuxing.omega.sdk.feedback.util;

import android.app.Application;

import com.didichuxing.swarm.launcher.util.SwarmServices;

/** The feedback SDK's view of the plug-in framework: what the swarm launcher registered for it. */
public final class SwarmUtil {

    private SwarmUtil() {
    }

    /** The application the swarm was launched with; null before the launch. */
    public static Application getApplication() {
        return SwarmServices.getService(Application.class);
    }
}
