package com.valrelin.adapter.psnger;

import java.util.Map;

/**
 * 网络请求参数
 */
public class HttpRequest {
    /**
     * 请求baseUrl
     */
    public String baseURL;
    /**
     * 请求路径
     */
    public String path;
    /**
     * 请求标签
     */
    public String tag;
    /**
     * 请求头
     */
    public Map<String, String> headers;
    /**
     * 请求体
     */
    public Map<String, Object> body;
}
