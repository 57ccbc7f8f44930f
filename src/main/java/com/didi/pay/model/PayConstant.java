/*
 * Groups integer codes and two string keys into nested interfaces; every field is implicitly
 * public static final, so each code is a compile-time constant usable in switch cases. Each
 * integer name only repeats its value, so the names say nothing beyond the number.
 */
package com.didi.pay.model;

public interface PayConstant {

    interface PayTerminal {
        int TERMINAL_1 = 1;

        int TERMINAL_7 = 7;
    }

    interface PayDomain {
        int DOMAIN_1 = 1;
        int DOMAIN_2 = 2;
    }

    /**
     * Action codes run contiguously from 0 to 25 with no gaps.
     */
    interface PayAction {
        int ACTION_0 = 0;

        int ACTION_1 = 1;

        int ACTION_2 = 2;

        int ACTION_3 = 3;

        int ACTION_4 = 4;

        int ACTION_5 = 5;

        int ACTION_6 = 6;

        int ACTION_7 = 7;

        int ACTION_8 = 8;

        int ACTION_9 = 9;

        int ACTION_10 = 10;

        int ACTION_11 = 11;

        int ACTION_12 = 12;

        int ACTION_13 = 13;

        int ACTION_14 = 14;

        int ACTION_15 = 15;

        int ACTION_16 = 16;

        int ACTION_17 = 17;

        int ACTION_18 = 18;

        int ACTION_19 = 19;
        int ACTION_20 = 20;
        int ACTION_21 = 21;
        int ACTION_22 = 22;
        int ACTION_23 = 23;
        int ACTION_24 = 24;
        int ACTION_25 = 25;

    }

    /**
     * Channel codes are sparse and listed in no numeric order; no two names share a value, so a
     * switch over them has no duplicate cases.
     */
    interface PayChannel {
        int CHANNEL_144 = 144;
        int CHANNEL_135 = 135;
        int CHANNEL_136 = 136;
        int CHANNEL_150 = 150;
        int CHANNEL_192 = 192;
        int CHANNEL_152 = 152;
        int CHANNEL_183 = 183;
        int CHANNEL_182 = 182;
        int CHANNEL_161 = 161;
        int CHANNEL_162 = 162;
        int CHANNEL_9100 = 9100;
        int CHANNEL_166 = 166;

        int CHANNEL_115 = 115;
        int CHANNEL_180 = 180;

        int CHANNEL_185 = 185;

        int CHANNEL_186 = 186;

        int CHANNEL_169 = 169;

        int CHANNEL_209 = 209;

        int CHANNEL_216 = 216;

        int CHANNEL_20000 = 20000;

        int CHANNEL_9004 = 9004;

        int CHANNEL_302 = 302;

        int CHANNEL_305 = 305;

        int CHANNEL_309 = 309;

        int CHANNEL_411 = 411;

        int CHANNEL_412 = 412;

        int CHANNEL_108 = 108;

        int CHANNEL_2004 = 2004;

        int CHANNEL_121 = 121;

        int CHANNEL_2005 = 2005;


        int CHANNEL_123 = 123;


        int CHANNEL_2006 = 2006;
        int CHANNEL_2007 = 2007;

        int CHANNEL_126 = 126;

        int CHANNEL_118 = 118;

        int CHANNEL_2013 = 2013;

        int CHANNEL_127 = 127;

        int CHANNEL_133 = 133;

        int CHANNEL_194 = 194;

        int CHANNEL_171 = 171;

        int CHANNEL_173 = 173;

        int CHANNEL_320 = 320;

        int CHANNEL_601 = 601;

        int CHANNEL_333 = 333;
        int CHANNEL_336 = 336;

        int CHANNEL_337 = 337;

        int CHANNEL_434 = 434;

        int CHANNEL_128 = 128;
        int CHANNEL_134 = 134;

        int CHANNEL_170 = 170;

        int CHANNEL_172 = 172;

        int CHANNEL_321 = 321;

        int CHANNEL_344 = 344;

        int CHANNEL_343 = 343;

        int CHANNEL_345 = 345;

        int CHANNEL_346 = 346;

        int CHANNEL_132 = 132;
    }

    /**
     * Shares its simple name with the PayResult class in this package, so other code in the
     * package that means these codes must write PayConstant.PayResult; it also holds the only
     * negative code, -1.
     */
    interface PayResult {
        int RESULT_MINUS_1 = -1;
        int RESULT_0 = 0;
        int RESULT_1 = 1;
        int RESULT_2 = 2;
        int RESULT_3 = 3;
        int RESULT_4 = 4;
        int RESULT_5 = 5;
        int RESULT_6 = 6;
        int RESULT_7 = 7;
        int RESULT_8 = 8;
    }

    /**
     * String keys, unlike the integer codes above; code that uses them as map keys must match
     * these exact values.
     */
    interface VerifyParam {
        String PRODUCT_ID_KEY = "unifiedProductId";
        String APP_KEY = "app";
    }
}
