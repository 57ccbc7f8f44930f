/*
 * Callback that receives each event a manager hands to its listeners.
 */
package com.didi.speechmic;

public interface EventListener {
    void onEvent(String name, String decodeType, byte[] technology, int channelCount, int sampleSizeInBits);
}
