package com.didi.sdk.net;

/**
 * Gives the user agent that its requests go out with.
 */
public interface UserAgentReference {

    UserAgent getUserAgent();
}
