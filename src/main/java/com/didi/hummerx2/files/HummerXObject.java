/*
 * HashMap from string keys to values, with factories for empty, single-entry and error maps that
 * serve as result payloads.
 */
package com.didi.hummerx2.files;

import java.util.HashMap;

/**
 *
 * This class map into hummer-js context.
 **/
public class HummerXObject extends HashMap<String, Object> {

    public HummerXObject() {
    }

    public HummerXObject(String key, Object o) {
        this.addEntry(key, o);
    }

    public static HummerXObject createEmpty() {
        return new HummerXObject();
    }

    public static HummerXObject createError(int errno, String errMsg) {
        // Error maps carry two keys, errno and errMsg; e.g. createError(-1, "mkdir failed") gives
        // {errno=-1, errMsg=mkdir failed}.
        return new HummerXObject().addEntry("errno", errno).addEntry("errMsg", errMsg);
    }

    public static HummerXObject createWithEntry(String key, Object o) {
        return new HummerXObject(key, o);
    }

    public static HummerXArray createArray() {
        return new HummerXArray();
    }

    /**
     * put replaces any earlier value for the key, and returning this allows chaining.
     */
    public HummerXObject addEntry(String key, Object o) {
        this.put(key, o);
        return this;
    }
}
