/*
 * Collects integer constants grouped by their SETn name prefix. It also holds a fixed road-name
 * string, and a lookup that maps a voice broadcast type to a relative path for a local sound file.
 * The groups reuse the same values, such as 0, 1 and 2, so an int alone does not tell which group
 * it belongs to; callers must know which group a field uses. The lookup builds each path by plain
 * string concatenation on a directory prefix.
 */
package com.didi.hawiinav.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NaviConst {

    /**
     * Values in this group are not consecutive; numbers such as 3, 4, 18 and 24 have no constant,
     * so adding one must not assume a contiguous range.
     */
    public static final int SET1_0 = 0;
    public static final int SET1_1 = 1;
    public static final int SET1_2 = 2;
    public static final int SET1_5 = 5;
    public static final int SET1_6 = 6;
    public static final int SET1_7 = 7;
    public static final int SET1_8 = 8;
    public static final int SET1_9 = 9;
    public static final int SET1_10 = 10;
    public static final int SET1_11 = 11;
    public static final int SET1_12 = 12;
    public static final int SET1_13 = 13;
    public static final int SET1_14 = 14;
    public static final int SET1_15 = 15;
    public static final int SET1_16 = 16;
    public static final int SET1_17 = 17;
    public static final int SET1_19 = 19;
    public static final int SET1_20 = 20;
    public static final int SET1_21 = 21;
    public static final int SET1_22 = 22;
    public static final int SET1_23 = 23;
    public static final int SET1_25 = 25;
    public static final int SET1_26 = 26;
    public static final int SET1_27 = 27;
    public static final int SET1_28 = 28;
    public static final int SET1_29 = 29;
    public static final int SET1_30 = 30;
    public static final int SET1_31 = 31;
    public static final int SET1_32 = 32;
    public static final int SET1_33 = 33;
    public static final int SET1_45 = 45;
    public static final int SET1_47 = 47;
    public static final int SET1_48 = 48;
    public static final int SET1_49 = 49;
    public static final int SET1_50 = 50;
    public static final int SET1_53 = 53;
    public static final int SET1_100 = 100;

    /**
     * SET2_0 and SET3_0 below have the same value as SET1_0; comparisons are only meaningful
     * within one group.
     */
    public static final int SET2_0 = 0;
    public static final int SET2_1 = 1;

    /**
     * Declared out of numeric order (5 before 2); the order of declaration has no effect on the
     * values.
     */
    public static final int SET3_0 = 0;
    public static final int SET3_5 = 5;
    public static final int SET3_2 = 2;
    public static final int SET3_4 = 4;
    public static final int SET3_6 = 6;
    public static final int SET3_7 = 7;
    public static final int SET3_8 = 8;
    public static final int SET3_9 = 9;

    public static final int SET4_1 = 1;
    public static final int SET4_2 = 2;
    public static final int SET4_3 = 3;
    public static final int SET4_4 = 4;
    public static final int SET4_5 = 5;
    public static final int SET4_6 = 6;
    public static final int SET4_7 = 7;
    public static final int SET4_8 = 8;
    public static final int SET4_9 = 9;
    public static final int SET4_10 = 10;
    public static final int SET4_11 = 11;
    public static final int SET4_12 = 12;
    public static final int SET4_28 = 28;

    /**
     * Fixed Chinese road-name text kept as a constant for reuse.
     */
    public static final String NAME_UNNAMED_ROAD = "无名路";

    public static final int SET5_0 = 0;
    public static final int SET5_1 = 1;
    public static final int SET5_2 = 2;
    public static final int SET5_4 = 4;
    public static final int SET5_5 = 5;
    public static final int SET5_100 = 100;
    public static final int SET5_101 = 101;

    public static final int SET6_0 = 0;
    public static final int SET6_1 = 1;
    public static final int SET6_2 = 2;

    public static final int SET7_0 = 0;
    public static final int SET7_1 = 1;
    public static final int SET7_2 = 2;
    public static final int SET7_3 = 3;
    public static final int SET7_4 = 4;
    public static final int SET7_5 = 5;
    public static final int SET7_7 = 7;
    public static final int SET7_8 = 8;

    public static final int SET8_0 = 0;
    public static final int SET8_1 = 1;
    public static final int SET8_2 = 2;
    public static final int SET8_3 = 3;

    public static final int SET9_0 = 0;
    public static final int SET9_1 = 1;
    public static final int SET9_2 = 2;
    public static final int SET9_10 = 10;

    public static final int SET10_0 = 0;
    public static final int SET10_1 = 1;
    public static final int SET10_2 = 2;

    public static final int SET11_0 = 0;
    public static final int SET11_1 = 1;
    public static final int SET11_2 = 2;

    public static final int SET12_0 = 0;
    public static final int SET12_1 = 1;
    public static final int SET12_2 = 2;

    /**
     * Relative prefix with a trailing slash and no leading slash; every path from getVoiceFilePath
     * starts with it.
     */
    private static final String VOICE_FILE_DIR = "navi/";

    // 按播报类型取对应的本地音效文件路径
    public static String getVoiceFilePath(int type) {
        // Only types 1, 3, 4, 5, 7 and 8 have files; 2, 6 and every other value return null, which
        // callers must handle. For example, type 8 gives "navi/light_count_down_ding.mp3", the
        // only .mp3 here; the other five are .wav.
        switch (type) {
            case 1:
                return VOICE_FILE_DIR + "nav_start.wav";
            case 3:
                return VOICE_FILE_DIR + "nav_safeNotify.wav";
            case 4:
                return VOICE_FILE_DIR + "illegal_zone_in.wav";
            case 5:
                return VOICE_FILE_DIR + "illegal_zone_out.wav";
            case 7:
                return VOICE_FILE_DIR + "mission_ding_Clairvoyance.wav";
            case 8:
                return VOICE_FILE_DIR + "light_count_down_ding.mp3";
            default:
                return null;
        }
    }

    /**
     * Has no members and SOURCE retention, so it exists only in source and cannot be seen through
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GpsSourceType {

    }
}
