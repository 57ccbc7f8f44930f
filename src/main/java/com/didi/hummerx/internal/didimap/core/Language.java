package com.didi.hummerx.internal.didimap.core;

/**
 * 国际化。
 */
public class Language {

    /**
     * 中文。
     */
    public static final int LAN_CHINESE = 0;

    /**
     * 英文。
     */
    public static final int LAN_ENGLISH = 1;

    /**
     * 繁体中文。
     */
    public static final int LAN_CHINESE_FON = 2;

}
