package com.weltetor.didispeech.factory;

import com.weltetor.didispeech.client.DriverSpeechListener;

import java.util.Map;

/**
 * One voice assistant session client, made by DriverSpeechServer through AssistantCreateProxy.
 */
public interface AssistantClient {

    void start(DriverSpeechListener listener, Map params);

    void startAsr(DriverSpeechListener listener, Map params);

    void stop();

    void cancel();

    void release();
}
