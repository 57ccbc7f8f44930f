/*
 * Shared static configuration: five JSON slots, two level limits, and default counts and limits
 * for pictures, videos, voice, text length and size.
 */
package com.privinex.dg.gdlibrary.modle;

import org.json.JSONObject;

/**
 * 参数配置相关
 *
 */

public class Const {
    public static final int MAX_LEVEL_LOW = 55;
    public static final int MAX_LEVEL_HIGH = 66;


    /**
     * All five JSONObject holders start null, so readers must check before use.
     */
    public static JSONObject settingsJson;

    public static JSONObject configJson;

    public static JSONObject cacheJson;

    public static JSONObject userJson;

    public static JSONObject uploadJson;

    /**
     * These defaults are not final, so any code can change them at runtime and every reader sees
     * the new value.
     */
    public static int DEFAULT_PIC_COUNT = 1;
    public static int DEFAULT_VIDEO_COUNT = 3;
    public static int DEFAULT_VOICE_COUNT = 5;
    public static int DEFAULT_TEXT_LENGTH = 20;
    public static int DEFAULT_SIZE_LIMIT=300;

    @Override
    public String toString() {
        return super.toString();
    }

}
