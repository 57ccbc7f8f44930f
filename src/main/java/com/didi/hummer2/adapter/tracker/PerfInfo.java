package com.didi.hummer2.adapter.tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The performance figures of one Hummer2 page render (render and script times, in
 * milliseconds), by name.
 */
public class PerfInfo {
    public final Map<String, Object> figures = new HashMap<>();
}
