/*
 * Event stream that routes names of the form "module.event" to registered child streams and sends
 * plain names to its own peer. addModule connects each child to an adapter. The adapter prefixes
 * the child's outgoing events with the module name and passes them to this manager's send, so
 * modules and the manager share one namespace. runIfListed runs a callback only when a name
 * appears in a comma-separated list.
 */
package com.didi.speechmic;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class StreamManager extends AbsEventStream {

    public interface Done {
        void call() throws Exception;
    }

    public HashMap<String, EventStream> modules = new HashMap<String, EventStream>();

    @Override
    public final void emit(String name) throws Exception {
        emit(name, null);
    }

    @Override
    public final void emit(String name, JSONObject options) throws Exception {
        dispatch(name, options, null, 0, 0);
    }

    @Override
    public final void dispatch(String name, JSONObject options, byte[] data,
                               int technology, int decodeType) throws Exception {
        // For "asr.start" the split gives module "asr" and event "start". In a name with more
        // dots, only the second part is used as the event. An unregistered module throws.
        if (name.contains(".")) {
            String[] split = name.split("\\.");
            String module = split[0];
            String event = split[1];
            EventStream stream = modules.get(module);
            if (stream == null) {
                throw new Exception("unknown module: " + module);
            }
            stream.send(event, options, data, technology, decodeType);
        } else {
            super.dispatch(name, options, data, technology, decodeType);
        }
    }

    public void addModule(final String name, final EventStream module) {
        module.connect(new EventStream() {

            @Override
            public void connect(EventStream peer) {
                module.connect(peer);
            }

            @Override
            public void send(String event, JSONObject options, byte[] data, int technology, int decodeType)throws Exception {
                // An event "finish" from module "asr" reaches this manager's send as "asr.finish".
                String eventName = name + "." + event;
                StreamManager.this.send(eventName, options, data, technology, decodeType);
            }

            @Override
            public void disconnect() {
                module.disconnect();
            }

        });
        modules.put(name, module);
    }

    public void runIfListed(String book, String listed, Done middle) throws Exception {
        boolean needed = false;

        if (listed != null) {
            for (String mid : listed.split(",")) {
                // Each entry is trimmed, so "asr, tts" matches "tts". A null list never runs the
                // callback.
                needed |= book.equals(mid.trim());
            }
        }

        if (needed) {
            middle.call();
        }
    }

}
