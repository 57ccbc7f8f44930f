package com.weltetor.didispeech.client;

import android.content.Context;

import com.weltetor.didispeech.factory.AssistantClient;
import com.weltetor.didispeech.framework.Supporter;
import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.proxy.AssistantClientType;
import com.weltetor.didispeech.proxy.AssistantCreateProxy;

/**
 * Entry of the speech framework: makes assistant clients by name and hands the audio that the app
 * records itself (another recorder holds the microphone) to the session that is listening.
 */
public class DriverSpeechServer {
    public final String logTag = "DriverSpeechServer--->";
    public static DriverSpeechServer instance;

    public final Context appContext;
    public final AssistantCreateProxy createProxy = new AssistantCreateProxy();
    /**
     * The session that takes pushed audio; set by a client while it listens with useMic false.
     */
    public volatile Supporter.PcmConsumer pcmConsumer;

    public static DriverSpeechServer getInstance(Context context) {
        if (instance == null) {
            synchronized (DriverSpeechServer.class) {
                if (instance == null) {
                    instance = new DriverSpeechServer(context);
                }
            }
        }
        return instance;
    }

    public DriverSpeechServer(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Makes the client registered under the name (see AssistantClientType); an unknown name throws.
     */
    public AssistantClient createClient(String name) throws IllegalAccessException, InstantiationException {
        for (AssistantClientType type : AssistantClientType.values()) {
            if (type.mName.equals(name)) {
                return createProxy.createClient(type);
            }
        }
        throw new IllegalArgumentException("no client named " + name);
    }

    /**
     * Pushed audio with no session listening is dropped.
     */
    public void sendPcmData(byte[] data, int length) {
        Supporter.PcmConsumer consumer = pcmConsumer;
        if (consumer == null) {
            SpeechLogger.debug(logTag + "no session, pcm dropped");
            return;
        }
        consumer.onPcmData(data, length);
    }
}
