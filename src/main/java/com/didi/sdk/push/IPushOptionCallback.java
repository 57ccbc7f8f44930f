package com.didi.sdk.push;

/**
 * Asked for the option before each (re)connection, so a reconnection uses fresh settings.
 */
public interface IPushOptionCallback {
    /** Returns the option to connect with; given the one in use. */
    PushOption getOption(PushOption current);
}
