package com.didi.map.sdk.assistant;

/** What can be done with the voice assistant's engine: wake it, pause, stop, cancel and end it. */
public interface INaviAssistanOperation {

    void multiTurnWakeUpVoiceAssistant();

    void manualWakeUpVoiceAssistant();

    void manualWakeUpVoiceAssistant(boolean critical);

    void pauseVoiceAssistant();

    void restartVoiceAssistant();

    void stopVoiceAssistant();

    void cancelVoiceAssistant();

    void unInitVoiceAssistent();

    void destroy();
}
