package com.didi.speechsynthesizer.data;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * One text's online synthesis as RequestDispatcher runs it: the first request (index 1) sends the
 * text and the server's answer gives the session's serial number; each later request asks for the
 * next index under that number. Every piece that comes back is kept, and asks for the next one
 * through the dispatcher's handler (message 1) until the last piece, whose index is negative.
 */
public class SynthesisSession {
    private final List<AudioChunk> chunks = new ArrayList<>();
    private String sn;
    private Handler handler;
    private int lastIndex;

    /** The index after the last one asked for and those still waiting for their answer. */
    public synchronized Integer nextIndex(Set<Integer> pendingIds) {
        int next = lastIndex + 1;
        while (pendingIds.contains(next)) {
            next++;
        }
        lastIndex = next;
        return next;
    }

    public synchronized String getSn() {
        return sn;
    }

    public synchronized void setSn(String sn) {
        this.sn = sn;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void addChunk(AudioChunk chunk) {
        synchronized (this) {
            chunks.add(chunk);
        }
        if (chunk.idx > 0 && handler != null) {
            handler.sendEmptyMessage(1);
        }
    }
}
