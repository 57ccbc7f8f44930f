package com.weltetor.didispeech.proxy;

/**
 * The clients DriverSpeechServer can make: the name its callers ask for, and the simple name of
 * the implementation in the AssistantClient package.
 */
public enum AssistantClientType {
    MAP_CLIENT("mapClient", "SpeechAssistantClient");

    public final String mName;
    public final String mClassName;

    AssistantClientType(String name, String className) {
        this.mName = name;
        this.mClassName = className;
    }
}
