package com.didi.aoe.io;

import com.didi.aoe.model.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Turns a model's input and output (serializable objects) into bytes and back, splits the bytes
 * into the {@link Message}s of one session, and, on the service's side, puts a session's parts
 * together again.
 */
public class Paser {

    /** The most bytes one message carries, well under a binder call's limit. */
    public static final int MAX_PART = 256 * 1024;

    private static final AtomicInteger SESSIONS = new AtomicInteger();

    private int session = -1;
    private ByteArrayOutputStream parts;

    public static byte[] toBytes(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return bytes.toByteArray();
    }

    public static Object fromBytes(byte[] bytes) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        }
    }

    public static List<Message> toMessages(byte[] bytes) {
        int session = SESSIONS.incrementAndGet();
        int count = Math.max(1, (bytes.length + MAX_PART - 1) / MAX_PART);
        List<Message> messages = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            int from = i * MAX_PART;
            messages.add(new Message(session, i, count,
                    Arrays.copyOfRange(bytes, from, Math.min(bytes.length, from + MAX_PART))));
        }
        return messages;
    }

    /**
     * Adds a part; gives the session's whole bytes with its last part, else null. A part of a new
     * session drops what an unfinished one had gathered.
     */
    public synchronized byte[] collect(Message message) {
        if (message.getSession() != session || message.getIndex() == 0) {
            session = message.getSession();
            parts = new ByteArrayOutputStream();
        }
        byte[] data = message.getData();
        parts.write(data, 0, data.length);
        if (message.getIndex() < message.getCount() - 1) {
            return null;
        }
        byte[] whole = parts.toByteArray();
        session = -1;
        parts = null;
        return whole;
    }
}
