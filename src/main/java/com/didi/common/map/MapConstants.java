package com.didi.common.map;

/**
 * IMap Constants
 */
public class MapConstants {

    /**
     * 是否为调试模式
     */
    public static final boolean DEBUG = false;

}
