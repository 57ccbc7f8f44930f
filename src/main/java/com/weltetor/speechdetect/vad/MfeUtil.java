/*
 * Process-wide wrapper around a single native vadJni object. The holder class creates the instance
 * on the first getInstance call. Every method is synchronized on that instance, so native calls
 * from different threads never overlap. feedAudio converts byte audio to shorts first, and
 * setParams applies integer key/value pairs one by one.
 */
package com.weltetor.speechdetect.vad;

import com.weltetor.speechdetect.framework.utils.SpeechStreamUtil;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public class MfeUtil {
    private final vadJni jni;

    public MfeUtil() {
        jni = new vadJni();
    }

    public static class MfeUtilHolder {
        public final static MfeUtil instance = new MfeUtil();

        private MfeUtilHolder() {
        }
    }

    public static MfeUtil getInstance() {
        return MfeUtilHolder.instance;
    }


    public synchronized int getStatus() {
        return jni.getStatus();
    }

    // 重置
    public synchronized int reset() {
        return jni.reset();
    }

    //    处理一帧
    public synchronized int processFrame(byte[] speech, int resultLen) {
        return jni.processFrame(speech, resultLen);
    }

    public synchronized int getLastError() {
        return jni.getLastError();
    }

    public synchronized int getVersion() {
        return jni.getVersion();
    }

    public synchronized int feedAudio(byte[] speech) {
        if (speech != null) {
            short[] shortData = SpeechStreamUtil.bytesToShorts(speech);
            return jni.feedAudio(shortData, shortData.length);
        }
        // A null buffer is passed on as a null array with length zero.
        return jni.feedAudio(null, 0);
    }

    public synchronized int setParams(Map params) throws IOException {
        Set<Map.Entry> set = params.entrySet();
        for (Map.Entry entry : set) {
            // Keys and values must parse as int, or NumberFormatException is thrown. Entries
            // applied before a failing one stay set, since the loop stops at the first nonzero
            // return.
            int ret = jni.setParam(Integer.parseInt(entry.getKey().toString()),
                    Integer.parseInt(entry.getValue().toString()));
            if (ret != 0) {
                throw new IOException(ret + "==set params");
            }
        }

        return 0;
    }
}
