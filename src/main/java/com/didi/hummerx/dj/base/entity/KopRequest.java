/*
 * Serializable holder for an API request's namespace, name, version, parameters, file path and
 * headers.
 */
package com.didi.hummerx.dj.base.entity;

import java.io.Serializable;
import java.util.Map;

public class KopRequest implements Serializable {
    public String namespace;
    public String apiName;
    public String apiVersion;
    public Map<String, Object> params;
    public String filePath;
    public Map<String, String> headers;
}
