package com.didi.beatles.im;

import android.content.Context;

import com.didi.beatles.im.access.IMAudioConfig;
import com.didi.beatles.im.access.IMContext;
import com.didi.beatles.im.access.IMEventCallback;

/**
 * What the IM SDK's pages, requests and traces read of the host: the application context the engine
 * was started with and the host's {@link IMContext} (the signed-in user, token, channel). The engine
 * sets both when it starts and drops the host's context when it stops.
 */
public final class IMContextInfoHelper {

    private static volatile Context sContext;
    private static volatile IMContext sIMContext;

    private IMContextInfoHelper() {
    }

    public static void init(Context context, IMContext imContext) {
        sContext = context;
        sIMContext = imContext;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getPackageName() {
        Context context = sContext;
        return context == null ? "" : context.getPackageName();
    }

    /** The signed-in user's uid, -1 while the engine isn't started. */
    public static long getUid() {
        IMContext imContext = sIMContext;
        return imContext == null ? -1 : imContext.getUid();
    }

    /** The signed-in user's token, empty while the engine isn't started. */
    public static String getToken() {
        IMContext imContext = sIMContext;
        String token = imContext == null ? null : imContext.getToken();
        return token == null ? "" : token;
    }

    /** The host's channel, -1 while the engine isn't started. */
    public static int getAppChannel() {
        IMContext imContext = sIMContext;
        return imContext == null ? -1 : imContext.getAppChannel();
    }

    /** Whether the host lets the chat page ask to turn notifications on; false while the engine isn't started. */
    public static boolean openNotifyBar() {
        IMContext imContext = sIMContext;
        return imContext != null && imContext.openNotifyBar();
    }

    /** The host's taker of the SDK's events, null when the SDK reports them itself. */
    public static IMEventCallback useEventCallback() {
        IMContext imContext = sIMContext;
        return imContext == null ? null : imContext.getEventCallback();
    }

    /** How voice messages play, the host's choice (the default while the engine isn't started). */
    public static IMAudioConfig getAudioConfig() {
        IMContext imContext = sIMContext;
        IMAudioConfig config = imContext == null ? null : imContext.getAudioConfig();
        return config == null ? new IMAudioConfig() : config;
    }

    /** The host's custom resources for every business, null when it gives none. */
    public static com.didi.beatles.im.access.style.custom.IMCustomResBuilder getCustomResBuilder() {
        IMContext imContext = sIMContext;
        return imContext == null ? null : imContext.getCustomResBuilder();
    }
}
