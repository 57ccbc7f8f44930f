/*
 * Holds a named set of parameters, split into general objects and byte arrays keyed by string.
 */
package com.didi.vdr.TraceSensorData;

import java.util.HashMap;

class Param {
    public HashMap<String, Object> objectParams = new HashMap();
    public HashMap<String, byte[]> byteParams = new HashMap();
    public String name;

    public Param() {}
}
