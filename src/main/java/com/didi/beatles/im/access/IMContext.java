package com.didi.beatles.im.access;

import android.net.Uri;

import java.util.ArrayList;

/**
 * What the host app tells the IM engine about itself and the signed-in user. The engine asks it on
 * each use, so it always sees the current user.
 */
public abstract class IMContext {

    public abstract String getToken();

    /** The signed-in user's IM uid, or -1 when no one is signed in. */
    public abstract long getUid();

    public abstract String getCurrenLoginUser();

    public abstract Uri getNotificationSoundUri();

    /** The Activity a notification of a new message opens when the app isn't running. */
    public abstract Class<?> getAppMainClass();

    public abstract boolean isLoginNow();

    public abstract boolean isMainActivityAlive();

    public abstract boolean getIMBottomConfig(int bizType);

    public abstract int getAppChannel();

    public abstract String getDeviceId();

    public abstract String getVersionName();

    /** The quick replies offered in the chat of that zone. */
    public abstract ArrayList<String> getQuickReplyList(int zoneId);

    public abstract boolean useDecorFloatStyle();

    /** Whether the chat page may show its bar that asks to turn notifications on; a host turns it on. */
    public boolean openNotifyBar() {
        return false;
    }

    /** The host's taker of the SDK's events; null (the default) lets the SDK report them to Omega. */
    public IMEventCallback getEventCallback() {
        return null;
    }

    /** How voice messages play; the default plays them on the music stream. */
    public IMAudioConfig getAudioConfig() {
        return new IMAudioConfig();
    }

    /** Custom resources for the SDK's views of every business; null (the default) customises none. */
    public com.didi.beatles.im.access.style.custom.IMCustomResBuilder getCustomResBuilder() {
        return null;
    }
}
