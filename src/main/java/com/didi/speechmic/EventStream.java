/*
 * One end of a two-way event link, with pairing, event delivery and teardown.
 */
package com.didi.speechmic;

import org.json.JSONObject;

public interface EventStream {

    void connect(EventStream peer);

    void send(String name, JSONObject options, byte[] data, int technology, int decodeType) throws Exception;

    void disconnect();
}
