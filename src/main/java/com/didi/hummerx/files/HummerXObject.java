/*
 * Map used for object values in callback data, with chainable add and static factories.
 */
package com.didi.hummerx.files;

import java.util.HashMap;

@SuppressWarnings("Serial")
public class HummerXObject extends HashMap<String, Object> {
    
    public static HummerXArray newArray(){
        return new HummerXArray();
    }

    public static HummerXObject newObject() {
        return new HummerXObject();
    }

    public static HummerXObject newObject(String key, Object value) {
        return new HummerXObject(key, value);
    }

    /**
     * Error objects carry both keys, errno and errMsg, for example {"errno": -1, "errMsg": "mkdir
     * failed"}.
     */
    public static HummerXObject newErrObject(int errno, String errMsg) {
        return new HummerXObject().add("errno", errno).add("errMsg", errMsg);
    }

    /**
     * Uses put, so adding an existing key replaces its value.
     */
    public HummerXObject add(String key, Object value) {
        put(key, value);
        return this;
    }

    public HummerXObject() {
    }

    public HummerXObject(String key, Object value) {
        this.add(key, value);
    }

}
