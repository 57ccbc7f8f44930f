/*
 * Contract for a component that keeps listeners and accepts events through handleEvent.
 */
package com.didi.speechmic;

public interface EventManager {

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    void handleEvent(String name, String decodeType, byte[] technology, int channelCount,
                     int sampleSizeInBits);
}
