/*
 * Wraps an HTTP request with a response body of type T: callers set headers and a body, then
 * execute returns the matching IHttpResponse.
 */
package com.didichuxing.security.challenge;

/**
 * 封装的httpHelper
 */
public interface IHttpRequest<T> {

    /**
     * 添加请求头数据
     */
    void setHeader(String name, String value) throws Exception;

    String getHeader(String name) throws Exception;

    /**
     * 添加请求体数据
     */
    void setBody(String body) throws Exception;

    /**
     * 获取发送的url
     */
    String getUrl() throws Exception;
    /**
     * 执行请求
     */
    IHttpResponse<T> execute() throws Exception;
}
