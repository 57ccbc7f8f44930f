/*
 * Describes one network call from the page and is filled by Gson from its JSON. apiName is
 * required, namespace and params get defaults in KopHttpClient.post3, and headers and apiVersion
 * are passed through as given.
 */
package com.didi.alvilix.driver.module.game.net;

import java.io.Serializable;
import java.util.Map;

public class KopRequest implements Serializable {
    /**
     * 指定前缀
     */
    public String namespace;
    /**
     * 请求方法
     */
    public String method;
    /**
     * API名称
     */
    public String apiName;
    /**
     * API版本
     */
    public String apiVersion;
    /**
     * 请求参数
     */
    public Map<String, Object> params;
    /**
     * 请求头
     */
    public Map<String, String> headers;

    @Override
    public String toString() {
        return "KopRequest{" +
                "apiName='" + apiName + '\'' +
                ", apiVersion='" + apiVersion + '\'' +
                ", params=" + params +
                ", headers=" + headers +
                '}';
    }
}
