package com.didi.security.diaudio.behavior;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayDeque;

/**
 * The face behaviour traced during a detection, sent encrypted: m3 the MD5s of the last frames,
 * m4 the error count, m5 the time spent.
 */
@Keep
public class BehaviorTraceData implements Serializable {
    public ArrayDeque<String> m3;
    public String m4;
    public ConsumeTimeData m5;

    @Keep
    public static class ConsumeTimeData implements Serializable {
        public String totalConsumeTime;
        public String mirrorsConsumeTime;
        /** A JSON object of each action's time. */
        public String actionConsumeTime;
    }
}
