package com.didi.sdk.net;

/**
 * The user agent a client sends: its text (toString) and named properties that go with it.
 */
public interface UserAgent {

    String getProperty(String name);

    boolean hasProperty(String name);

    void setProperty(String name, String value);
}
