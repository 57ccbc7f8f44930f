package com.didichuxing.afanty.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the app hands the feedback (afanty) records: the language the user reads.
 */
public class AfantyConfig {

    private static final Map<String, Object> customInfo = new ConcurrentHashMap<>();

    /** The host's own facts that every full record carries (custom_info); the host puts them in this map. */
    public static Map<String, Object> getCustomInfo() {
        return customInfo;
    }

    /** The language of the app's texts, e.g. "zh-CN". */
    public interface IGetLanguage {
        String getLanguage();
    }
}
