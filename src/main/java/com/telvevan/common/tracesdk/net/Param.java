/*
 * Request holder: a URL with object-valued and byte-array parameters by name.
 */
package com.telvevan.common.tracesdk.net;

import java.util.HashMap;

public class Param {
    public HashMap<String, Object> params = new HashMap<>();
    public HashMap<String, byte[]> binaryParams = new HashMap<>();
    public String url;
}
