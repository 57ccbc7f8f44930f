/*
 * Mutable holder for one KOP call's API name, version, parameters, headers and file path, filled
 * by parseRequest.
 */
package com.didi.alvilix.driver.drn.turbomodules.kop;

import java.io.Serializable;
import java.util.Map;

public class KopRequest implements Serializable {
    public String namespace;
    public String apiName;
    public String apiVersion;
    public Map<String, Object> params;
    public Map<String, String> headers;
    public String filePath;
}
