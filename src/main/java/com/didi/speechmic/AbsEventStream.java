/*
 * Base for one end of a two-way event link: connect pairs two streams so each holds the other as
 * its peer, emit and dispatch hand events to the peer's send, and run calls the subclass's
 * execute. Any exception from execute becomes an "error" event sent to the peer, with the message
 * under "desc". connect must happen before emit, because dispatch calls peer.send with no null
 * check.
 */
package com.didi.speechmic;

import org.json.JSONObject;

public abstract class AbsEventStream implements EventStream, Runnable {
    public static final String START = "start";
	public static final String STOP = "stop";
	public static final String CANCEL = "cancel";
	public static final String START_CALLING = "start-calling";
	public static final String START_CALLED = "start-called";
	public static final String STOP_CALLING = "stop-calling";
	public static final String STOP_CALLED = "stop-called";
	public static final String DATA = "data";

    public EventStream peer;

    @Override
    public void connect(EventStream peer) {
        if (this.peer != null) {
            return;
        }
        this.peer = peer;
        peer.connect(this);
    }

    public void emit(String name) throws Exception {
        emit(name, null);
    }

    public void emit(String name, JSONObject options) throws Exception {
        dispatch(name, options, null, 0, 0);
    }

    public void dispatch(String name, JSONObject options, byte[] data, int technology, int decodeType) throws Exception {
        peer.send(name, options, data, technology, decodeType);
    }

    @Override
    public void disconnect() {
        // The field is cleared before peer.disconnect is called, so the peer's reciprocal
        // disconnect finds null here and the mutual calls end.
        if (peer != null) {
            EventStream peer = this.peer;
            this.peer = null;
            peer.disconnect();
        }
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            try {
                emit("error", new JSONObject().put("desc", e.getMessage()));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public abstract void execute() throws Exception;
}
