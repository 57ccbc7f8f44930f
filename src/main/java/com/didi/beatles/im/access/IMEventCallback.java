package com.didi.beatles.im.access;

import java.util.Map;

/** A host that takes the IM SDK's events itself, instead of the SDK reporting them to Omega. */
public interface IMEventCallback {

    void analysisWithEventCallback(String eventId, Map<String, Object> params);
}
